// Stand-in for the Bukkit API
package org.bukkit;

import java.io.File;
import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	ConsoleCommandSender getConsoleSender();

	PluginManager getPluginManager();

	World getWorld(String name);

	Collection<? extends Player> getOnlinePlayers();

	OfflinePlayer[] getOfflinePlayers();

	// The folder that plugins/ lies in
	File getWorldContainer();
}
