// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);
}
