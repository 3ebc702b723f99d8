// Stand-in for the Bukkit API, which can't be had here: one who types commands. The console
// prints its messages as they are and holds every permission node.
package org.bukkit.command;

import java.util.Set;

import org.bukkit.permissions.Permission;

public class CommandSender {
	private final String name;
	private final Set<String> nodes; // Lower case; null for the console

	public CommandSender(String name, Set<String> nodes) {
		this.name = name;
		this.nodes = nodes;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public boolean hasPermission(Permission permission) {
		return nodes == null || nodes.contains(permission.getName().toLowerCase());
	}
}
