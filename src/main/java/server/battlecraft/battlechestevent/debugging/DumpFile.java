/*
 * Everything happens in the constructor, and the file opens without append, so a later dump under
 * the same name replaces the earlier one.
 */
package server.battlecraft.battlechestevent.debugging;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import server.battlecraft.battlechestevent.ChestEvent;

/** Logs a failure and writes its message and stack trace to errors/<name>.txt. */
public class DumpFile {

	public DumpFile(String name, Exception e, String message) {
		ChestEvent.getLog().severe("[" + ChestEvent.getPluginName() + "] " + message);
		// A missing errors folder makes this throw, and then only that error reaches the log.
		try (PrintWriter w = new PrintWriter(new FileWriter(ChestEvent.getPath() + "/errors/" + name + ".txt"))) {
			w.println(message);
			e.printStackTrace(w);
		} catch (IOException io) {
			ChestEvent.getLog().severe("[" + ChestEvent.getPluginName() + "] " + io);
		}
	}
}
