/*
 * Holds the Bukkit listeners that act on players whose UUID is a key in MainClass.parkour, which
 * maps each player to a parkour id. Move events check the finish point, death blocks and
 * gold-block checkpoints; checkpoints are kept in MainClass.lastSavePoint. Damage and hunger are
 * cancelled for those players. Sign creation formats the join signs that right-clicks later use to
 * join, and an operator's join triggers the version check.
 */
package plugin.SDS.EpicParkour;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class Events implements Listener {

	private MainClass main;
	private FileConfiguration config;

	public Events(MainClass plugin) {
		this.main = plugin;
		this.config = main.getConfig();
	}

	/*
	 * Check if the player is at the end of the parkour all the time
	 */
	@EventHandler
	public void onWalk(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		UUID uuid = player.getUniqueId();
		if(main.parkour.containsKey(uuid)) {
			String parkourid = main.parkour.get(uuid);
			// The world is looked up by its stored name on every move, and the code compares it by
			// reference with the player's world further down.
			World world = Bukkit.getWorld(config.getString("Storage.Parkours." + parkourid + ".World"));
			int endX = config.getInt("Storage.Parkours." + parkourid + ".End.X");
			int endY = config.getInt("Storage.Parkours." + parkourid + ".End.Y");
			int endZ = config.getInt("Storage.Parkours." + parkourid + ".End.Z");
			int playerX = player.getLocation().getBlockX();
			int playerY = player.getLocation().getBlockY();
			int playerZ = player.getLocation().getBlockZ();
			World playerWorld = player.getWorld();
			// The whole block position must match. With an end of 10,64,-3, a player standing at
			// 10.7, 64.0, -2.2 is in block 10,64,-3 and finishes.
			if(endX == playerX && endY == playerY && endZ == playerZ && world == playerWorld) {
				String pname = config.getString("Storage.Parkours." + parkourid + ".Name");
				player.sendMessage(ChatColor.GREEN + "You finished " + pname + "!");
				GameMode gamemode = GameMode.valueOf(config.getString("Settings.Gamemode_After_Parkour"));
				player.setGameMode(gamemode);
				// The player leaves the map here, so later move events skip all parkour checks for
				// them.
				main.parkour.remove(uuid);

				// Putting the constant first means a parkour with no Reward.type just gives
				// nothing.
				if("item".equalsIgnoreCase(config.getString("Storage.Parkours." + parkourid + ".Reward.type"))){
					Material item = Material.getMaterial(config.getString("Storage.Parkours." + parkourid + ".Reward.item"));
					int quantity = config.getInt("Storage.Parkours." + parkourid + ".Reward.quantity");
					player.getInventory().addItem(new ItemStack(item, quantity));
				}
			}

			// The Y value is lowered by one to look at the block under the player's feet. The
			// increments below restore the feet level so it can be compared with the saved
			// checkpoint.
			playerY--;
			Location loc = player.getLocation();
			loc.setY(playerY);
			Location lastSavepoint = main.lastSavePoint.get(player.getUniqueId());

			if(loc.getBlock().getType() == Material.STAINED_CLAY) {
				playerY++;

				int data = loc.getBlock().getData();

				// Only data value 14 sends the player back to the last checkpoint; stained clay
				// with any other data value has no effect.
				if(data == 14) {

					player.sendMessage(ChatColor.RED + "You standed on a death block!");
					player.teleport(lastSavepoint);

				}
			}
			if(loc.getBlock().getType() == Material.GOLD_BLOCK) {
				playerY++;

				int LSPX = lastSavepoint.getBlockX();
				int LSPY = lastSavepoint.getBlockY();
				int LSPZ = lastSavepoint.getBlockZ();

				// A checkpoint is saved only when the block position differs from the stored one,
				// so walking within the same block does not repeat the message. The full location,
				// facing included, is what gets saved.
				if(LSPX != playerX || LSPY != playerY || LSPZ != playerZ) {
					player.sendMessage(ChatColor.GREEN + "Set checkpoint");
					main.lastSavePoint.put(uuid, player.getLocation());
				}
			}

		}
	}

	/*
	 * Prevents the player from taking damage in parkours
	 */
	@EventHandler
	public void onTakeDamage(EntityDamageEvent event) {
		if(event.getEntity() instanceof Player){
			Player player = (Player) event.getEntity();
			if(main.parkour.containsKey(player.getUniqueId())) {
				// Every kind of damage is cancelled, not only falls.
				event.setCancelled(true);
			}
		}
	}

	/*
	 * Prevents the player from getting hunger in parkours
	 */
	@EventHandler
	public void onHunger(FoodLevelChangeEvent event) {
		if(event.getEntity() instanceof Player){
			Player player = (Player) event.getEntity();
			if(main.parkour.containsKey(player.getUniqueId())) {
				event.setCancelled(true);
			}
		}
	}

	/*
	 * Detects when the player rightclicks the sign and will start the parkour for them
	 */
	@EventHandler
	public void onClick(PlayerInteractEvent event){

		Block block = event.getClickedBlock();

		// Left clicks and clicks on air are ignored before the block is used.
		if(event.getAction() != Action.RIGHT_CLICK_BLOCK || block == null) return;
		if(!(block.getType() == Material.WALL_SIGN || block.getType() == Material.SIGN_POST)) return;	

		// The type check above ensures the block's state is a Sign.
		Sign sign = (Sign) block.getState();
		String line1 = sign.getLine(0);
		String line2 = sign.getLine(1);

		ArrayList<String> parkours = new ArrayList<String>();
		for(String id : config.getConfigurationSection("Storage.Parkours").getKeys(false)){
			parkours.add(id);
		}

		// The blue header and the id on the second line are what onSignChange writes. The colour
		// is stripped from the second line to remove its yellow prefix before it is matched
		// against the ids.
		if(line1.equalsIgnoreCase(ChatColor.BLUE + "[EpicParkour]") && parkours.contains(ChatColor.stripColor(line2))){
			Player player = event.getPlayer();
			main.joinParkour(player, ChatColor.stripColor(line2));
		}
	}

	/*
	 * When the sign is created, make it have some colors and check if the ID actually exists
	 */
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		Player player = event.getPlayer();
		// Without permission the sign is left exactly as typed.
		if(!(player.isOp() || player.hasPermission("EpicParkour.signs"))) return;

		String line1 = event.getLine(0);
		String line2 = event.getLine(1);

		if(line1.equalsIgnoreCase("[EpicParkour]")){

			ArrayList<String> parkours = new ArrayList<String>();
			for(String id : config.getConfigurationSection("Storage.Parkours").getKeys(false)){
				parkours.add(id);
			}

			// The id must match the raw second line exactly, including its case.
			if(parkours.contains(line2)){
				event.setLine(0, ChatColor.BLUE + "[EpicParkour]");
				event.setLine(1, ChatColor.YELLOW + line2);
				player.sendMessage(ChatColor.GREEN + "Succesfully created the sign!");
			}else{
				// An unknown id still gets the header, but its second line is replaced, so
				// clicking the sign joins nothing.
				event.setLine(0, ChatColor.BLUE + "[EpicParkour]");
				event.setLine(1, ChatColor.RED + "ID NOT EXIST!");
				player.sendMessage(ChatColor.RED + line2 + " does not exist!");
				return;

			}
		}
	}

	/*
	 * Checks for a new version
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// Only operators trigger the version check, and it runs on every one of their joins.
		if(player.isOp()) main.versionChecker();
	}
}
