/*
 * Keeps every registered chest in one static map keyed by chest name and mirrors it to a YAML
 * file. load replaces the map from disk, and each mutator changes the map and then rewrites the
 * whole file through save. setConfig is needed first, because with no file both load and save fail
 * into DumpFile. Each entry maps location (a CoordsCon string), persistent and items (a list of
 * type and amount maps). The getters assume the name exists: for an unknown name chests.get
 * returns null and they throw NullPointerException.
 */
package server.battlecraft.battlechestevent.objects;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import server.battlecraft.battlechestevent.debugging.DumpFile;
import server.battlecraft.battlechestevent.util.CoordsCon;

/**
 * The registered chests as config.yml holds them, each change saved at once.
 */
public class BattleConfig {

	private static File config;

	private static Map<String, Map<String, Object>> chests = new LinkedHashMap<String, Map<String, Object>>();

	public void setConfig(File file) {
		BattleConfig.config = file;
	}

	public static void load() {
		// The map is reset first, so a failed read leaves no chests rather than stale ones, and an
		// empty file parses to null and keeps the empty map.
		chests = new LinkedHashMap<String, Map<String, Object>>();
		try (FileReader r = new FileReader(config)) {
			Map<String, Map<String, Object>> loaded = new Yaml().load(r);
			if (loaded != null) { chests = loaded; }
		} catch (Exception e) {
			new DumpFile("loadconfig", e, "Error loading " + config);
		}
	}

	private static void save() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (FileWriter w = new FileWriter(config)) {
			new Yaml(options).dump(chests, w);
		} catch (Exception e) {
			new DumpFile("saveconfig", e, "Error saving " + config);
		}
	}

	public static boolean contains(String name) {
		return chests.containsKey(name);
	}

	public static boolean containsLocation(Location location) {
		String at = CoordsCon.getLocString(location);
		for (Map<String, Object> chest : chests.values()) {
			// The match is on strings, so only the world and the whole-block position count.
			if (at.equals(chest.get("location"))) { return true; }
		}
		return false;
	}

	/** Adds the chest, or replaces the one of the same name. */
	public static void newChest(BattleChest bc) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// Empty slots are skipped and only type and amount are kept, so [null, DIAMOND x3] stores
		// the single entry {type: DIAMOND, amount: 3}.
		for (ItemStack item : bc.inventory) {
			if (item != null) {
				Map<String, Object> stored = new LinkedHashMap<String, Object>();
				stored.put("type", item.getType().name());
				stored.put("amount", item.getAmount());
				items.add(stored);
			}
		}
		Map<String, Object> chest = new LinkedHashMap<String, Object>();
		chest.put("location", CoordsCon.getLocString(bc.location));
		chest.put("persistent", bc.persistent);
		chest.put("items", items);
		chests.put(bc.name, chest);
		save();
	}

	public static void delete(String name) {
		chests.remove(name);
		save();
	}

	public static Location getLocation(String name) {
		return CoordsCon.getLocation((String) chests.get(name).get("location"));
	}

	@SuppressWarnings("unchecked")
	public static ItemStack[] getInventory(String name) {
		List<Map<String, Object>> items = (List<Map<String, Object>>) chests.get(name).get("items");
		// There is one stack per stored entry with no gaps, so a chest saved with empty slots
		// reads back shorter.
		ItemStack[] stacks = new ItemStack[items.size()];
		for (int i = 0; i < stacks.length; i++) {
			// valueOf throws on a type name that Material lacks.
			stacks[i] = new ItemStack(Material.valueOf((String) items.get(i).get("type")), (Integer) items.get(i).get("amount"));
		}
		return stacks;
	}

	public static boolean isPersistent(String name) {
		return (Boolean) chests.get(name).get("persistent");
	}

	public static void setPersistence(String name, boolean persistent) {
		chests.get(name).put("persistent", persistent);
		save();
	}

	public static List<String> getBattleChestList() {
		// This is a copy, so callers can't alter the stored names.
		return new ArrayList<String>(chests.keySet());
	}
}
