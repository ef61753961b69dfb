// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;

	public boolean copyDefaults() { return copyDefaults; }

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
