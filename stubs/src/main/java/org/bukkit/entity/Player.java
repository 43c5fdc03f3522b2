// Stand-in of the Bukkit server API: only the members that the plugin and bStats call.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {

    boolean isOp();
}
