package server.battlecraft.battlechestevent.objects;

import org.bukkit.Bukkit;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.Handler;

/**
 * Ends a running event after DURATION, unless Handler's timeout map holds a later run's end.
 */
public class BattleTimer {

	/** Ticks an event runs: ten minutes. */
	public static final long DURATION = 12000L;

	public BattleTimer(final String name) {
		final Long end = BattleConfig.getLocation(name).getWorld().getFullTime() + DURATION;
		Handler.getTimeout().put(name, end);
		Bukkit.getScheduler().scheduleSyncDelayedTask(ChestEvent.getPlugin(), new Runnable() {
			@Override
			public void run() {
				if (Handler.isRunning(name) && end.equals(Handler.getTimeout().get(name))) {
					Handler.stopEvent(name);
				}
			}
		}, DURATION);
	}
}
