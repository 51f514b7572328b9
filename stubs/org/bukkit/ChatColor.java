// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), DARK_RED('4'), ITALIC('o');

	private final char code;

	ChatColor(char code) { this.code = code; }
	@Override public String toString() { return "\u00A7" + code; }
	/**
	 * Null throws here, while Bukkit returns null.
	 */
	public static String stripColor(String s) { return s.replaceAll("\u00A7.", ""); }
}
