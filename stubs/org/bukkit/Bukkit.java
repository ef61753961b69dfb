// Stand-in for the Bukkit API
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }

	/**
	 * Overwrites freely, where Bukkit throws once a server is set.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }

	public static World getWorld(String name) { return server.getWorld(name); }

	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

	public static OfflinePlayer[] getOfflinePlayers() { return server.getOfflinePlayers(); }
}
