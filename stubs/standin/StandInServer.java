/*
 * Stand-in for the Bukkit API's host, a Minecraft server: a console program that does the server's
 * part for the plug-in and no more. It loads the plug-in that plugin.yml names, then reads one
 * action a line (join, perm, cmd, move, block, hold, sign, click, damage, hunger, show, stop), acts
 * as the server and its players would, and prints each message as "[console] text" or
 * "[<player>] text". Its folder, the first argument or the working directory, holds plugins/.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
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
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ConsoleCommandSender {
	private final File folder;
	private final PrintStream out;
	private final Map<String, StandInWorld> worlds = new HashMap<String, StandInWorld>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final JavaPlugin plugin;

	// Loads and enables the plug-in as a server does
	public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		// Only onEnable is called on the new plug-in, unlike a Bukkit server, which calls onLoad
		// before onEnable.
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		try {
			SpigotStandIn.start(new File("stubs/spigotmc-versions.txt"));
		} catch(IOException e) {
			out.println("The SpigotMC stand-in did not start: " + e);
		}
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
		} while(server.act(line == null ? "stop" : line));
		System.exit(0);
	}

	// Carries out one action; false once stopped
	public boolean act(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch(a[0]) {
			case "":
				break;
			case "join": {
				StandInPlayer player = player(a[1]);
				player.online = true;
				player.op |= a.length > 2 && a[2].equals("op");
				callEvent(new PlayerJoinEvent(player));
				break;
			}
			case "perm":
				player(a[1]).permissions.add(a[2]);
				break;
			case "cmd": {
				CommandSender sender = a[1].equals("console") ? this : online(a[1]);
				PluginCommand command = plugin.getCommand(a[2]);
				if(command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
				else command.execute(sender, a[2], Arrays.copyOfRange(a, 3, a.length));
				break;
			}
			case "move": {
				StandInPlayer player = online(a[1]);
				Location at = player.location;
				boolean turn = a.length > 6;
				player.location = new Location(a.length > 7 ? world(a[7]) : at.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
						Double.parseDouble(a[4]), turn ? Float.parseFloat(a[5]) : at.getYaw(), turn ? Float.parseFloat(a[6]) : at.getPitch());
				// The player's location is already changed before the event is called, and it
				// stays changed even if a listener cancels the event, unlike Bukkit, where
				// cancelling a PlayerMoveEvent keeps the player at the old location.
				callEvent(new PlayerMoveEvent(player));
				break;
			}
			case "block": {
				StandInBlock block = block(world(a.length > 6 ? a[6] : "world"), a, 1);
				block.type = Material.valueOf(a[4]);
				block.data = a.length > 5 ? Byte.parseByte(a[5]) : 0;
				break;
			}
			case "hold":
				online(a[1]).inventory.slots[0] = new ItemStack(Material.valueOf(a[2]), Integer.parseInt(a[3]));
				break;
			case "sign": {
				StandInPlayer player = online(a[1]);
				String[] lines = {a[5], a.length > 6 ? a[6] : "", "", ""};
				callEvent(new SignChangeEvent(player, lines));
				StandInBlock block = block(player.getWorld(), a, 2);
				block.type = Material.SIGN_POST;
				block.lines = lines;
				break;
			}
			case "click": {
				StandInPlayer player = online(a[1]);
				callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(player.getWorld(), a, 2)));
				break;
			}
			case "damage": {
				StandInPlayer player = online(a[1]);
				EntityDamageEvent event = new EntityDamageEvent(player);
				callEvent(event);
				if(!event.isCancelled()) player.health = Math.max(0, player.health - Double.parseDouble(a[2]));
				break;
			}
			case "hunger": {
				StandInPlayer player = online(a[1]);
				FoodLevelChangeEvent event = new FoodLevelChangeEvent(player);
				callEvent(event);
				if(!event.isCancelled()) player.foodLevel = Integer.parseInt(a[2]);
				break;
			}
			case "show":
				out.println(online(a[1]));
				break;
			case "stop":
				plugin.onDisable();
				return false;
			default:
				out.println("Unknown action: " + a[0]);
			}
		} catch(RuntimeException e) {
			out.println("Error: " + e);
		}
		return true;
	}

	void print(String who, String message) {
		out.println("[" + who + "] " + message);
	}

	// A player seen for the first time stands at 0.5 64 0.5 in "world"
	private StandInPlayer player(String name) {
		return players.computeIfAbsent(name, key -> new StandInPlayer(this, key, new Location(world("world"), 0.5, 64, 0.5, 0, 0)));
	}

	private StandInPlayer online(String name) {
		StandInPlayer player = players.get(name);
		if(player == null || !player.online) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private StandInWorld world(String name) {
		return worlds.computeIfAbsent(name, StandInWorld::new);
	}

	// The block at the three coordinates that start at a[from]
	private static StandInBlock block(World world, String[] a, int from) {
		return ((StandInWorld) world).getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	public ConsoleCommandSender getConsoleSender() { return this; }

	public PluginManager getPluginManager() { return this; }

	public World getWorld(String name) { return worlds.get(name); }

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values().stream().filter(player -> player.online).collect(Collectors.toList());
	}

	public OfflinePlayer[] getOfflinePlayers() { return players.values().toArray(new OfflinePlayer[0]); }

	public File getWorldContainer() { return folder; }

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	// Calls each @EventHandler method whose parameter takes the event; a listener's fault is printed
	public void callEvent(Event event) {
		for(Listener listener : listeners) {
			// Handlers run in registration order and then in reflection order, and a cancelled
			// event still reaches every handler, unlike Bukkit, which orders handlers by
			// EventPriority and skips those marked ignoreCancelled once the event is cancelled.
			for(Method method : listener.getClass().getMethods()) {
				if(!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					method.invoke(listener, event);
				} catch(ReflectiveOperationException e) {
					out.println("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + (e.getCause() != null ? e.getCause() : e));
				}
			}
		}
	}

	// The console is op and has every permission
	public void sendMessage(String message) { print("console", message); }

	public boolean hasPermission(String name) { return true; }

	public boolean isOp() { return true; }

	// A world whose blocks are air until set
	static class StandInWorld implements World {
		private final String name;
		private final Map<List<Integer>, StandInBlock> blocks = new HashMap<List<Integer>, StandInBlock>();

		StandInWorld(String name) { this.name = name; }

		public String getName() { return name; }

		public StandInBlock getBlockAt(int x, int y, int z) {
			return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new StandInBlock());
		}
	}

	// A block, and its own state when it is a sign
	static class StandInBlock implements Block, Sign {
		Material type = Material.AIR;
		byte data;
		String[] lines = {"", "", "", ""};

		public Material getType() { return type; }

		public byte getData() { return data; }

		/**
		 * The state is the live block itself, unlike Bukkit, where getState gives a copy whose
		 * changes take effect only after update is called.
		 */
		public BlockState getState() { return this; }

		public String getLine(int index) { return lines[index]; }
	}
}
