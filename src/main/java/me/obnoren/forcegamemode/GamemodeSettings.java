/*
 * Static helpers over the plugin's config: they toggle and read the enable flag, return chat
 * messages with '&' color codes turned into chat colors, and track the enabled world names. The
 * enabledWorlds list is shared state; it must be assigned a list before reloadSettings or
 * isWorldEnabled is called, and reloadSettings refills it from the config.
 */
package me.obnoren.forcegamemode;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class GamemodeSettings {

    private static ForceGamemode plugin = ForceGamemode.getPlugin(ForceGamemode.class);
    public static List<String> enabledWorlds;

    public static void enable() {
        plugin.getConfig().set("ForceGamemode.enable", true);
        // The config is saved and then reloaded, so isEnabled reads the stored value.
        plugin.saveConfig();
        plugin.reloadConfig();
    }

    public static void disable() {
        plugin.getConfig().set("ForceGamemode.enable", false);
        plugin.saveConfig();
        plugin.reloadConfig();
    }

    public static boolean isEnabled() {
        return plugin.getConfig().getBoolean("ForceGamemode.enable");
    }

    public static String getJoinMessage() {
        return colorize(plugin.getConfig().getString("ForceGamemode.message-join"));
    }

    public static String getNoPermMessage() {
        return colorize(plugin.getConfig().getString("ForceGamemode.message-noperm"));
    }

    public static String getPlayerOnlyMessage() {
        return colorize("&cYou must be player to execute this command.");
    }

    public static String colorize(String string) {
        return (ChatColor.translateAlternateColorCodes('&', string));
    }

    public static void reloadSettings() {
        // Clearing first drops names that were removed from the config.
        enabledWorlds.clear();
        for (String name : plugin.getConfig().getStringList("worldEnable")) {
            enabledWorlds.add(name);
        }
    }

    public static boolean isWorldEnabled(Player player) {
        // World names are matched exactly and case-sensitively.
        return enabledWorlds.contains(player.getWorld().getName());
    }
}
