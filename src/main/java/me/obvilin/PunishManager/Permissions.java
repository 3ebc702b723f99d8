/*
 * Holds the permission nodes that the /punish handler checks, building a fresh set of Permission
 * objects for each instance it creates.
 */
package me.obvilin.PunishManager;

import org.bukkit.permissions.Permission;

public class Permissions {	
	// Create new permissions
	
	public Permission canUsePunish = new Permission("PunishManager.use");
	public Permission canUsePunishLevel = new Permission("PunishManager.use.level");
	public Permission canUsePunishLevelOther = new Permission("PunishManager.use.levelOther");
	public Permission canUsePunishHelp = new Permission("PunishManager.use.help");
	public Permission canUsePunishPunish = new Permission("PunishManager.use.punish");
	/**
	 * A target holding this node is refused before any punishment is dealt or its level changes.
	 */
	public Permission cantBePunished = new Permission("PunishManager.excempt");
	public Permission canUsePunishReset = new Permission("PunishManager.use.reset");
	public Permission canUsePunishSet = new Permission("PunishManager.use.set");
	


}
