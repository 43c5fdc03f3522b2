// Stand-in of the Bukkit server API: only the members that the plugin and bStats call.
// The server's loader of one plugin. It looks in the plugin's own jar (or folder) first, so the
// plugin's classes are its own even where the parent loader can see them too.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class PluginClassLoader extends URLClassLoader {

    final Server server;
    final PluginDescriptionFile description;
    final File dataFolder;
    JavaPlugin plugin;

    public PluginClassLoader(URL url, Server server, PluginDescriptionFile description, File dataFolder) {
        super(new URL[] {url}, PluginClassLoader.class.getClassLoader());
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            try {
                return loaded != null ? loaded : findClass(name);
            } catch (ClassNotFoundException e) {
                return super.loadClass(name, resolve);
            }
        }
    }

    public JavaPlugin load() throws ReflectiveOperationException {
        return (JavaPlugin) loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    }

    public void setEnabled(boolean enabled) {
        plugin.setEnabled(enabled);
    }
}
