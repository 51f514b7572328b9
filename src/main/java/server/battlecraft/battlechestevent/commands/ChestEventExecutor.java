/*
 * Handles the chest-event subcommands. An MCCommand annotation ties each method to a subcommand
 * name, a permission and an inGame flag. The set, delete and alter commands edit the chest entries
 * kept in BattleConfig. The open, start and stop commands drive the open and running states in
 * Handler. Each of those three first checks Handler's state, so a chest is opened only when it is
 * idle, started only while it counts down, and ended in whichever state it is in. When building a
 * BattleChest or starting an event fails, the error goes to a DumpFile and the sender gets a
 * generic error message.
 */
package server.battlecraft.battlechestevent.commands;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.Handler;
import server.battlecraft.battlechestevent.debugging.DumpFile;
import server.battlecraft.battlechestevent.objects.BattleChest;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.objects.CustomCommandExecutor;

public class ChestEventExecutor extends CustomCommandExecutor {
	
	@MCCommand(cmds="set", perm="battlechestevent.admin.edit", inGame=true)
	public void onChestSetCommand(CommandSender sender, String name) {
		// The cast expects a player sender, which the inGame flag on this command marks.
		Player p = (Player) sender;
    	Location loc = p.getLocation();
    	ItemStack[] invcontents = getInventoryItems(p);
    	// Empty inventory slots are null, so every slot being null means the player carries
    	// nothing.
    	if (Arrays.stream(invcontents).allMatch(Objects::isNull)) { sender.sendMessage(ChatColor.RED + "You need to have something in your inventory!"); return; }
    	// Refuses a location or a name that is already stored.
    	if (BattleConfig.containsLocation(loc) || BattleConfig.contains(name)) { sender.sendMessage(ChatColor.RED + "There is already a chest like that!"); return; }

    	BattleChest bc = null;
		try {
			// A new chest starts non-persistent; the fourth argument is the same persistence flag
			// that alter passes on.
			bc = new BattleChest(loc,getInventoryItems(p),name,false);
		} catch (Exception e) {
			new DumpFile("creatingchest",e,"Error creating chest!");
			sender.sendMessage(ChatColor.RED + "There was an error!");
			return;
		}
    	BattleConfig.newChest(bc);
    	sender.sendMessage(ChatColor.GREEN + "Created chest " + ChatColor.YELLOW + name);
	}
	
	@MCCommand(cmds="delete", perm="battlechestevent.admin.edit", inGame=false)
	public void onDeleteCommand(CommandSender sender, String name) {
		if (!BattleConfig.contains(name)) {
			sender.sendMessage(ChatColor.RED + "There is no chest with that name.");
		} else {
			sender.sendMessage(ChatColor.GREEN + "Chest deleted.");
			// Stopped, or its countdown cancelled, before the config entry is deleted, because
			// stopEvent and the countdown read the chest location from the config.
			if (Handler.isRunning(name)) {
				Handler.stopEvent(name);
			} else if (Handler.isOpen(name)) {
				Handler.closeEvent(name);
			}
			BattleConfig.delete(name);
		}
	}
	
	@MCCommand(cmds="open", perm="battlechestevent.admin.run", inGame=false)
	public void onOpenCommand(CommandSender sender, String name, Integer time) {
		if(  (Handler.isRunning(name)) || (Handler.isOpen(name)) ) {
			sender.sendMessage(ChatColor.RED + "There is already a chest event running for that chest."); 
			return;
		}

		// A time of 0 would start the chest on the countdown's first run; with 1 the first run
		// announces one minute and the next run, a minute later, starts it.
		if (time == 0) { time = 1; }
		Handler.openEvent(name,time);
		sender.sendMessage(ChatColor.GREEN + "ChestEvent opened.");
	}
	
	@MCCommand(cmds={"stop","close"}, perm="battlechestevent.admin.run", inGame=false)
	public void onStopCommand(CommandSender sender, String name) {
		// Running is checked before open; both paths send the same reply.
		if (Handler.isRunning(name)) {
			Handler.stopEvent(name);
			sender.sendMessage(ChatColor.GREEN + "Chest event stopped.");
		} else if (Handler.isOpen(name) ) {
			Handler.closeEvent(name);
			sender.sendMessage(ChatColor.GREEN + "Chest event stopped.");
		}
		else {
			sender.sendMessage(ChatColor.RED + "That chest event is not running.");
		}
	}
	
