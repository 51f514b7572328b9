// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
	/**
	 * Always 27 slots, with no double chests.
	 */
	private final Inventory inventory = new Inventory(27, this);

	public Chest(Block block) { super(block, Material.CHEST); }
	@Override public Inventory getInventory() { return inventory; }
}
