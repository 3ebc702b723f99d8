// Stand-in for the Bukkit API, which can't be had here: the command handed to onCommand.
package org.bukkit.command;

public class Command {
}
