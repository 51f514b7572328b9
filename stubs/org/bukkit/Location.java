// Bukkit API stand-in.
package org.bukkit;

public class Location {
	private final World world;
	/**
	 * Only block coordinates are kept, while Bukkit keeps the exact doubles.
	 */
	private final int x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = (int) Math.floor(x);
		this.y = (int) Math.floor(y);
		this.z = (int) Math.floor(z);
	}

	public World getWorld() { return world; }
	public int getBlockX() { return x; }
	public int getBlockY() { return y; }
	public int getBlockZ() { return z; }
}
