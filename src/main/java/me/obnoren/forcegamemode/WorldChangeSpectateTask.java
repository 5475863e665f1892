/*
 * One-shot scheduled task run after a world change; it sets the captured player to spectator mode
 * and sends the same join message.
 */
package me.obnoren.forcegamemode;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class WorldChangeSpectateTask extends BukkitRunnable {
    private final Player player;

    WorldChangeSpectateTask(Player player) {
        this.player = player;
    }

    public void run() {
        player.setGameMode(GameMode.SPECTATOR);
        player.sendMessage(GamemodeSettings.getJoinMessage());
    }
}
