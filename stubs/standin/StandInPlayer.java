/*
 * Stand-in for the Bukkit API's host, a Minecraft server: a player on the stand-in server, with
 * the inventory that the plug-in uses.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final UUID uuid;
	final Set<String> permissions = new HashSet<String>();
	final Items inventory = new Items();
	boolean online, op;
	Location location;
	GameMode gameMode = GameMode.SURVIVAL;
	double health = 20;
	int foodLevel = 20;

	StandInPlayer(StandInServer server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
		// As a server in offline mode makes it from the name
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUniqueId() { return uuid; }

	public World getWorld() { return location.getWorld(); }

	public Location getLocation() { return location.clone(); }

	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	public void sendMessage(String message) { server.print(name, message); }

	// True for granted permissions only
	public boolean hasPermission(String permission) { return permissions.contains(permission); }

	public boolean isOp() { return op; }

	public void setGameMode(GameMode mode) { gameMode = mode; }

	public PlayerInventory getInventory() { return inventory; }

	public void setFoodLevel(int value) { foodLevel = value; }

	public void setHealth(double value) { health = value; }

	// What the show action prints
	public String toString() {
		return String.format("%s in %s at %s %s %s, yaw %s, pitch %s, %s, health %s, food %s, hand %s, inventory %s", name, getWorld().getName(),
				location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch(), gameMode, health, foodLevel,
				inventory.getItemInMainHand(), inventory);
	}

	// Thirty-six slots, the first of them in the main hand
	static class Items implements PlayerInventory {
		final ItemStack[] slots = new ItemStack[36];

		public ItemStack getItemInMainHand() { return slots[0] != null ? slots[0] : new ItemStack(Material.AIR, 0); }

		public void clear() { Arrays.fill(slots, null); }

		// Each item goes to the first empty slot
		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
			for(int i = 0; i < items.length; i++) {
				int free = Arrays.asList(slots).indexOf(null);
				if(free < 0) left.put(i, items[i]);
				else slots[free] = items[i];
			}
			return left;
		}

		public String toString() {
			return Arrays.stream(slots).filter(Objects::nonNull).collect(Collectors.toList()).toString();
		}
	}
}
