// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] slots;
	private final InventoryHolder holder;

	public Inventory(int size, InventoryHolder holder) {
		slots = new ItemStack[size];
		this.holder = holder;
	}

	/** Puts each item into the first empty slot; null items and those that find none are left out. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int free = Arrays.asList(slots).indexOf(null);
			if (item != null && free >= 0) { slots[free] = item; }
		}
	}

	public void clear() { Arrays.fill(slots, null); }
	public ItemStack[] getContents() { return slots.clone(); }
	public InventoryHolder getHolder() { return holder; }
}
