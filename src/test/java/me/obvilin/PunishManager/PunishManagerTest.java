/*
 * Runs the PunishManager plug-in end to end by feeding typed lines to a Server rooted in a fresh
 * temp folder. Standard output is captured during each run, and the test compares the printed
 * lines or the config.yml left on disk. Console output prints bare, while a player's lines carry a
 * bracketed name prefix. Many checks pick lines by exact index, so adding or removing any printed
 * line shifts them. Config tests either seed the file before a run or edit it between two runs in
 * the same folder.
 */
package me.obvilin.PunishManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server, as the README's start command does, on typed lines in a folder of its
 * own, and checks the lines it prints and the config it writes.
 */
public class PunishManagerTest {

	/**
	 * The misspelt "preform" is matched exactly, so it must follow the plug-in's message character
	 * for character.
	 */
	private static final String DENIED = "\u00a7cYou do not have permission to preform this command";

	/**
	 * JUnit gives each test a new empty folder, so every test starts with no config.yml and no
	 * bans; two run calls in one test share it.
	 */
	@TempDir
	File folder;

	private Path config() {
		// The server puts the data folder at plugins/ plus the name in plugin.yml, so this path
		// assumes that name is PunishManager.
		return folder.toPath().resolve("plugins/PunishManager/config.yml");
	}

