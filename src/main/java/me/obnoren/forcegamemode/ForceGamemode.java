/*
 * Bukkit plugin entry point that, when enabled, writes a default config if none exists, registers
 * a listener and the gofcgm command executor, then resets and reloads the static settings in
 * GamemodeSettings before printing a banner to the console. When disabled it only prints a banner.
 * The settings are static fields, so the command executor and any other class reading
 * GamemodeSettings share one state.
 */
package me.obnoren.forcegamemode;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class ForceGamemode extends JavaPlugin {

	@Override
	public void onEnable() {
		setupConfig();
		registerListeners();
		registerCommand();
		initSettings();
		
		getServer().getConsoleSender().sendMessage("======================================");
		getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "Plugin goForceGamemode");
		getServer().getConsoleSender().sendMessage("");
		getServer().getConsoleSender().sendMessage("It was " + ChatColor.GREEN + "ACTIVATED " + ChatColor.RESET + "correctly!");
		getServer().getConsoleSender().sendMessage("");
		getServer().getConsoleSender().sendMessage("Discord: " + ChatColor.GREEN + "ExampleUser#0001");
		getServer().getConsoleSender().sendMessage("======================================");
	}
	
	@Override
	public void onDisable() {	
		getServer().getConsoleSender().sendMessage("======================================");
		getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "Plugin goForceGamemode");	
		getServer().getConsoleSender().sendMessage("It was " + ChatColor.RED + "DEACTIVATED " + ChatColor.RESET + "correctly!");
		getServer().getConsoleSender().sendMessage("");
		getServer().getConsoleSender().sendMessage("Discord: " + ChatColor.GREEN + "ExampleUser#0001");
		getServer().getConsoleSender().sendMessage("======================================");
	}
	
	private void setupConfig() {
		File configFile = new File(getDataFolder() + File.separator + "config.yml");
		// Defaults are copied and saved only when no config.yml is on disk; an existing file is
		// never rewritten, so keys missing from it are not added to the file.
		if(!configFile.exists()) {
			this.getConfig().options().copyDefaults(true);
			this.saveConfig();
		}
	}
	
	private void registerListeners() {
		getServer().getPluginManager().registerEvents(new GamemodeEnforcer(), this);
	}
	
	private void registerCommand() {
		// getCommand returns null when gofcgm is not declared in plugin.yml, and this line would
		// then throw during enable.
		getCommand("gofcgm").setExecutor(new GofcgmCommand());
	}
	
	private void initSettings() {
		// A new empty list replaces any earlier one, so enabledWorlds is non-null and empty when
		// reloadSettings runs, including after a plugin re-enable.
		GamemodeSettings.enabledWorlds = new ArrayList<>();
		GamemodeSettings.reloadSettings();
	}
}
