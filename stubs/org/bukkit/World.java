// Bukkit API stand-in.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	/**
	 * Time moves only through setFullTime, while Bukkit's advances every tick.
	 */
	private long time;

	public World(String name) { this.name = name; }
	public String getName() { return name; }
	public Block getBlockAt(Location l) {
		return blocks.computeIfAbsent(l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ(), k -> new Block(l));
	}
	public long getFullTime() { return time; }
	public void setFullTime(long time) { this.time = time; }
}
