// Bukkit API stand-in.
package org.bukkit;

public enum Material { AIR, CHEST, STONE, DIAMOND, GOLD_INGOT, IRON_INGOT, APPLE, BREAD, ARROW }
