/*
 * Tracks the life of named chest events in static collections. openEvent puts a name in the open
 * set and schedules a countdown that runs once a minute. The countdown's last run calls
 * startEvent, which moves the name from open to running, places a chest block, fills it with the
 * stored items and, unless the chest is persistent, creates a BattleTimer. stopEvent ends a
 * running event, and closeEvent ends one still counting down. Location, items and persistence are
 * all read from BattleConfig by chest name.
 */
package server.battlecraft.battlechestevent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.debugging.DumpFile;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.objects.BattleTimer;
import server.battlecraft.battlechestevent.util.CoordsCon;

public class Handler {

	/**
	 * Names of chests whose block has been placed and filled; startEvent adds a name, stopEvent
	 * removes it.
	 */
	private static HashSet<String> running = new HashSet<String>();
	
	/**
	 * Names still counting down; startEvent and closeEvent remove them.
	 */
	private static HashSet<String> open = new HashSet<String>();
	
	/**
	 * Player stored per chest name by setLastPlayer; nothing in this class removes entries.
	 */
	private static HashMap<String, Player> lastplayer = new HashMap<String, Player>();
	
	/**
	 * Scheduler id of each chest's countdown; startEvent and closeEvent cancel the chest's id.
	 */
	private static HashMap<String, Integer> opentimer = new HashMap<String, Integer>();
	
	/**
	 * Exposed through the getter and setter below; nothing else in this class reads or writes it.
	 */
	private static ConcurrentHashMap<String, Long> timeout = new ConcurrentHashMap<String, Long>();
	
	public static ConcurrentHashMap<String, Long> getTimeout() {
		return Handler.timeout;
	}

	public static void setTimeout(ConcurrentHashMap<String, Long> t) {
		Handler.timeout = t;
	}
	
	public static HashSet<String> getRunningList() {
		return running;
	}
	
	public static boolean isRunning(String name) {
		return running.contains(name);
	}
	
	public static boolean isOpen(String name) {
		return open.contains(name);
	}
	
	public static void stopEvent(String name) {		
		running.remove(name);
		// The name is dropped from running before the block is read, so isRunning is already false
		// while the chest is emptied.
		Location l = BattleConfig.getLocation(name);
		Chest c = (Chest) l.getWorld().getBlockAt(l).getState();
		
		// An inventory with no non-null slots picks the "taken all the items" broadcast; any item
		// left picks the plain end message.
		if (getItemsAsList(c).size() == 0) {
			Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "Someone has taken all " +
					"the items from the chest!");
		} else {
			Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "The chest event has ended!");
		}
		c.getInventory().clear();
		l.getWorld().getBlockAt(l).setType(Material.AIR);
	}
	
	public static void startEvent(String name) throws Exception {
		// Cancels this chest's countdown; -1, no task, for a name that was never opened.
		Bukkit.getServer().getScheduler().cancelTask(opentimer.getOrDefault(name, -1));
		// A name that is not open, because it already started or was closed, is left as it is
		// after its countdown is cancelled.
		if (!isOpen(name)) {
			return;
		}
		open.remove(name);
		running.add(name);
		Location l = BattleConfig.getLocation(name);
		// The block must be a chest before getState, because the state is cast to Chest.
		l.getWorld().getBlockAt(l).setType(Material.CHEST);
		Chest c = (Chest) l.getWorld().getBlockAt(l).getState();

		for (ItemStack item: BattleConfig.getInventory(name)) {
			c.getInventory().addItem(item);
		}
		Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "A chest event has started at " + ChatColor.YELLOW +
                WordUtils.capitalize(name) + " (" + CoordsCon.getLocString(BattleConfig.getLocation(name)) + ")" + ChatColor.GREEN + ". ");
		// Only non-persistent chests get a BattleTimer; a persistent one runs until a command
		// stops it.
		if (!BattleConfig.isPersistent(name)) {
			new BattleTimer(name);
		}
	}
	
	public static void openEvent(final String name, final int time) {
		open.add(name);

        // Runs at once, then every 1200 ticks (a minute). Example with time 3: the runs announce 3,
        // 2 and 1, and the fourth run starts the event.
        opentimer.put(name, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(ChestEvent.getPlugin(), new Runnable() {

            // Counts the runs that have announced so far, so minutesLeft is time minus i.
            int i = 0;

            @Override
            public void run() {         	
            	if (i < time) {
            		int minutesLeft = time - i;
            		String tunit = "minute";
            		// With 3 minutes left the text says "minutes"; with 1 it says "minute".
            		if (minutesLeft > 1) { tunit = "minutes"; }
            		Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "A chest event is opening at " + ChatColor.YELLOW +
                            WordUtils.capitalize(name) + " (" + CoordsCon.getLocString(BattleConfig.getLocation(name)) + ")" + ChatColor.GREEN + " in " + ChatColor.YELLOW + minutesLeft + ChatColor.GREEN + " " + tunit + ".");
            		i++;
            	} else {
            		// The task cancels itself using the id stored in opentimer when it was
            		// scheduled.
            		Bukkit.getServer().getScheduler().cancelTask(opentimer.get(name));
            		try {
						startEvent(name);
					} catch (Exception e) {
						// run() cannot throw the checked exception that startEvent declares, so a
						// failure is written to a dump file instead.
						new DumpFile("startEvent",e,"Error starting event");
					}
            	}
            }
            
        }, 0L, 1200L));
	}	
	
	public static void setLastPlayer(String name, Player p) {
		Handler.lastplayer.put(name, p);
	}
	
	public static Player getLastPlayer(String name) {
		return Handler.lastplayer.get(name);
	}
	
	/**
	 * Skips empty (null) slots, so an empty chest gives an empty list, which stopEvent checks.
	 */
	public static List<ItemStack> getItemsAsList(Chest c) {
		List<ItemStack> items = new ArrayList<ItemStack>();
		for (ItemStack i : c.getInventory().getContents()) {
			if (i != null) {items.add(i);}
		}
		return items;
	}
	
	public static void closeEvent(String name) {
		// Only the countdown and the open mark are removed; no block has been placed yet, so
		// nothing in the world changes.
		Bukkit.getScheduler().cancelTask(opentimer.get(name));
		open.remove(name);
		Bukkit.broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "Chest event at " + name + " has been cancelled!");
	}
	
}
