package server.battlecraft.battlechestevent.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Converts locations to and from "world, x, y, z" (block coordinates).
 */
public class CoordsCon {

	public static String getLocString(Location l) {
		return l.getWorld().getName() + ", " + l.getBlockX() + ", " + l.getBlockY() + ", " + l.getBlockZ();
	}

	public static Location getLocation(String s) {
		String[] p = s.split(", ");
		return new Location(Bukkit.getWorld(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
	}
}
