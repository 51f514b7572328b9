// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState {
	private final Block block;
	/**
	 * The type never changes, while Bukkit allows setType.
	 */
	private final Material type;

	public BlockState(Block block, Material type) {
		this.block = block;
		this.type = type;
	}

	public Location getLocation() { return block.getLocation(); }
	public Material getType() { return type; }
}
