// Stand-in for the Bukkit API
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	UUID getUniqueId();

	World getWorld();

	// A copy: changing it does not move the entity
	Location getLocation();

	boolean teleport(Location location);
}
