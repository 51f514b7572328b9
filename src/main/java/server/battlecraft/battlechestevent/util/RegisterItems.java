/*
 * Registers the plugin's single command by attaching a new ChestEventExecutor to "bce", so that
 * executor handles it.
 */
package server.battlecraft.battlechestevent.util;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.commands.ChestEventExecutor;

public class RegisterItems {

    public static void registerCommands(){
        ChestEvent.getPlugin().getCommand("bce").setExecutor(new ChestEventExecutor());
    }

}
