package me.obvilin.PunishManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server, as the README's start command does, on typed lines in a folder of its
 * own, and checks what it prints and writes.
 */
public class PunishManagerTest {

	@TempDir
	File folder;

	private Path config() {
		return folder.toPath().resolve("plugins/PunishManager/config.yml");
	}

	private String run(BufferedReader in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			new Server(folder).run(in);
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	private String run(String... lines) throws Exception {
		return run(new BufferedReader(new StringReader(String.join("\n", lines))));
	}

	@Test
	public void enableWritesDefaultsAndKeepsEditedValues() throws Exception {
		Files.createDirectories(config().getParent());
		Files.writeString(config(), "Bantime: 2h\n");
		run("stop");
		String saved = Files.readString(config());
		assertTrue(saved.contains("Bantime: 2h"), saved);
		assertTrue(saved.contains("Grief: Griefing is not allowed"), saved);
	}
}
