/*
 * Bukkit plugin entry point that wires a command executor and an event listener into the server on
 * enable, checks a remote version string, and moves players into parkour courses defined in the
 * config. joinParkour reads a course's world and start position from config, records the player in
 * the parkour and lastSavePoint maps keyed by UUID, and resets their state, while onDisable drops
 * those entries again. The maps are public and this instance is handed to Commands and Events.
 */
package plugin.SDS.EpicParkour;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin {
	
	//General Declarations
	FileConfiguration config = getConfig();
	//Commands
	private Commands commands= new Commands(this);
	//Hashmaps for stuff
	public HashMap<UUID, String> parkour = new HashMap<>();
	/**
	 * Location a player is sent back to, set to the start position when they join.
	 */
	public HashMap<UUID, Location> lastSavePoint = new HashMap<UUID, Location>();
	public HashMap<UUID, ItemStack[]> playerInventory = new HashMap<>();
	//API Key
	private String key = "key=YOUR_API_KEY&resource=";

	public void onEnable() {
		getCommand(commands.commandName).setExecutor(commands);
		if(getConfig().getBoolean("Settings.EnableDisableColour")) {
			getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "EpicParkour enabled!");
		} else {
			getServer().getConsoleSender().sendMessage("EpicParkour enabled!");
		}
		// The version check runs before loadConfig and before the listener is registered, and it
		// waits on the network call.
		versionChecker();
		loadConfig();
		getServer().getPluginManager().registerEvents(new Events(this), this);
		
	}

	public void onDisable() {
		if(getConfig().getBoolean("Settings.EnableDisableColour")) {
			getServer().getConsoleSender().sendMessage(ChatColor.RED + "EpicParkour disabled!");
		} else {
			getServer().getConsoleSender().sendMessage("EpicParkour disabled!");
		}
		// Walks every player the server has seen and removes each one's entries from both maps;
		// players not in a map are passed over by the containsKey checks.
		for(OfflinePlayer player: Bukkit.getOfflinePlayers()) {
			UUID uuid = player.getUniqueId();
			//If parkour map contains UUID of player, remove it
			if(this.parkour.containsKey(uuid)) {
				this.parkour.remove(uuid);
			}
			//if last save point contains UUID of player, remove it
			if(this.lastSavePoint.containsKey(uuid)) {
				this.lastSavePoint.remove(uuid);
			}
		}
		
		
	}
	
	public void loadConfig() {
		getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
	
	public void versionChecker() {
		try {
            HttpsURLConnection con = (HttpsURLConnection) new URL("https://www.spigotmc.org/api/general.php").openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            // The request body is the key prefix followed by the resource number, so it ends with
            // "resource=60977".
            con.getOutputStream().write((key + "60977").getBytes("UTF-8"));
            String version = (new BufferedReader(new InputStreamReader(con.getInputStream()))).readLine();
            // Any reply other than this exact literal sends the notice to the console and to
            // online operators.
            if(!(version.equals("Alpha 1.0.1"))) {
            	getServer().getConsoleSender().sendMessage(ChatColor.RED + "A new version is available for EpicParkour! You can download it at https://www.spigotmc.org/resources/epic-parkour.60977/" );
            	for(Player p : Bukkit.getOnlinePlayers())  {
            		if(p.isOp()) {
            			p.sendMessage(ChatColor.RED + "A new version is available for EpicParkour! You can download it at https://www.spigotmc.org/resources/epic-parkour.60977/" );
            		}    
            	}
            }
        }
        catch (MalformedURLException exception) {
            exception.printStackTrace();
        }
        catch (IOException exception) {
        	getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not make the connection to SpigotMC.org");
            exception.printStackTrace();
        }
	}
	
	public void joinParkour(Player player, String id) {
		if(!this.parkour.containsKey(player.getUniqueId())) {
			//Set values for location
			World world = Bukkit.getWorld(this.config.getString("Storage.Parkours." + id + ".World"));
			int x = this.config.getInt("Storage.Parkours." + id + ".Start.X");
			int y = this.config.getInt("Storage.Parkours." + id + ".Start.Y");
			int z = this.config.getInt("Storage.Parkours." + id + ".Start.Z");
			// Pitch and yaw are read as integers and widened to float; the Location constructor
			// below takes yaw before pitch.
			float pitch = this.config.getInt("Storage.Parkours." + id + ".Start.Pitch");
			float yaw = this.config.getInt("Storage.Parkours." + id + ".Start.Yaw");
			//Create location
			Location loc = new Location(world, x, y, z, yaw, pitch);
			//Get game mode
			GameMode gamemode = GameMode.valueOf(this.config.getString("Settings.Parkour_Gamemode"));
			//adds player UUID and parkour id to the parkour hashmap
			this.parkour.put(player.getUniqueId(), id);
			//Teleport player to location
			player.teleport(loc);
			//Send message to user
			player.sendMessage(ChatColor.GREEN + "Joined " + this.config.getString("Storage.Parkours." + id + ".Name") +"!");
			//Set players Gamemode
			player.setGameMode(gamemode);
			//Make last save point = start location
			this.lastSavePoint.put(player.getUniqueId(), player.getLocation());
			//clear players inventory, set food level and health
			player.getInventory().clear();
			// 20 is a full food bar and 20.0 the default maximum health.
			player.setFoodLevel(20);
			player.setHealth(20D);
		} else {
			player.sendMessage(ChatColor.RED + "You are already in a parkour!");
		}
		
	}

}
