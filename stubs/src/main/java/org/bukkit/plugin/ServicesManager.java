// Stand-in of the Bukkit server API: only the members that the plugin and bStats call.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
