package server.battlecraft.battlechestevent;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import server.battlecraft.battlechestevent.listeners.PluginListener;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.util.FileMaker;
import server.battlecraft.battlechestevent.util.RegisterItems;

public class ChestEvent extends JavaPlugin {
   
	/**
	 * Shared server logger; messages are prefixed with the plugin name by hand, as in onDisable.
	 */
	private static Logger log = Logger.getLogger("Minecraft");
    private static String name;
    private static String version;
    private static ChestEvent plugin;
    /**
     * Relative path, resolved against the server's working directory; config.yml is read from
     * here.
     */
    private static String path = "plugins/BattleChestEvent";
    
    @Override
    public void onEnable() {    
        // Stored first, because the static accessor is used on the next line and by scheduled
        // tasks in Handler.
        ChestEvent.setPlugin(this);
        PluginDescriptionFile pdfFile = getPlugin().getDescription();
        setPluginName(pdfFile.getName());
        setVersion(pdfFile.getVersion());
        
        //Register Event
        getServer().getPluginManager().registerEvents(new PluginListener(), this);
        
        //Create the YML configuration file
        new FileMaker();
        BattleConfig config = new BattleConfig();
        // The file must be set before load() reads it.
        config.setConfig(new File(getPath() + "/config.yml"));
        BattleConfig.load();
        
        //Register commands
        RegisterItems.registerCommands();

    }
 
    @Override
    public void onDisable() {
        getLog().info("[" + getPluginName() + "] Unloading.");
        // Persistent chests keep their block at shutdown; all others are stopped, which clears and
        // removes the chest.
        // A copy, as stopEvent removes the name from the running list.
        for (String name : Handler.getRunningList().toArray(new String[0])) {
        	if (!BattleConfig.isPersistent(name)) {
        		Handler.stopEvent(name);
        	}
        }        
    }

	/**
	 * @return the log
	 */
	public static Logger getLog() {
		return log;
	}

	/**
	 * @return the name
	 */
	public static String getPluginName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	private static void setPluginName(String name) {
		ChestEvent.name = name;
	}

	/**
	 * @return the version
	 */
	public static String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	private static void setVersion(String version) {
		ChestEvent.version = version;
	}

	/**
	 * @return the plugin
	 */
	public static ChestEvent getPlugin() {
		return plugin;
	}

	/**
	 * @param plugin the plugin to set
	 */
	private static void setPlugin(ChestEvent plugin) {
		ChestEvent.plugin = plugin;
	}

	/**
	 * @return the path
	 */
	public static String getPath() {
		return path;
	}

}