	@MCCommand(cmds="start", perm="battlechestevent.admin.run", inGame=false)
	public void onStartCommand(CommandSender sender, String name) {
		// Skips the rest of the countdown. Failures go to a dump file, and the sender is told.
		if (Handler.isOpen(name) && !Handler.isRunning(name)) {
			try {
				Handler.startEvent(name);
			} catch (Exception e) {
				new DumpFile("startEvent",e,"Error starting event");
				sender.sendMessage(ChatColor.RED + "There was an error!");
				return;
			}
			sender.sendMessage(ChatColor.RED + "Chest event it starting");
			return;
		}
		sender.sendMessage(ChatColor.RED + "That chest can't be started");
		
	}
	
	@MCCommand(cmds="alter", perm="battlechestevent.admin.edit", inGame=true)
	public void onAlterCommand(Player sender, String name, String type) {
		if (!BattleConfig.contains(name)) {
			sender.sendMessage(ChatColor.RED + "That chest doesn't exist."); 
			return;
		}
		BattleChest bc = null;

		// Types are compared ignoring case; this one keeps the stored items and persistence and
		// uses the player's current position as the location.
		if (type.equalsIgnoreCase("location")) {
			try {
				bc = new BattleChest(sender.getLocation(),BattleConfig.getInventory(name),name,BattleConfig.isPersistent(name));
			} catch (Exception e) {
				sender.sendMessage(ChatColor.RED + "There was an error!");
				new DumpFile(name + "alterlocation",e,"Failed to alter chest location.");
				return;
			}
			// The rebuilt chest is stored again under the same name.
			BattleConfig.newChest(bc);
			sender.sendMessage(ChatColor.GREEN + "Chest has been altered.");
			return;
		}
		if (type.equalsIgnoreCase("inventory")) {
			try {
				// Keeps the stored location and persistence; the contents come from the player's
				// current inventory.
				bc = new BattleChest(BattleConfig.getLocation(name),getInventoryItems(sender),name,BattleConfig.isPersistent(name));
			} catch (Exception e) {
				sender.sendMessage(ChatColor.RED + "There was an error!");
				new DumpFile(name + "alterinventory",e,"Failed to alter chest inventory.");
				return;
			}
			BattleConfig.newChest(bc);
			sender.sendMessage(ChatColor.GREEN + "Chest has been altered.");
			return;
		}
		if (type.equalsIgnoreCase("persistence")) {
			// The toggle takes effect at once: the block is placed or cleared at the stored location.
			Location l = BattleConfig.getLocation(name);
			// Only the block type changes here; Handler's open and running state is left as it is.
			if (BattleConfig.isPersistent(name)) {
				BattleConfig.setPersistence(name, false);
				sender.sendMessage(ChatColor.BLUE + "Chest is no longer persistent.");
	            l.getWorld().getBlockAt(l).setType(Material.AIR);
			} else {
				BattleConfig.setPersistence(name, true);
				sender.sendMessage(ChatColor.BLUE + "Chest is now persistent.");
				l.getWorld().getBlockAt(l).setType(Material.CHEST);
			}
			return;
		}
		// Any other type value ends up at this usage text.
		sender.sendMessage(ChatColor.RED + "You need to specify what you are altering:");
		sender.sendMessage(ChatColor.YELLOW + "Inventory - contents of chest");
		sender.sendMessage(ChatColor.YELLOW + "Location - location of the chest");
		sender.sendMessage(ChatColor.YELLOW + "Persistence - if the chest gets removed or not after the event is over");
	}
	
	@MCCommand(cmds="list", perm="battlechestevent.admin.list", inGame=false)
	public void onListCommand(CommandSender sender) {
		sender.sendMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.WHITE + ChatColor.ITALIC + " Registered Chests for ChestEvent:");
		List<String> l = BattleConfig.getBattleChestList();
		if (l.size() == 0) {
			sender.sendMessage(ChatColor.RED + "There are no registered chests."); return;
		}
		for (String s : l) {
			// Each entry from BattleConfig is sent as one message, exactly as returned.
			sender.sendMessage(s);
		}
	}
	
	/**
	 * Returns the raw slot array, nulls included; on failure it writes a dump file, tells the
	 * player and returns null.
	 */
	private ItemStack[] getInventoryItems(Player p) {
		try { 
			return p.getInventory().getContents();
		} catch (Exception e) {
			new DumpFile(p.getName() + "chestmake",e,"Error creating chest!");
			p.sendMessage(ChatColor.RED + "There was an error!");
			return null;
		}
	}
}
