// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);

	void callEvent(Event event);
}
