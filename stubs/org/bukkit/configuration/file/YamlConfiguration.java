// Stand-in for the Bukkit API
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// The configuration read and written as YAML through snakeyaml
public class YamlConfiguration extends FileConfiguration {
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		Map<String, Object> map = new Yaml().load(reader);
		if(map != null) config.root.putAll(map);
		return config;
	}

	// A file that is not there gives an empty configuration
	public static YamlConfiguration loadConfiguration(File file) {
		if(!file.isFile()) return new YamlConfiguration();
		try(Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
