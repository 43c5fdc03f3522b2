// Stand-in of the Bukkit server API: only the members that the plugin and bStats call.
// As on a real server, the no-arg constructor takes its server, description and data folder from
// the class loader that loaded the plugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private final PluginClassLoader loader = (PluginClassLoader) getClass().getClassLoader();
    private boolean enabled;

    public JavaPlugin() {
        loader.plugin = this;
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public final Server getServer() {
        return loader.server;
    }

    public final PluginDescriptionFile getDescription() {
        return loader.description;
    }

    public final File getDataFolder() {
        return loader.dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(getDescription().getName());
    }

    public final boolean isEnabled() {
        return enabled;
    }

    protected final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            }
        }
    }
}
