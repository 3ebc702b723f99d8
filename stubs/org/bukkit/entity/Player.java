// Stand-in for the Bukkit API, which can't be had here: an online player of the stand-in server.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final Server server;

	public Player(Server server, String name, Set<String> nodes) {
		super(name, nodes);
		this.server = server;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public void kickPlayer(String message) {
		System.out.println(getName() + " was kicked: " + message);
		server.online.remove(getName());
	}

	public void setBanned(boolean banned) {
		if (banned) server.banned.add(getName());
		else server.banned.remove(getName());
	}
}
