// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	UUID getUniqueId();
}
