// Stand-in of the Bukkit API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Extends only CommandSender here, unlike Bukkit, where Player also extends HumanEntity.
 */
public interface Player extends CommandSender {
	boolean hasPermission(String name);

	void setGameMode(GameMode mode);

	World getWorld();
}
