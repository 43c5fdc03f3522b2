// Stand-in of the Bukkit server API: only the members that the plugin and bStats call.
package org.bukkit.scheduler;

public interface BukkitTask {
}
