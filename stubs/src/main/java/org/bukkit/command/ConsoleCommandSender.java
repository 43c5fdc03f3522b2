// Stand-in of the Bukkit server API: only the members that the plugin and bStats call.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
