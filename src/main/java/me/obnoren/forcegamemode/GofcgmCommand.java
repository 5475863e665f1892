/*
 * Handles /gofcgm for players holding gofcgm.admin: no argument prints a help list, and one
 * argument of enable, disable or reload, in any letter case, changes the shared enabled state in
 * GamemodeSettings or reloads settings. Console senders and unpermitted players get a configured
 * message instead. Each reply is built with GamemodeSettings.colorize from text using ampersand
 * colour codes.
 */
package me.obnoren.forcegamemode;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GofcgmCommand implements CommandExecutor {
	
	/**
	 * getPlugin returns the instance Bukkit already loaded; this executor is created inside
	 * onEnable, after loading, so the field is set at construction.
	 */
	private ForceGamemode plugin = ForceGamemode.getPlugin(ForceGamemode.class);

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Returning true after replying stops Bukkit from also sending the usage text.
		if(!(sender instanceof Player)) {
			sender.sendMessage(GamemodeSettings.getPlayerOnlyMessage());
			return true;
		}
	
		Player player = (Player) sender;
		
		if(!player.hasPermission("gofcgm.admin")) {
			player.sendMessage(GamemodeSettings.getNoPermMessage());
			return true;
		}
		
		if(args.length == 0) {
			player.sendMessage(GamemodeSettings.colorize("&7&m------------------------------"));
			player.sendMessage(GamemodeSettings.colorize("&dGoForceGamemode &7sub-commands"));
			player.sendMessage("");
			player.sendMessage(GamemodeSettings.colorize("&e/gofcgm enable"));
			player.sendMessage(GamemodeSettings.colorize("&7Enable forcegamemode!"));
			player.sendMessage("");
			player.sendMessage(GamemodeSettings.colorize("&e/gofcgm disable"));
			player.sendMessage(GamemodeSettings.colorize("&7Disable forcegamemode!"));
			player.sendMessage("");
			player.sendMessage(GamemodeSettings.colorize("&e/gofcgm reload"));
			player.sendMessage(GamemodeSettings.colorize("&7Reload config!"));
			player.sendMessage("");
			player.sendMessage(GamemodeSettings.colorize("&7For updates: &eupdates.example"));
			player.sendMessage("");
			player.sendMessage(GamemodeSettings.colorize("&7&m------------------------------"));
			return true;
		}
		
		if(args.length == 1) {
			if(args[0].equalsIgnoreCase("enable")) {
				// Checking the current state first means enable is not called a second time and
				// the sender is told why nothing changed.
				if(GamemodeSettings.isEnabled()) {
					player.sendMessage(GamemodeSettings.colorize("&d&lGOFCGM &cis already enabled!"));
					return true;
				}
				
				GamemodeSettings.enable();
				player.sendMessage(GamemodeSettings.colorize("&d&lGOFCGM &aIs now enabled!"));
				return true;
			} else if(args[0].equalsIgnoreCase("disable")) {
				if(!GamemodeSettings.isEnabled()) {
					player.sendMessage(GamemodeSettings.colorize("&d&lGOFCGM &cis already disabled!"));
					return true;
				}
				
				GamemodeSettings.disable();
				player.sendMessage(GamemodeSettings.colorize("&d&lGOFCGM &aIs now disabled!"));
				return true;
			} else if(args[0].equalsIgnoreCase("reload")) {
				// reloadConfig rereads config.yml from disk first, so anything reloadSettings
				// takes from the plugin config reflects the file as it is now.
				plugin.reloadConfig();
				GamemodeSettings.reloadSettings();
				player.sendMessage(GamemodeSettings.colorize("&d&lGOFCGM &aConfig reloaded!"));
				return true;
			}
		}
		
		// Bukkit treats false as unhandled and sends the usage text from plugin.yml. An unknown
		// sub-command reaches this line, as do calls with two or more arguments.
		return false;
	}
}
