// Stand-in for a Bukkit server, which can't be had here. It loads the plug-in that plugin.yml
// names, with its data folder under plugins/, and reads lines from standard input:
//   join NAME [NODE...]   NAME comes online holding those permission nodes
//   NAME: /COMMAND ARGS   online player NAME types that command
//   stop                  disables the plug-in and ends, as the end of input does
//   any other line        typed at the console
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final Map<String, Player> online = new TreeMap<String, Player>(String.CASE_INSENSITIVE_ORDER);
	public final Set<String> banned = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
	private final CommandSender console = new CommandSender("CONSOLE", null);
	private final File folder;
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		new Server(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void run(BufferedReader in) throws Exception {
		PluginDescriptionFile description;
		try (InputStream yml = Server.class.getResourceAsStream("/plugin.yml")) {
			description = new PluginDescriptionFile(yml);
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split(" +");
			int colon = line.indexOf(": /");
			if (words[0].isEmpty()) continue;
			if (words[0].equals("join") && words.length > 1) join(words);
			else if (colon < 0) dispatchCommand(console, line);
			else if (getPlayer(line.substring(0, colon)) == null) System.out.println(line.substring(0, colon) + " is not online");
			else dispatchCommand(getPlayer(line.substring(0, colon)), line.substring(colon + 3));
		}
		plugin.onDisable();
	}

	private void join(String[] words) {
		if (banned.contains(words[1])) {
			System.out.println(words[1] + " is banned");
			return;
		}
		Set<String> nodes = new TreeSet<String>();
		for (int i = 2; i < words.length; i++) nodes.add(words[i].toLowerCase());
		online.put(words[1], new Player(this, words[1], nodes));
		System.out.println(words[1] + " joined");
	}

	public Player getPlayer(String name) {
		return online.get(name);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Runs commandLine as if sender had typed it: a command of plugin.yml goes to the plug-in, and
	 * the console also has tempban, which another plug-in provides on a real server.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (String command : plugin.getDescription().getCommands()) {
			if (!command.equalsIgnoreCase(words[0])) continue;
			try {
				plugin.onCommand(sender, new Command(), words[0], args);
			} catch (RuntimeException e) {
				System.out.println("An error occurred in '" + commandLine + "': " + e);
			}
			return true;
		}
		if (sender == console && words[0].equalsIgnoreCase("tempban") && args.length == 2) {
			banned.add(args[0]);
			if (getPlayer(args[0]) != null) getPlayer(args[0]).kickPlayer("Banned for " + args[1]);
			return true;
		}
		System.out.println("Unknown command: " + commandLine);
		return false;
	}
}
