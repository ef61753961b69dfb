/*
 * Handles the epicparkour command by dispatching on its first argument to the create, delete, set,
 * join, leave and list subcommands. Parkour data lives in the plugin configuration under
 * Storage.Parkours.<id>, with Name, World, Start, End and Reward keys, and every change is written
 * to disk at once through main.saveConfig(). Joining is delegated to
 * MainClass.joinParkour. Leaving removes the player's UUID from MainClass.parkour, the same map
 * the move, damage and hunger listeners check. A true return marks the command as handled; false
 * lets Bukkit show the command's usage text.
 */
package plugin.SDS.EpicParkour;

import java.util.UUID;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Commands implements Listener, CommandExecutor{

	private MainClass main;
	/**
	 * Taken from the plugin at construction, so every subcommand reads and writes the same
	 * configuration object that main.saveConfig() persists.
	 */
	private FileConfiguration config;

	public Commands(MainClass plugin){
		this.main = plugin;
		this.config = main.getConfig();
	}

	/**
	 * Compared case-insensitively with the command name, so any other command routed to this
	 * executor falls through to return false.
	 */
	public String commandName = "epicparkour";
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase(commandName)) {
			if(args.length == 0){
				sender.sendMessage(ChatColor.RED + "Usage: /epicparkour [create],[list],[delete],[set],[join],[leave]..");
				return true;
			}

			/*
			 * Creating a parkour
			 */
			if(args[0].equalsIgnoreCase("create")) {
				if(sender instanceof Player){
					Player player = (Player) sender;
					//Check if the player has the permission
					if(!(player.hasPermission("EpicParkour.create") || player.isOp())) {
						player.sendMessage(config.getString("Settings.Not_enough_perm_message"));
						return true;
					}

					//If the player didn't provide the name as argument then send the help message
					if(args.length == 1 || args.length == 2){
						player.sendMessage(ChatColor.RED + "Usage: /epicparkour create [id] [name]");
						return true;
					}

					String id = args[1];

					//Check if the parkour doesn't already exist
					if(config.contains("Storage.Parkours." + id)){
						player.sendMessage(ChatColor.RED + "That parkour already exists!");
						return true;
					}

					//Get name
					String name = args[2];

					//Gets all the informations of the parkour that has to be saved
					String world = player.getWorld().getName();
					// Block coordinates are whole numbers, and pitch and yaw are rounded to the
					// nearest integer; a yaw of -90.6 is stored as -91.
					int x = player.getLocation().getBlockX();
					int y = player.getLocation().getBlockY();
					int z = player.getLocation().getBlockZ();
					int pitch = Math.round(player.getLocation().getPitch());
					int yaw = Math.round(player.getLocation().getYaw());

					//Save all the informations about the parkour
					config.set("Storage.Parkours." + id + ".Name", name);
					config.set("Storage.Parkours." + id + ".World", world);
					config.set("Storage.Parkours." + id + ".Start.X", x);
					config.set("Storage.Parkours." + id + ".Start.Y", y);
					config.set("Storage.Parkours." + id + ".Start.Z", z);
					config.set("Storage.Parkours." + id + ".Start.Pitch", pitch);
					config.set("Storage.Parkours." + id + ".Start.Yaw", yaw);
					main.saveConfig();
					player.sendMessage(ChatColor.GREEN + "Succesfully created " + ChatColor.YELLOW + id + ChatColor.GREEN + " with the name " + ChatColor.LIGHT_PURPLE + name);
					return true;
				} else {
					sender.sendMessage(ChatColor.RED + "Only players can create a parkour!");
					return true;
				}
			}

			/*	
			 * Delete a parkour
			 */
			else if(args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("remove")) {
				if(sender.hasPermission("EpicParkour.delete") || sender.isOp()) {
					if(args.length == 1) {
						sender.sendMessage(ChatColor.RED + "Usage: /epicparkour delete [id]");
						return true;
					} else {
						String id = args[1];
						if(config.contains("Storage.Parkours." + id)){
							// Setting the section to null removes the whole subtree, so Start, End
							// and Reward are deleted together with the name.
							config.set("Storage.Parkours." + id, null);
							main.saveConfig();
							sender.sendMessage(ChatColor.GOLD + "Succesfully deleted " + id);
							return true;
						}else{
							sender.sendMessage(ChatColor.RED + "That parkour doesn't exist!");
							return true;
						}
					}
				} else {
					sender.sendMessage(config.getString("Settings.Not_enough_perm_message"));
					return true;
				}	
			}

			/*
			 * Set a variable in the parkour (without permission this falls through and returns false)
			 */
			else if(args[0].equalsIgnoreCase("set") && (sender.hasPermission("EpicParkour.set") || sender.isOp())) {
				// Three arguments (set, id, field) are the minimum; a missing field name only
				// shows this usage line.
				if(args.length == 1 || args.length == 2){
					sender.sendMessage(ChatColor.RED + "Usage: /epicparkour set [id] [name],[start],[end],[reward]");
					return true;
				} else {

					//Get the id
					String id = args[1];

					//Check if the parkour exists
					if(!config.contains("Storage.Parkours." + id)) {
						sender.sendMessage(ChatColor.RED + "That parkour doesn't exist!");
						return true;
					}

					//Set the name
					if(args[2].equalsIgnoreCase("name")){
						if(args.length == 3){
							sender.sendMessage(ChatColor.RED + "Usage: /epicparkour set [id] name 'name'");
							return true;
						}
						// Only the single word after "name" is used, in the same way as create.
						String name = args[3];
						config.set("Storage.Parkours." + id + ".Name", name);
						main.saveConfig();
						sender.sendMessage(ChatColor.GREEN + "Succesfully renamed " + ChatColor.YELLOW + id + ChatColor.GREEN + " with the new name " + ChatColor.LIGHT_PURPLE + name);
						return true;
					}

					//Set the start position
					else if(args[2].equalsIgnoreCase("start")){
						if(sender instanceof Player){
							Player player = (Player) sender;
							String world = player.getWorld().getName();
							int x = player.getLocation().getBlockX();
							int y = player.getLocation().getBlockY();
							int z = player.getLocation().getBlockZ();
							int pitch = Math.round(player.getLocation().getPitch());
							int yaw = Math.round(player.getLocation().getYaw());
							// World is rewritten with the start point, and the end point has no
							// world of its own, so the finish check uses the world where the start
							// was last set.
							config.set("Storage.Parkours." + id + ".World", world);
							config.set("Storage.Parkours." + id + ".Start.X", x);
							config.set("Storage.Parkours." + id + ".Start.Y", y);
							config.set("Storage.Parkours." + id + ".Start.Z", z);
							config.set("Storage.Parkours." + id + ".Start.Pitch", pitch);
							config.set("Storage.Parkours." + id + ".Start.Yaw", yaw);
							main.saveConfig();
							player.sendMessage(ChatColor.GREEN + "Succesfully set the start position for " + id);
							return true;
						}else{
							sender.sendMessage(ChatColor.RED + "Only players can set the start position of a parkour!");
							return true;
						}
					}
					
					//Sets the end position
					else if(args[2].equalsIgnoreCase("end")) {
						if(sender instanceof Player){
							final Player player = (Player) sender;
							final int x = player.getLocation().getBlockX();
							final int y = player.getLocation().getBlockY();
							final int z = player.getLocation().getBlockZ();
							// Only block coordinates are kept for the end; the move listener
							// compares them with the player's block position.
							config.set("Storage.Parkours." + id + ".End.X", x);
							config.set("Storage.Parkours." + id + ".End.Y", y);
							config.set("Storage.Parkours." + id + ".End.Z", z);
							main.saveConfig();
							player.sendMessage(ChatColor.GREEN + "Succesfully set the end position for " + id);
							return true;
						}else{
							sender.sendMessage(ChatColor.RED + "Only players can set the end position of a parkour!");
							return true;
						}
					}
					
					//Set the reward
					else if(args[2].equalsIgnoreCase("reward")){
						if(args.length == 3){
							sender.sendMessage(ChatColor.RED + "Usage: /epicparkour set [id] reward handitem OR [item] <quantity>");
							return true;
						}

						//Set the reward from the hand item
						if(args[3].equalsIgnoreCase("handitem")){
							if(sender instanceof Player){
								Player player = (Player) sender;
								// Both the type and the stack size of the held item are copied, so
								// holding 16 arrows stores ARROW with quantity 16.
								Material item = player.getInventory().getItemInMainHand().getType();
								int quantity = player.getInventory().getItemInMainHand().getAmount();
								config.set("Storage.Parkours." + id + ".Reward.item", item.toString());
								config.set("Storage.Parkours." + id + ".Reward.type", "item");
								config.set("Storage.Parkours." + id + ".Reward.quantity", quantity);
								main.saveConfig();
								player.sendMessage(ChatColor.GREEN + "Succesfully set the reward to " + quantity + " " + item.toString().toLowerCase());
								return true;
							}else{
								sender.sendMessage(ChatColor.RED + "Only players can use this command!");
								return true;
							}

						}else if(Material.matchMaterial(args[3].toUpperCase()) != null){
							// A numeric fifth argument sets the quantity, so "set a1 reward
							// diamond 5" stores DIAMOND and 5; without one the quantity falls back
							// to 1.
							if(args.length > 4 && NumberUtils.isNumber(args[4]) && !args[4].equals(null)){
								int quantity = (int) NumberUtils.createNumber(args[4]).doubleValue();
								config.set("Storage.Parkours." + id + ".Reward.item", args[3].toUpperCase());
								config.set("Storage.Parkours." + id + ".Reward.type", "item");
								config.set("Storage.Parkours." + id + ".Reward.quantity", quantity);
								main.saveConfig();
								sender.sendMessage(ChatColor.GREEN + "Succesfully set the reward to " + quantity + " " + args[3]);
								return true;
							}else{
								config.set("Storage.Parkours." + id + ".Reward.item", args[3].toUpperCase());
								config.set("Storage.Parkours." + id + ".Reward.type", "item");
								config.set("Storage.Parkours." + id + ".Reward.quantity", 1);
								main.saveConfig();
								sender.sendMessage(ChatColor.GREEN + "Succesfully set the reward to 1 " + args[3]);
								return true;
							}
						}else{
							sender.sendMessage(ChatColor.RED + args[3] + " is not a valid item!");
							return true;
						}

					}else{
						sender.sendMessage(ChatColor.RED + "Usage: /epicparkour set [id] [name],[start],[end],[reward]");
						return true;
					}
				}
			}

			/*	
			 * Join a parkour
			 */
			else if(args[0].equalsIgnoreCase("join")) {
				if(sender instanceof Player){

					Player player = (Player) sender;

					if(args.length == 1) {
						player.sendMessage(ChatColor.RED + "Usage: /epicparkour join [id]");
						return true;
					}

					//Get the ID
					String id = args[1];

					//Check if the parkour exists
					if(!config.contains("Storage.Parkours." + id)){
						player.sendMessage(ChatColor.RED + "That parkour doesn't exist!");
						return true;
					}

					//Make the player join the parkour
					main.joinParkour(player, id);
					return true;
				}else{
					sender.sendMessage(ChatColor.RED + "Only players can use this command!");
					return true;
				}
			}
			
			/*
			 * Leaving a parkour
			 */
			else if(args[0].equalsIgnoreCase("leave")) {
				if(sender instanceof Player){
					final Player player = (Player) sender;
					UUID uuid = player.getUniqueId();
					if(main.parkour.containsKey(uuid)) {
						// Removing the UUID ends the damage, hunger and finish handling in the
						// listeners for this player.
						main.parkour.remove(uuid);
						sender.sendMessage(ChatColor.GREEN + "Succesfully left the parkour");
						// The setting must exactly match a GameMode constant name, because valueOf
						// is case-sensitive and throws IllegalArgumentException for any other
						// text.
						GameMode gamemode = GameMode.valueOf(config.getString("Settings.Gamemode_After_Parkour"));
						player.setGameMode(gamemode);
						return true;
					} else {
						sender.sendMessage(ChatColor.RED + "You are not in a parkour!");
						return true;
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Only players can use this command!");
					return true;
				}
			}
			
			/*
			 * List all the parkours
			 */
			else if(args[0].equalsIgnoreCase("list")) {
				if(sender.hasPermission("EpicParkour.list") || sender.isOp()) {
					String messagelist = "";
					// getKeys(false) returns only the direct children, which are the parkour ids,
					// not their nested Start or End keys.
					for(String parkourid : config.getConfigurationSection("Storage.Parkours").getKeys(false)) {
						String parkourname = config.getString("Storage.Parkours." + parkourid + ".Name");
						// Every entry ends in ", ", so the single message line always has a
						// trailing comma, for example "a1 (Jump), b2 (Tower), ".
						messagelist += ChatColor.GREEN + parkourid + " (" + parkourname + "), ";
					}
					sender.sendMessage(messagelist);
					return true;
				} else {
					sender.sendMessage(config.getString("Settings.Not_enough_perm_message"));
					return true;
				}
			}
		}				
		// An unknown subcommand also ends here.
		return false;
	}
}
