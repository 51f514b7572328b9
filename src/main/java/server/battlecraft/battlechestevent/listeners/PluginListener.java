/*
 * Connects chest closes to Handler: a closed chest is tied to a running event by comparing
 * CoordsCon strings, which hold the world name and block coordinates, for the chest and for each
 * event's stored location.
 */
package server.battlecraft.battlechestevent.listeners;

import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

import server.battlecraft.battlechestevent.Handler;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.util.CoordsCon;

public class PluginListener implements Listener {

	/** Closing a running event's chest records the player; emptied, it ends the event. */
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		// Any other holder, such as a player's own inventory, returns at once.
		if (!(event.getInventory().getHolder() instanceof Chest)) {
			return;
		}
		Chest c = (Chest) event.getInventory().getHolder();
		String at = CoordsCon.getLocString(c.getLocation());
		for (String name : Handler.getRunningList()) {
			if (CoordsCon.getLocString(BattleConfig.getLocation(name)).equals(at)) {
				Handler.setLastPlayer(name, (Player) event.getPlayer());
				if (Handler.getItemsAsList(c).size() == 0) {
					Handler.stopEvent(name);
				}
				// Only the first running event at this spot is handled.
				return;
			}
		}
	}
}
