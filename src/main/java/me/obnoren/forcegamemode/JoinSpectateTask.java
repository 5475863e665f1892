/*
 * One-shot scheduled task that switches the captured player to spectator mode and sends the
 * configured join message when it runs.
 */
package me.obnoren.forcegamemode;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class JoinSpectateTask extends BukkitRunnable {
    private final Player player;

    JoinSpectateTask(Player player) {
        this.player = player;
    }

    public void run() {
        player.setGameMode(GameMode.SPECTATOR);
        player.sendMessage(GamemodeSettings.getJoinMessage());
    }
}
