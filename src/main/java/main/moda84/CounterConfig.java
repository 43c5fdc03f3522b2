package main.moda84;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Listener;

/**
 * Writes counter.yml, which holds the next fine id, when it does not exist yet.
 */
public class CounterConfig implements Listener {

    public static Main plugin;

    public CounterConfig(Main instance) {
        plugin = instance;
    }

    /**
     * An existing file is left untouched, so the count goes on across restarts.
     */
    static boolean counterConfig() {

        if (!plugin.counter.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                plugin.counterfile.set("id", "0");
                plugin.counterfile.save(plugin.counter);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return plugin.counter.exists();
    }
}
