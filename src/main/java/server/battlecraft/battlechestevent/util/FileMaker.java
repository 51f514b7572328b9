/*
 * Sets up the plugin's data folder when constructed: it makes the base directory, then an errors
 * subdirectory, then an empty config.yml if none exists. It logs whether each yml was created or
 * found, and any IOException is passed to DumpFile instead of being thrown.
 */
package server.battlecraft.battlechestevent.util;

import java.io.File;
import java.io.IOException;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.debugging.DumpFile;

public class FileMaker {
    /**
     * Read once when the class is initialised, so ChestEvent.getPath() must already return the
     * folder before FileMaker is first used.
     */
    private static String path = ChestEvent.getPath();


    public FileMaker() {
        // Runs first because mkdir makes no parent directories, so the subfolders below need this
        // base to exist.
        new File(path).mkdir();
        new File(path + "/players").setWritable(true);


        String[] directories = new String[] {"errors",};
        for (String dirname : directories) {
            new File(path + "/" + dirname).mkdir();
        }
        String[] ymls = new String[] {"config",};
        for (String filename : ymls) {
            File yml = new File(path + "/"+filename+".yml");
            if(!yml.exists()){
                try {
                    yml.createNewFile();
                    ChestEvent.getLog().info("[" + ChestEvent.getPluginName() + "] " + path + "/"+filename+".yml created.");
                } catch (IOException e) {
                    new DumpFile("create"+filename, e, "Error creating file "+filename);
                }
            }else {
                ChestEvent.getLog().info("[" + ChestEvent.getPluginName() + "] " + path + "/"+filename+".yml found.");
            }
        }

    }
}