	/**
	 * Swaps System.out only for the run and restores it in finally, so a failing run cannot leave
	 * later tests printing into this buffer.
	 */
	private List<String> run(BufferedReader in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			new Server(folder).run(in);
		} finally {
			System.setOut(console);
		}
		// Both the PrintStream and toString use the default charset, so the section sign survives
		// the round trip; no output gives an empty list.
		return out.toString().lines().toList();
	}

	private List<String> run(String... lines) throws Exception {
		// No trailing newline is needed, because end of input stops the server just as "stop"
		// does.
		return run(new BufferedReader(new StringReader(String.join("\n", lines))));
	}

	@Test
	public void enableWritesConfigKeepingEditedValuesAndDisableIsLogged() throws Exception {
		Files.createDirectories(config().getParent());
		// Seeds an edited value before enabling, to show that loading the file keeps it instead of
		// overwriting it with the default.
		Files.writeString(config(), "Bantime: 2h\n");
		List<String> logged = new ArrayList<String>();
		Logger logger = Logger.getLogger("Minecraft");
		// Collects only the raw message text; level and formatting are ignored.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(handler);
		try {
			run("stop");
		} finally {
			// The Minecraft logger is global, so the handler must come off even if the run fails.
			logger.removeHandler(handler);
		}
		assertEquals(List.of("PunishManager Version: 1.0 has been enabled", "PunishManager has been disabled"), logged);
		String saved = Files.readString(config());
		// Bantime keeps the edited 2h while the missing Grief key is filled from defaults; the
		// file text is the failure message.
		assertTrue(saved.contains("Bantime: 2h") && saved.contains("Grief: Griefing is not allowed"), saved);
	}

	@Test
	public void helpNeedsItsNodeForPlayersButNotTheConsole() throws Exception {
		List<String> out = run("join Ann PunishManager.use.help", "join Bob", "Ann: /punish", "Ann: /punish help", "Bob: /punish help", "punish help");
		// Each help to Ann is seven lines (indexes 2-8 and 9-15), so bare /punish shows the same
		// help as /punish help. The console's help fills 17-22, six lines.
		assertEquals(14, out.stream().filter(line -> line.startsWith("[Ann] ")).count());
		assertEquals("[Ann] \u00a72Punish Manager Help", out.get(2));
		assertEquals("[Ann] \u00a72Punish Manager Help", out.get(9));
		assertEquals("[Bob] " + DENIED, out.get(16));
		assertEquals("\u00a72Punish Manager Help", out.get(17));
		assertEquals(23, out.size());
	}

	@Test
	public void ownLevelIsZeroUntilPunishedAndNeedsAPlayer() throws Exception {
		assertEquals(List.of("Ann joined", "[Ann] Current punish level: 0", "You must be an online player to use this command"),
				run("join Ann PunishManager.use.level", "Ann: /punish level", "punish level"));
	}

	@Test
	public void levelOfAnotherIsShownToPlayersHoldingTheNodeAndTheConsoleForOfflineNamesToo() throws Exception {
		List<String> out = run("join Ann PunishManager.use.levelOther", "join Bob", "punish Bob Grief", "Ann: /punish level Bob", "punish level Bob", "Bob: /punish level Ann",
				"Ann: /punish level Zed", "punish level Zed");
		// The console's punish prints three lines (warning, Punishment Delt, Punish Level), so
		// checks start at index 5. Zed never joined yet reads as level 0.
		assertEquals(List.of("[Ann] Current punish level: 1", "Current punish level: 1", "[Bob] " + DENIED, "[Ann] Current punish level: 0", "Current punish level: 0"),
				out.subList(5, out.size()));
	}

	@Test
	public void resetDropsTheLevelSoTheNextPunishIsLevelOneEvenWhileOffline() throws Exception {
		List<String> out = run("join Ann PunishManager.use.reset PunishManager.use.level", "punish Ann Grief", "Ann: /punish reset Ann", "Ann: /punish level", "punish Ann Grief",
				"join Bob", "punish Bob Grief", "punish Bob Grief", "punish Bob Grief", "Ann: /punish reset Bob", "join Bob", "punish Bob Grief");
		// Reset prints nothing, so index 4 is the level check. Bob is reset while offline after
		// his third Grief kicked him, and his next punish after rejoining is level 1.
		assertEquals(List.of("[Ann] Current punish level: 0", "[Ann] \u00a7cWarning: Griefing is not allowed", "Punishment Delt", "Punish Level: 1"), out.subList(4, 8));
		assertEquals("Punish Level: 1", out.get(out.size() - 1));
	}

	@Test
	public void setStoresTheLevelOfAnOfflineNameWithoutPunishingAndTheNextPunishDealsOneMore() throws Exception {
		// Set prints nothing and does not punish, so level 2 plus one gives 3, which kicks instead
		// of warning.
		assertEquals(List.of("Ann joined", "Bob joined", "Bob was kicked: \u00a7cGriefing is not allowed", "Punishment Delt", "Punish Level: 3"),
				run("join Ann PunishManager.use.set", "Ann: /punish set Bob 2", "join Bob", "punish Bob Grief"));
	}

	@Test
	public void playerPunishesWithTheUseNodeButNotAnOfflineName() throws Exception {
		// Punish accepts only online targets, unlike level and set, which take offline names.
		assertEquals(List.of("[Bob] \u00a7cWarning: Do not spam the chat", "[Ann] Punishment Delt", "[Ann] Punish Level: 1", "[Ann] Punishment failed"),
				run("join Ann PunishManager.use", "join Bob", "Ann: /punish Bob Spam", "Ann: /punish Zed Spam").subList(2, 6));
	}

	@Test
	public void eachPunishClimbsTheLadderFromWarningsToKickTempbanAndBan() throws Exception {
		List<String> out = run("join Bob", "punish Bob Grief", "punish Bob Grief", "punish Bob Grief", "join Bob", "punish Bob Grief", "join Bob",
				"join Ann PunishManager.use.set", "join Cid", "Ann: /punish set Cid 4", "punish Cid Spam", "join Cid");
		// Levels 1-2 warn, 3 kicks without banning (Bob rejoins), 4 tempbans for the default
		// Bantime 1d, and 5 kicks with the uncoloured reason and bans for good.
		assertEquals(List.of("Bob joined",
				"[Bob] \u00a7cWarning: Griefing is not allowed", "Punishment Delt", "Punish Level: 1",
				"[Bob] \u00a7cWarning: Griefing is not allowed", "Punishment Delt", "Punish Level: 2",
				"Bob was kicked: \u00a7cGriefing is not allowed", "Punishment Delt", "Punish Level: 3", "Bob joined",
				"Bob was kicked: Banned for 1d", "Punishment Delt", "Punish Level: 4", "Bob is banned",
				"Ann joined", "Cid joined", "Cid was kicked: Do not spam the chat", "Punishment Delt", "Punish Level: 5", "Cid is banned"), out);
	}

	@Test
	public void unknownReasonLevelPastFiveAndExemptTargetFailAndKeepTheLevel() throws Exception {
		List<String> out = run("join Ann PunishManager.use PunishManager.use.set PunishManager.use.levelOther", "join Bob", "join Eve PunishManager.excempt",
				"punish Bob Nothing", "punish level Bob", "Ann: /punish set Bob 5", "Ann: /punish Bob Grief", "Ann: /punish level Bob",
				"punish Eve Grief", "Ann: /punish Eve Grief", "punish level Eve");
		// From index 3: an unknown reason fails, level 0 stays, set 5 is silent, a sixth level
		// fails, and the exempt node blocks both console and player.
		assertEquals(List.of("Punishment failed", "Current punish level: 0", "[Ann] Punishment failed", "[Ann] Current punish level: 5",
				"That player cannot be punished", "[Ann] That player cannot be punished", "Current punish level: 0"), out.subList(3, 10));
	}

	@Test
	public void playerWithoutTheNodesIsDeniedAndChangesNoLevel() throws Exception {
		List<String> out = run("join Bob", "punish Bob Grief", "Bob: /punish level", "Bob: /punish reset Bob", "Bob: /punish set Bob 4", "Bob: /punish Bob Grief", "punish level Bob");
		// Indexes 1-3 are the console's punish; the four denials leave Bob at level 1.
		assertEquals(List.of("[Bob] " + DENIED, "[Bob] " + DENIED, "[Bob] " + DENIED, "[Bob] " + DENIED, "Current punish level: 1"), out.subList(4, 9));
	}

	@Test
	public void reasonAddedByHandWorksAfterARestart() throws Exception {
		run("stop");
		// The first run wrote config.yml, so the appended line adds a new top-level key read on
		// the next enable.
		Files.writeString(config(), "Swear: Mind your language\n", java.nio.file.StandardOpenOption.APPEND);
		assertEquals("[Bob] \u00a7cWarning: Mind your language", run("join Bob", "punish Bob Swear").get(1));
	}

	@Test
	public void saveConfigWritesADeletedConfigBackWithItsDefaults() throws Exception {
		run(new BufferedReader(new StringReader("join Ann\nAnn: /SaveConfig")) {
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				// Deleting inside readLine happens after onEnable and before any command runs, so
				// the file checked afterwards was written again during the run.
				if ("join Ann".equals(line)) Files.delete(config());
				return line;
			}
		});
		assertTrue(Files.readString(config()).contains("Bantime: 1d"));
	}
}
