/*
 * Forces players into spectator mode on join, world change and respawn, but only while enforcement
 * is enabled, their world is enabled and they lack the gofcgm.bypass permission.
 */
package me.obnoren.forcegamemode;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class GamemodeEnforcer implements Listener {

    /**
     * Plugin instance used to schedule the delayed tasks, looked up once per listener instance.
     */
    private ForceGamemode plugin = ForceGamemode.getPlugin(ForceGamemode.class);

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        if (GamemodeSettings.isEnabled() && GamemodeSettings.isWorldEnabled(p) && !p.hasPermission("gofcgm.bypass")) {
            // Runs 10 ticks later, half a second at 20 ticks per second, rather than inside the
            // join event.
            new JoinSpectateTask(p).runTaskLater(this.plugin, 10);
        }
    }

    @EventHandler
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
        Player p = event.getPlayer();
        if (GamemodeSettings.isEnabled() && GamemodeSettings.isWorldEnabled(p) && !p.hasPermission("gofcgm.bypass")) {
            new WorldChangeSpectateTask(p).runTaskLater(this.plugin, 5);
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player p = event.getPlayer();
        if (GamemodeSettings.isEnabled() && GamemodeSettings.isWorldEnabled(p) && !p.hasPermission("gofcgm.bypass")) {
            // Applied at once, without a scheduled delay.
            p.setGameMode(GameMode.SPECTATOR);
            p.sendMessage(GamemodeSettings.getJoinMessage());
        }
    }
}
