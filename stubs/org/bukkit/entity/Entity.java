// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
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
