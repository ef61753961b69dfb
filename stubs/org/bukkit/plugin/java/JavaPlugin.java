// Stand-in for the Bukkit API
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

// Takes its name and commands from the jar's plugin.yml; its config.yml lies in plugins/<name>/
public abstract class JavaPlugin implements Plugin {
	private final Server server = Bukkit.getServer();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final File configFile;
	private FileConfiguration config;

	@SuppressWarnings("unchecked")
	public JavaPlugin() {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		configFile = new File(server.getWorldContainer(), "plugins/" + description.get("name") + "/config.yml");
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for(Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			Object usage = command.getValue() == null ? null : command.getValue().get("usage");
			commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) usage));
		}
	}

	public void onEnable() {}

	public void onDisable() {}

	public Server getServer() { return server; }

	public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

	// One object for the plug-in's life: the data folder's config.yml over the jar's
	public FileConfiguration getConfig() {
		if(config == null) {
			config = YamlConfiguration.loadConfiguration(configFile);
			// Fails when the jar has no config.yml, whereas Bukkit then simply sets no defaults.
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(
					getClass().getClassLoader().getResourceAsStream("config.yml"), StandardCharsets.UTF_8)));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch(IOException e) {
			// Bukkit logs this failure through the plug-in's logger instead.
			e.printStackTrace();
		}
	}
}
