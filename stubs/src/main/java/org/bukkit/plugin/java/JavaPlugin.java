// Stand-in of the Bukkit API; the stand-in server calls init.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.*;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private static JavaPlugin instance;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private Server server;
	private File configFile;
	private FileConfiguration config;

	public JavaPlugin() {
		instance = this;
	}

	/**
	 * This gives the most recently constructed plugin, while Bukkit finds it through the class's
	 * own loader.
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(instance);
	}

	public void init(Server server, File dataFolder, Map<String, Map<String, String>> declared) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
		declared.forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"))));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return configFile.getParentFile();
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			config = new FileConfiguration(configFile, getClass().getClassLoader().getResourceAsStream("config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
