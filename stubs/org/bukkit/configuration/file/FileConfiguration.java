// Stand-in for the Bukkit API
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

// A tree of sections read by dotted paths; a path that it lacks is read from the defaults
@SuppressWarnings("unchecked")
public abstract class FileConfiguration {
	protected final Map<String, Object> root = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private FileConfiguration defaults;

	public FileConfigurationOptions options() { return options; }

	public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

	public Object get(String path) {
		Object value = root;
		for(String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		// A value of another type gives 0 here, where Bukkit falls back to the default's number.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/**
	 * Likewise false for a non-Boolean value, where Bukkit gives the default's value.
	 */
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public boolean contains(String path) { return get(path) != null; }

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		if(!(value instanceof Map)) return null;
		Map<String, Object> section = (Map<String, Object>) value;
		// Direct children only: no caller asks for deep keys
		return deep -> new LinkedHashSet<String>(section.keySet());
	}

	// A null value removes the path with all below it
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if(!(child instanceof Map)) {
				if(value == null) return;
				section.put(keys[i], child = new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) child;
		}
		if(value == null) section.remove(keys[keys.length - 1]);
		else section.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		// Copies the defaults into the tree itself, so after saving they read as set values;
		// Bukkit leaves them in the defaults.
		if(options.copyDefaults() && defaults != null) copyMissing(defaults.root, root);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public abstract String saveToString();

	// Copies what the target lacks, in sections of its own
	private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
		for(Map.Entry<String, Object> entry : from.entrySet()) {
			Object mine = to.get(entry.getKey());
			if(entry.getValue() instanceof Map) {
				if(mine == null) to.put(entry.getKey(), mine = new LinkedHashMap<String, Object>());
				if(mine instanceof Map) copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) mine);
			} else if(mine == null) {
				to.put(entry.getKey(), entry.getValue());
			}
		}
	}
}
