package main.moda84;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Listener;

/**
 * Writes fines.yml, where the fine command records each fine, when it does not exist yet.
 */
public class FinesConfig implements Listener {

    public static Main plugin;

    public FinesConfig(Main instance) {
        plugin = instance;
    }

    static boolean finesConfig() {

        if (!plugin.fines.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                plugin.finesfile.save(plugin.fines);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return plugin.fines.exists();
    }
}
