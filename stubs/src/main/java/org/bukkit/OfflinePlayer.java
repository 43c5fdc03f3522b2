// Stand-in of the Bukkit server API: only the members that the plugin and bStats call.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}
