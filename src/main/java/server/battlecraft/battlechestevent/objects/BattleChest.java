package server.battlecraft.battlechestevent.objects;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * A chest to register, read by BattleConfig.newChest; its items may hold nulls for empty slots.
 */
public class BattleChest {

	final Location location;
	final ItemStack[] inventory;
	final String name;
	final boolean persistent;

	public BattleChest(Location location, ItemStack[] inventory, String name, boolean persistent) {
		this.location = location;
		this.inventory = inventory;
		this.name = name;
		this.persistent = persistent;
	}
}
