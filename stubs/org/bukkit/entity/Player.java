// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
	private final String name;
	private final Inventory inventory = new Inventory(36, null);
	private Location location;
	private boolean op;

	public Player(String name) { this.name = name; }
	public String getName() { return name; }
	public Location getLocation() { return location; }
	public void teleport(Location l) { location = l; }
	public Inventory getInventory() { return inventory; }
	public void setOp(boolean op) { this.op = op; }
	/**
	 * Only op status counts, while Bukkit also weighs permission defaults.
	 */
	@Override public boolean hasPermission(String name) { return op; }
	@Override public void sendMessage(String message) { System.out.println("[" + name + "] " + ChatColor.stripColor(message)); }
}
