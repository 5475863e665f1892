// Stand-in of the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.StandInServer;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		StandInServer.schedule(this, delay);
		// Returns null, not Bukkit's task.
		return null;
	}
}
