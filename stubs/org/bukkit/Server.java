// Bukkit server stand-in: a console server that loads the plug-in as a server does.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.*;
import java.util.stream.Collectors;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World("world");
	private final Map<Object, Command> commands = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		@Override public void sendMessage(String m) { System.out.println("[CONSOLE] " + ChatColor.stripColor(m)); }
		@Override public boolean hasPermission(String name) { return true; }
	};
	private final JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do {
			line = in.readLine();
		} while (server.run(line == null ? "stop" : line));
	}

	/** Makes plugins/, then loads and enables the plug-in that plugin.yml names. */
	public Server() throws Exception {
		Bukkit.setServer(this);
		new File("plugins").mkdirs();
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		// Commands get an empty Command, so plugin.yml aliases, usage and permissions are ignored,
		// unlike Bukkit.
		description.getCommands().keySet().forEach(name -> commands.put(name, new Command()));
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(description);
		plugin.onEnable();
	}

	/** Runs one console line (see the README); false after stop. */
	public boolean run(String line) {
		String[] w = line.trim().split(" +");
		Player p = w.length > 1 ? players.get(w[1]) : null;
		try {
			switch (w[0]) {
				case "join":
					if (p == null) {
						players.put(w[1], p = new Player(w[1]));
					}
					p.teleport(at(w, 2));
					p.getInventory().clear();
					for (int i = 5; i < w.length; i++) {
						String[] item = w[i].split(":");
						p.getInventory().addItem(new ItemStack(Material.valueOf(item[0].toUpperCase()), Integer.parseInt(item[1])));
					}
					break;
				case "op":
					p.setOp(true);
					break;
				case "as":
					dispatchCommand(p, line.trim().split(" +", 3)[2]);
					break;
				case "take":
					Inventory chest = ((Chest) world.getBlockAt(at(w, 2)).getState()).getInventory();
					p.getInventory().addItem(chest.getContents());
					chest.clear();
					pluginManager.callEvent(new InventoryCloseEvent(p, chest));
					break;
				case "look":
					BlockState s = world.getBlockAt(at(w, 1)).getState();
					ItemStack[] items = s instanceof Chest ? ((Chest) s).getInventory().getContents() : new ItemStack[0];
					System.out.println("[look] " + s.getType() + " " + Arrays.stream(items).filter(Objects::nonNull).collect(Collectors.toList()));
					break;
				case "tick":
					for (int i = Integer.parseInt(w[1]); i > 0; i--) {
						world.setFullTime(world.getFullTime() + 1);
						scheduler.tick();
					}
					break;
				case "stop":
					// Only onDisable runs, and scheduled tasks are not cancelled as Bukkit cancels
					// them on disable.
					plugin.onDisable();
					break;
				default:
					dispatchCommand(console, line.trim());
			}
		} catch (Exception e) {
			System.out.println("error: " + e);
		}
		return !w[0].equals("stop");
	}

	private Location at(String[] w, int i) {
		return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] w = commandLine.split(" +");
		// An unknown name throws NullPointerException, which run catches, whereas Bukkit's
		// dispatchCommand returns false.
		return commands.get(w[0].toLowerCase()).execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
	}

	public Command getPluginCommand(String name) { return commands.get(name); }
	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	/**
	 * There is only one world, named "world", and any other name gives null.
	 */
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

	public int broadcastMessage(String message) {
		players.values().forEach(p -> p.sendMessage(message));
		console.sendMessage(message);
		return players.size() + 1;
	}
}
