package me.obvilin.PunishManager;

import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Tracks a punish level per player name and raises the penalty each time /punish succeeds on that
 * player.
 */
public class PunishManager extends JavaPlugin {

	public final Logger logger = Logger.getLogger("Minecraft"); // Minecraft logger
	public static PunishManager plugin;
			
	/**
	 * Maps player name to punish level. An absent name counts as level 0, and only a successful
	 * punish, set or reset changes an entry.
	 */
	public final HashMap<String, Integer> punishLevels = new HashMap<String, Integer>(); // <Name, Level>
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription(); // Get PDF file
		this.logger.severe(pdfFile.getName() + " has been disabled"); // Spit out name and disabled to server
		}
	
	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription(); // Get PDF file
		this.logger.severe(pdfFile.getName() + " Version: " + pdfFile.getVersion() + " has been enabled"); // Spit out name and enabled to server
		
		// Configuration file setup
		this.getConfig().options().copyDefaults(true); // Get the config file, check for missings, and put it in
		// copyDefaults(true) adds missing keys from the defaults before saving, so keys read in
		// punish, such as Bantime, reach the file when the defaults hold them.
		saveConfig(); // Save the config file
		
		////////////////////////////////////////////////////////////////////////////////////////////////////////
		
	
		
	}
		
	/**
	 * Player senders pass a permission check for each subcommand, while non-player senders get
	 * none. Every path returns true, so the server never answers with the usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		boolean player_is_sender = false;
		
		if (sender instanceof Player) {
			player_is_sender = true;
		}
		
		if (player_is_sender) { // Check to see if the sender is a player
			Player player = (Player) sender; // If so then we cast it as a player instead of a sender
			
			if (commandLabel.equalsIgnoreCase("punish")) { // Command was /punish
				
				
				
				if (args.length == 0) { // /punish 
					// Both /punish and /punish help need the help permission, while the console
					// gets its list without a check.
					if (sender.hasPermission(new Permissions().canUsePunishHelp)) { // If punisher has the permission
					player.sendMessage(ChatColor.DARK_GREEN + "Punish Manager Help");
					player.sendMessage(ChatColor.YELLOW + "/punish" + ChatColor.WHITE + "                   | "+ ChatColor.BLUE + "Shows help page");
					player.sendMessage(ChatColor.YELLOW + "/punish help" + ChatColor.WHITE + "              | "+ ChatColor.BLUE + "Shows help page");
					player.sendMessage(ChatColor.YELLOW + "/punish level" + ChatColor.WHITE + "             | "+ ChatColor.BLUE + "Shows your punishment level");
					player.sendMessage(ChatColor.YELLOW + "/punish level <player>" + ChatColor.WHITE + "    | "+ ChatColor.BLUE + "Shows punish level of <player>");
					player.sendMessage(ChatColor.YELLOW + "/punish reset <player>" + ChatColor.WHITE + "    | "+ ChatColor.BLUE + "Sets the punish level of <player> to 0");
					player.sendMessage(ChatColor.YELLOW + "/punish <player> <reason>" + ChatColor.WHITE + " | "+ ChatColor.BLUE + "Punishes <player> for <reason>");
					 
				}else noPermission(player);
			
				}
				
				else if (args.length == 1){ // /punish <arg[0]>
				
					if (args[0].equalsIgnoreCase("help")) { // /punish help
						if (sender.hasPermission(new Permissions().canUsePunishHelp)){
						player.sendMessage(ChatColor.DARK_GREEN + "Punish Manager Help");
						player.sendMessage(ChatColor.YELLOW + "/punish" + ChatColor.WHITE + "                   | "+ ChatColor.BLUE + "Shows help page");
						player.sendMessage(ChatColor.YELLOW + "/punish help" + ChatColor.WHITE + "              | "+ ChatColor.BLUE + "Shows help page");
						player.sendMessage(ChatColor.YELLOW + "/punish level" + ChatColor.WHITE + "             | "+ ChatColor.BLUE + "Shows your punishment level");
						player.sendMessage(ChatColor.YELLOW + "/punish level <player>" + ChatColor.WHITE + "    | "+ ChatColor.BLUE + "Shows punish level of <player>");
						player.sendMessage(ChatColor.YELLOW + "/punish reset <player>" + ChatColor.WHITE + "    | "+ ChatColor.DARK_BLUE + "Sets punish level of <player> to 0");
						player.sendMessage(ChatColor.YELLOW + "/punish <player> <reason>" + ChatColor.WHITE + " | "+ ChatColor.BLUE + "Punishes <player> for <reason>");
					
					}else noPermission(player);
				}
					else if (args[0].equalsIgnoreCase("level")) { // /punish level 
						if (player.hasPermission(new Permissions().canUsePunishLevel)) { // If player punish level permission
							// If player has an existing punish level  
							
							int playerlevel;
							
							// A player with no entry is shown level 0.
							if (punishLevels.containsKey(player.getName()))
							playerlevel = punishLevels.get(player.getName());
							else
							playerlevel = 0; 
								
							player.sendMessage("Current punish level: " + playerlevel); // send the player message
						
						}else noPermission(player);
					
				}
			
			}else if (args.length == 2){ // /punish <arg[0]> <arg[1]>
				
					// /punish level <Player>
					if (args[0].equalsIgnoreCase("level")){
						if (player.hasPermission(new Permissions().canUsePunishLevelOther)){ // Check for permission
							Player targetPlayer = this.getServer().getPlayer(args[1]); // Get the player, specified in the command
							// Levels are kept by name, so an offline name is looked up as typed.
							String targetName = targetPlayer != null ? targetPlayer.getName() : args[1];
							int playerlevel;
							
							if (punishLevels.containsKey(targetName))
							playerlevel = punishLevels.get(targetName);
							else
							playerlevel = 0; 
								
							player.sendMessage("Current punish level: " + playerlevel); // send the player message
						}else noPermission(player);
					}
						// /punish reset <player>
						else if (args[0].equalsIgnoreCase("reset")){
							if (player.hasPermission(new Permissions().canUsePunishReset)){ // If player has the permission
							Player targetPlayer = this.getServer().getPlayer(args[1]); // Get the player, specified in the command
							// Removing the entry makes the level read as 0, so the next punish
							// starts at 1.
							punishLevels.remove(targetPlayer != null ? targetPlayer.getName() : args[1]); // Remove the player's punish level, offline names as typed
							}else noPermission(player);
					
					}else if (sender.hasPermission(new Permissions().canUsePunish)) { // If punisher has the permission
						Player targetPlayer = this.getServer().getPlayer(args[0]); // Get the player, specified in the command
						if (targetPlayer == null) { // Only online players can be warned, kicked or banned
							player.sendMessage("Punishment failed");
							return true;
						}
						// Checked before any level lookup, so an exempt target's level is never
						// read or changed on this path.
						if (targetPlayer.hasPermission(new Permissions().cantBePunished)) {
							player.sendMessage("That player cannot be punished"); // The player cannot be punished
							return true;
						}
					
						// Only one word fits here, since this branch takes exactly two arguments.
						// It is a config key that punish turns into the shown text.
						String reason = args[1]; // The reason is from config file
						if (punishLevels.containsKey(targetPlayer.getName())) { // If player exists in database
							Integer playerlevel = punishLevels.get(targetPlayer.getName()); // Get the players old punish level
							playerlevel++; // Increment the punish level
							// The new level is the old one plus one, but the map is written only
							// if punish succeeds. Stored 2 gives level 3, which is a kick, and
							// then 3 is stored. A missing reason key or a level above 5 fails and
							// keeps the old level.
							boolean punishSucsessful = punish(playerlevel, reason, targetPlayer); // Do the punishment and get the result 
							
							if (punishSucsessful){
								player.sendMessage("Punishment Delt");
							punishLevels.remove(targetPlayer.getName());
							punishLevels.put(targetPlayer.getName(), playerlevel);
							player.sendMessage("Punish Level: " + punishLevels.get(targetPlayer.getName()));
							} else
							player.sendMessage("Punishment failed"); // Punishment failed 
							
						}else { // Player does not exist in database
							// A target with no entry starts at level 1, a warning, and the entry
							// is created only on success.
							boolean punishSucsessful = punish(1, reason, targetPlayer); // Do the punishment and get the result 
							
							if (punishSucsessful){ // Punishment sucsessful
							
							player.sendMessage("Punishment Delt");
							punishLevels.put(targetPlayer.getName(), 1); // Add Player to database starting with a level of 1
							player.sendMessage("Punish Level: " + punishLevels.get(targetPlayer.getName()));
							} else player.sendMessage("Punishment failed"); // Punishment failed
							
						}
					}else noPermission(player);
			}
				
		
			else if (args.length == 3){ // /punish <arg[0]> <arg[1]> <arg[2]>
				if (args[0].equalsIgnoreCase("set")){ // /punish set
					if (player.hasPermission(new Permissions().canUsePunishSet)){ // If player has the permission
					Player targetPlayer = this.getServer().getPlayer(args[1]); // Get the player, specified in the command
					// Non-numeric input is refused. Any int is stored without dealing a
					// punishment, and the next /punish acts on that value plus one.
					int level;
					try {
						level = Integer.parseInt(args[2]);
					} catch (NumberFormatException e) {
						player.sendMessage(ChatColor.RED + "Level must be a number");
						return true;
					}
					punishLevels.put(targetPlayer != null ? targetPlayer.getName() : args[1], level); // Set player to that new level, offline names as typed
					}else noPermission(player);
			
			}
			
				
				
			
		}
			
		}else if (commandLabel.equalsIgnoreCase("SaveConfig")){
			saveConfig(); // Write the config, defaults included, back to config.yml
		}
		}
			
		else if (!player_is_sender){ 
			if (commandLabel.equalsIgnoreCase("punish")) { // Command was /punish
			
				if (args.length == 0) { // No arguments
				sender.sendMessage(ChatColor.DARK_GREEN + "Punish Manager Help");
				sender.sendMessage(ChatColor.YELLOW + "/punish" + ChatColor.WHITE + "                   | "+ ChatColor.DARK_BLUE + "Shows help page");
				sender.sendMessage(ChatColor.YELLOW + "/punish help" + ChatColor.WHITE + "              | "+ ChatColor.DARK_BLUE + "Shows help page");
				sender.sendMessage(ChatColor.YELLOW + "/punish level <player>" + ChatColor.WHITE + "    | "+ ChatColor.DARK_BLUE + "Shows punish level of <player>");
				sender.sendMessage(ChatColor.YELLOW + "/punish reset <player>" + ChatColor.WHITE + "    | "+ ChatColor.DARK_BLUE + "Sets punish level of <player> to 0");
				sender.sendMessage(ChatColor.YELLOW + "/punish <player> <reason>" + ChatColor.WHITE + " | "+ ChatColor.DARK_BLUE + "Punishes <player> for <reason>");
		
				
			}
				
			else if (args.length == 1){ // /punish <arg[0]>
		
				if (args[0].equalsIgnoreCase("help")) { // /punish help
					sender.sendMessage(ChatColor.DARK_GREEN + "Punish Manager Help");
					sender.sendMessage(ChatColor.YELLOW + "/punish" + ChatColor.WHITE + "                   | "+ ChatColor.DARK_BLUE + "Shows help page");
					sender.sendMessage(ChatColor.YELLOW + "/punish help" + ChatColor.WHITE + "              | "+ ChatColor.DARK_BLUE + "Shows help page");
					sender.sendMessage(ChatColor.YELLOW + "/punish level <player>" + ChatColor.WHITE + "    | "+ ChatColor.DARK_BLUE + "Shows punish level of <player>");
					sender.sendMessage(ChatColor.YELLOW + "/punish reset <player>" + ChatColor.WHITE + "    | "+ ChatColor.DARK_BLUE + "Sets punish level of <player> to 0");
					sender.sendMessage(ChatColor.YELLOW + "/punish <player> <reason>" + ChatColor.WHITE + " | "+ ChatColor.DARK_BLUE + "Punishes <player> for <reason>");
		
				}
				else if (args[0].equalsIgnoreCase("level")) { // /punish level 
					// The console has no punish level of its own.
					sender.sendMessage("You must be an online player to use this command");
				}
		
		
			}else if (args.length == 2){ // /punish <arg[0]> <arg[1]>
		
				// /punish level <Player>
				if (args[0].equalsIgnoreCase("level")){ // /punish level
					Player targetPlayer = this.getServer().getPlayer(args[1]); // Get the player, specified in the command
					String targetName = targetPlayer != null ? targetPlayer.getName() : args[1]; // Offline names as typed
					int playerlevel; // Get the players punish level
					
					if (punishLevels.containsKey(targetName))
					playerlevel = punishLevels.get(targetName);
					else
					playerlevel = 0; 
					
					sender.sendMessage("Current punish level: " + playerlevel); // send the player message
				}else {
					// getPlayer only finds online players and returns null otherwise, so offline
					// names cannot be punished from here.
					if (this.getServer().getPlayer(args[0]) != null) { // Player must exist 
					Player targetPlayer = this.getServer().getPlayer(args[0]); // Get the player, specified in the command
					
					if (targetPlayer.hasPermission(new Permissions().cantBePunished)) {
						sender.sendMessage("That player cannot be punished"); // The player cannot be punished
						return true;
					}
					
					String reason = args[1]; // The reason is from config file
					if (punishLevels.containsKey(targetPlayer.getName())) { // If player exists in database
						Integer playerlevel = punishLevels.get(targetPlayer.getName()); // Get the players old punish level
						playerlevel++; // Increment the punish level
						boolean punishSucsessful = punish(playerlevel, reason, targetPlayer); // Do the punishment and get the result 
						
						if (punishSucsessful){
						sender.sendMessage("Punishment Delt");
						punishLevels.remove(targetPlayer.getName());
						punishLevels.put(targetPlayer.getName(), playerlevel);
						sender.sendMessage("Punish Level: " + punishLevels.get(targetPlayer.getName()));
						} else
						sender.sendMessage("Punishment failed"); // Punishment failed 
						
					}else { // Player does not exist in database
						boolean punishSucsessful = punish(1, reason, targetPlayer); // Do the punishment and get the result 
						
						if (punishSucsessful){ // Punishment sucsessful
						
						sender.sendMessage("Punishment Delt");
						punishLevels.put(targetPlayer.getName(), 1); // Add Player to database starting with a level of 1
						sender.sendMessage("Punish Level: " + punishLevels.get(targetPlayer.getName()));
						} else sender.sendMessage("Punishment failed"); // Punishment failed 
						
					}
				}
			}
					
				
				
					
					
		}
			
		}
		}
		
		return true;
	
	}
	
	/**
	 * Denial message for player senders only; it takes a Player, so console paths never call it.
	 */
	private void noPermission(Player player) {
		player.sendMessage(ChatColor.RED + "You do not have permission to preform this command");
		
	}

	/**
	 * Deals the penalty for punishLevel: 1 or 2 warn, 3 kicks, 4 tempbans, and 5 bans and kicks.
	 * It returns false and does nothing when reasonKey is not in the config or the level is
	 * outside 1 to 5, and callers then keep the old level.
	 */
	public boolean punish(Integer punishLevel, String reasonKey, Player targetPlayer) {
		String reason = null; // Reason is empty
		if (this.getConfig().contains(reasonKey)) // Does reason exist?
		reason = this.getConfig().getString(reasonKey);
		// Checked before any action, so an unknown key never warns, kicks or bans.
		if (reason == null) return false; // If reason doesnt exist then punish cannot be delt
		
		if (punishLevel == 1 || punishLevel == 2){
			targetPlayer.sendMessage(ChatColor.RED + "Warning: " + reason);
			return true;
		}
		if (punishLevel == 3){
		targetPlayer.kickPlayer(ChatColor.RED + reason); // Punishment is a kick
		return true;
		}
		
		if (punishLevel == 4){ // Punishment is a temp ban
			// Runs tempban as the console with the configured Bantime. The dispatch result is
			// ignored, and the reason is not passed on.
			this.getServer().dispatchCommand(this.getServer().getConsoleSender(), "tempban " + targetPlayer.getName() + " " + this.getConfig().getString("Bantime")); // Do the command in the console to make it temp ban the player
		return true;
		}
		
		if (punishLevel == 5){ // Punishment is a full ban
		// Banning does not disconnect an online player, so the kick follows.
		targetPlayer.setBanned(true);
		targetPlayer.kickPlayer(reason);
		return true;
		}
		
		return false; // No punishment for this level
	}
	

	
}
