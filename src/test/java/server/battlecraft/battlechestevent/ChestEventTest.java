/*
 * Drives the plug-in end to end through the console Server. Before each test the plugins folder is
 * wiped, stdout is captured and a new Server enables the plug-in. has feeds it script lines and
 * asserts on the captured output. Time moves only on tick lines, so timings are exact: 1200 ticks
 * a minute and 12000 for a run.
 */
package server.battlecraft.battlechestevent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ChestEventTest {

	private static final String DIR = "plugins/BattleChestEvent/";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private Server server;

	@Before
	public void start() throws Exception {
		// Wiping first means each enable recreates the folders and config, which
		// enableMakesFoldersAndConfig checks.
		delete(new File("plugins"));
		Handler.getRunningList().clear(); // a restart clears it; the tests share one JVM
		System.setOut(new PrintStream(out, true));
		// The Server is made after setOut so that output printed during enable is captured.
		server = new Server();
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	/** Runs the console lines; asserts that their output holds each part. */
	private String has(String lines, String... parts) {
		// The buffer is reset so each call asserts only on output from its own lines.
		out.reset();
		for (String line : lines.split("\n")) {
			server.run(line);
		}
		for (String part : parts) {
			assertTrue(out.toString(), out.toString().contains(part));
		}
		return out.toString();
	}

	/** bob, an op at 1 64 1 holding three diamonds, registers the chest. */
	private void set(String name) {
		// op matters because a player's permission checks pass only for ops.
		has("join bob 1 64 1 DIAMOND:3\nop bob\nas bob bce set " + name, "Created chest " + name);
	}

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(DIR + file)), "UTF-8");
	}

	@Test
	public void enableMakesFoldersAndConfig() {
		assertTrue(new File(DIR + "errors").isDirectory() && new File(DIR + "config.yml").isFile());
	}

	@Test
	public void setRegistersItemsOnceAtAFreeSpot() throws Exception {
		set("a");
		assertTrue(read("config.yml").matches("(?s)a:.*world, 1, 64, 1.*DIAMOND.*3.*"));
		// Reusing name a at a new spot and taking spot 1 64 1 under name b give the same refusal
		// twice in a row, and then an empty inventory blocks c.
		has("join bob 5 64 5 APPLE:1\nas bob bce set a\njoin bob 1 64 1 APPLE:1\nas bob bce set b\njoin bob 6 64 6\nas bob bce set c",
				"like that!\n[bob] There is already a chest like that!\n[bob] You need to have something in your inventory!");
	}

	@Test
	public void listShowsNamesOrNone() {
		has("bce list", "There are no registered chests.");
		set("a");
		has("bce list", "[CONSOLE] a");
	}

	@Test
	public void deleteStopsEventAndForgetsChest() {
		set("d");
		has("bce open d 5\nbce start d\nbce delete d\nlook 1 64 1\nbce delete d", "Chest deleted.", "The chest event has ended!", "[look] AIR",
				"There is no chest with that name.");
	}

	@Test
	public void openCountsDownEachMinuteBesideAnotherThenPlacesFilledChest() {
		set("o");
		// z, opened with 0, still announces one minute, both announcements come on the first tick,
		// and the names are upper-cased.
		has("join bob 4 64 4 APPLE:1\nas bob bce set z\nbce open z 0\nbce open o 2\ntick 1", "ChestEvent opened.",
				"at Z (world, 4, 64, 4) in 1 minute.", "at O (world, 1, 64, 1) in 2 minutes.");
		assertFalse(has("tick 1199").contains("minute"));
		// At tick 1201 z starts and o is announced with one minute left.
		has("tick 1", "started at Z", "at O (world, 1, 64, 1) in 1 minute.");
		// At tick 2401 o starts with its diamonds, and opening it again while it runs is refused.
		has("tick 1200\nlook 1 64 1\nbce open o 1", "started at O", "[look] CHEST [DIAMOND x3]", "There is already a chest event");
	}

	@Test
	public void startSkipsCountdownOnlyWhenCountingDown() {
		set("s");
		has("bce open s 5\nbce start s\nlook 1 64 1\nbce start s", "A chest event has started at S", "[look] CHEST", "That chest can't be started");
	}

	@Test
	public void stopCancelsCountdownOrEndsEvent() {
		set("t");
		// close acts as stop: 6001 ticks pass a five-minute countdown without a start, and the
		// cancelled chest is then not running.
		assertFalse(has("bce open t 5\nbce close t\ntick 6001\nbce stop t", "at t has been cancelled!", "is not running.").contains("started"));
		has("bce open t 5\nbce start t\nbce stop t\nlook 1 64 1", "[CONSOLE] [ChestEvent] The chest event has ended!", "[look] AIR");
	}

	@Test
	public void alterMovesReplacesAndTogglesPersistence() throws Exception {
		set("a");
		has("join bob 2 64 2 APPLE:1\nas bob bce alter a location\nas bob bce alter a inventory\nas bob bce alter a persistence\nlook 2 64 2",
				"Chest has been altered.", "now persistent.", "[look] CHEST");
		// [^D] forbids any capital D, so the DIAMOND entry must be gone.
		assertTrue(read("config.yml").matches("(?s)[^D]*world, 2, 64, 2[^D]*APPLE[^D]*"));
		has("as bob bce alter a persistence\nlook 2 64 2\nas bob bce alter a colour\nas bob bce alter b location", "no longer persistent.",
				"[look] AIR", "You need to specify", "That chest doesn't exist.");
	}

	@Test
	public void eventTimesOutUnlessPersistent() {
		set("n");
		// Started at tick 0, the event lasts BattleTimer.DURATION, which is 12000 ticks.
		assertFalse(has("bce open n 5\nbce start n\ntick 11999").contains("ended"));
		has("tick 1\nlook 1 64 1", "The chest event has ended!", "[look] AIR");
		has("as bob bce alter n persistence\nbce open n 5\nbce start n\ntick 24000\nlook 1 64 1", "[look] CHEST [DIAMOND x3]");
	}

	@Test
	public void timerOfEarlierRunDoesNotEndLaterRun() {
		set("r");
		// The first run's timer is due at tick 12000, and the second run, restarted at 6000, ends
		// at 18000.
		has("bce open r 5\nbce start r\ntick 6000\nbce stop r\nbce open r 5\nbce start r");
		// At 12000 the old timer fires, but its end no longer matches.
		assertFalse(has("tick 6000").contains("ended"));
		has("tick 6000", "The chest event has ended!");
	}

	@Test
	public void takingEveryItemEndsEvent() {
		set("l");
		// take moves every item to bob and fires the close event, so the listener ends the event.
		has("bce open l 5\nbce start l\ntake bob 1 64 1\nlook 1 64 1", "[bob] [ChestEvent] Someone has taken all the items", "[look] AIR");
	}

	@Test
	public void disableStopsEveryRunningEventButPersistentOnes() {
		set("x");
		// Disabling removes the running x and y chests, while the persistent p keeps its block and
		// its apple.
		has("join bob 2 64 2 APPLE:1\nas bob bce set y\njoin bob 3 64 3 APPLE:1\nas bob bce set p\nas bob bce alter p persistence\n"
				+ "bce open x 5\nbce start x\nbce open y 5\nbce start y\nbce open p 5\nbce start p\nstop\nlook 1 64 1\nlook 2 64 2\nlook 3 64 3",
				"[look] AIR []\n[look] AIR []\n[look] CHEST [APPLE x1]");
	}

	@Test
	public void chestsAreReadBackOnNextStart() throws Exception {
		set("k");
		server.run("stop");
		server = new Server();
		has("bce list", "[CONSOLE] k");
	}

	@Test
	public void failureIsDumpedWithStackTrace() throws Exception {
		// ghost is never set, so starting it throws NullPointerException, which ends up in
		// errors/startEvent.txt.
		has("bce open ghost 5\nbce start ghost");
		assertTrue(read("errors/startEvent.txt").matches("(?s)Error starting event\n.*NullPointerException.*at server.*"));
	}

	@Test
	public void commandRulesRefuseAndDoNothingElse() {
		has("join eve 3 64 3 APPLE:1\nas eve bce list", "You don't have permission to do that.");
		// The console can't use set, open with no time and open with a non-number each print
		// usage, and an unknown name lists every command.
		has("bce set a\nbce open a\nbce open a soon\nbce fly", "You must be in game to do that.",
				"Usage: /bce open <name> <time>\n[CONSOLE] Usage: /bce open <name> <time>", "Unknown subcommand.", "/bce stop|close <name>");
		has("bce", "Unknown subcommand.");
	}
}
