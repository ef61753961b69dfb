// Stand-in for the Bukkit API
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
