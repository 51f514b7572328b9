// Bukkit API stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.TreeMap;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final TreeMap<Integer, Object[]> tasks = new TreeMap<>(); // id -> {task, next tick, period or -1}
	private int lastId;
	private long tick;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, new Object[] {task, tick + delay, period});
		return lastId;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	public void cancelTask(int taskId) { tasks.remove(taskId); }

	/** One tick passes: the tasks due run; one that throws is printed and the others go on. */
	public void tick() {
		tick++;
		for (Integer id : new ArrayList<>(tasks.keySet())) {
			Object[] t = tasks.get(id);
			if (t != null && (long) t[1] <= tick) {
				t[1] = tick + (long) t[2];
				if ((long) t[2] < 0) { tasks.remove(id); }
				try {
					((Runnable) t[0]).run();
				} catch (RuntimeException e) {
					System.out.println("error: task " + id + " threw " + e);
				}
			}
		}
	}
}
