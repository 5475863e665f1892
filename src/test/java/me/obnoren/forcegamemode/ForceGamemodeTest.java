/*
 * Drives the plug-in end to end through one shared StandInServer, checking its buffered output and
 * the config file on disk. Tests feed console lines through run, which returns and clears all
 * output since its last call, and wait out delayed switches with after. The server, its players
 * and the config carry over between tests, so later tests rely on the Admin who joins in the first
 * test.
 */
package me.obnoren.forcegamemode;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.StandInServer;
import org.junit.jupiter.api.*;
import org.yaml.snakeyaml.Yaml;

/**
 * Tests without an order get JUnit's default, which falls between the first and the last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ForceGamemodeTest {
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static final Path CONFIG = Path.of("target/plugins/goForceGamemode/config.yml");
	/**
	 * This is sent when the executor returns false, with the label filled in and the player prefix
	 * added.
	 */
	static final String USAGE = "[Admin] /gofcgm [enable|disable|reload]\n";
	static StandInServer server;

	@BeforeAll
	static void start() throws Exception {
		// Without this, a file left from an earlier run would be kept, and the first test would
		// read it instead of fresh defaults.
		Files.deleteIfExists(CONFIG);
		server = new StandInServer(new File("target/classes"), new File("target/plugins"), new PrintStream(OUT, true, UTF_8));
	}

	static String run(String... lines) throws Exception {
		for (String line : lines) {
			server.console(line);
		}
		String out = OUT.toString(UTF_8);
		OUT.reset();
		return out;
	}

	/**
	 * The single thread runs tasks by deadline and breaks ties by submission, so when this empty
	 * task ends, every task scheduled earlier with at most this delay has run.
	 */
	static String after(int ticks) throws Exception {
		StandInServer.schedule(() -> {}, ticks).get();
		return run();
	}

	static void says(String line, String text) throws Exception {
		String out = run(line);
		assertTrue(out.contains(text) && !out.contains(USAGE), out);
	}

	@Test
	@Order(1)
	void enableWritesTheDefaultsAndKeepsAnExistingConfig() throws Exception {
		// run also returns what onEnable printed at startup, since nothing has read the buffer
		// yet.
		assertTrue(run("join Admin nether gofcgm.admin").contains("ACTIVATED"));
		Object defaults = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
		assertEquals(defaults, new Yaml().load(Files.readString(CONFIG)));
		Path mine = Path.of("target/plugins2/goForceGamemode/config.yml");
		Files.createDirectories(mine.getParent());
		Files.writeString(mine, "worldEnable: [x]\n");
		// Output goes to System.out, so this second server leaves the shared buffer alone.
		new StandInServer(new File("target/classes"), new File("target/plugins2"), System.out);
		assertEquals("worldEnable: [x]\n", Files.readString(mine));
	}

	@Test
	void joinInAListedWorldSwitchesToSpectatorHalfASecondLater() throws Exception {
		assertFalse(run("join Alex world").contains("[Alex]"));
		assertTrue(after(10).contains("[Alex] game mode SPECTATOR\n[Alex] \u00a7eYou are in spectator mode"));
		run("join Sam world gofcgm.bypass", "join Kim nether", "as Admin gofcgm disable", "join Lee world", "as Admin gofcgm enable");
		assertFalse(after(10).matches("(?s).*\\[(Sam|Kim|Lee)].*"));
	}

	@Test
	void worldChangeSwitchesAQuarterSecondLater() throws Exception {
		assertFalse(run("join Max nether", "world Max world").contains("[Max]"));
		assertTrue(after(5).contains("[Max] game mode SPECTATOR"));
	}

	@Test
	void respawnSwitchesAtOnce() throws Exception {
		assertTrue(run("join Ann world", "respawn Ann").contains("[Ann] game mode SPECTATOR"));
	}

	@Test
	void gofcgmAloneShowsTheHelp() throws Exception {
		says("as Admin gofcgm", "/gofcgm reload");
	}

	@Test
	void enableAndDisableSaveTheFlagOnceEach() throws Exception {
		says("as Admin gofcgm disable", "Is now disabled!");
		assertTrue(Files.readString(CONFIG).contains("enable: false"));
		says("as Admin gofcgm disable", "already disabled");
		says("as Admin gofcgm enable", "Is now enabled!");
		assertTrue(Files.readString(CONFIG).contains("enable: true"));
		says("as Admin gofcgm enable", "already enabled");
	}

	@Test
	void reloadTakesAHandEditOfTheWorlds() throws Exception {
		String config = Files.readString(CONFIG);
		Files.writeString(CONFIG, config.replace("- world", "- world\n- nether"));
		says("as Admin gofcgm reload", "Config reloaded!");
		run("join Rob nether");
		assertTrue(after(10).contains("[Rob] game mode SPECTATOR"));
		Files.writeString(CONFIG, config);
		run("as Admin gofcgm reload");
	}

	@Test
	void gofcgmTurnsAwayTheConsoleAndNonAdminsAndSendsUsageForUnknownCalls() throws Exception {
		says("gofcgm", "You must be player to execute this command.");
		run("join Pat nether");
		says("as Pat gofcgm", "[Pat] \u00a7cYou do not have permission");
		// An unknown argument and an extra argument each print the usage.
		assertTrue(run("as Admin gofcgm foo", "as Admin gofcgm enable now").contains(USAGE + USAGE));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void stopShowsTheDeactivatedBanner() throws Exception {
		// This stops the shared task thread, so this test must come last.
		server.stop();
		assertTrue(run().contains("DEACTIVATED"));
	}
}
