// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity, CommandSender, OfflinePlayer {
	void setGameMode(GameMode mode);

	PlayerInventory getInventory();

	void setFoodLevel(int value);

	void setHealth(double health);
}
