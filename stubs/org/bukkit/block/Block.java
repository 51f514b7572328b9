// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;
	private BlockState state = new BlockState(this, Material.AIR);

	public Block(Location location) { this.location = location; }
	public Location getLocation() { return location; }
	public void setType(Material type) { state = type == Material.CHEST ? new Chest(this) : new BlockState(this, type); }
	/**
	 * Gives the same object on every call, while Bukkit makes fresh snapshots.
	 */
	public BlockState getState() { return state; }
}
