// Bukkit API stand-in.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private PluginDescriptionFile description;

	public final void init(PluginDescriptionFile d) { description = d; }
	public PluginDescriptionFile getDescription() { return description; }
	public Server getServer() { return Bukkit.getServer(); }
	/**
	 * Returns any server command, while Bukkit returns only this plugin's.
	 */
	public Command getCommand(String name) { return getServer().getPluginCommand(name); }
	public void onEnable() { }
	public void onDisable() { }
}
