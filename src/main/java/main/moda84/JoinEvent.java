/*
 * When a player with operator status joins, reloads messages.yml from the plugin's data folder and
 * asks Updater for the latest published version. If that differs from the running version, it
 * sends the player the updateavailable text with colour codes and both version placeholders filled
 * in, plus a download line. A failed version fetch is logged, not shown to the player.
 */
package main.moda84;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {

    /**
     * Static, so each construction overwrites it; Main builds one instance during its field setup.
     */
    public static Main plugin;

    public JoinEvent(Main instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {

        if (e.getPlayer().isOp()) {
            File messages = new File(plugin.getDataFolder(), "messages.yml");
            FileConfiguration messagesfile = YamlConfiguration.loadConfiguration(messages);

            try {
                // Exact string equality, so any difference, older or newer, counts as an update.
                if (!Updater.getLatestVersion().equals(plugin.getDescription().getVersion())) {

                e.getPlayer().sendMessage("§f[§6EASYPENALTY§f] " + messagesfile.getString("messages.updateavailable")
                        .replace("&", "§")
                        .replace("%version%", plugin.getDescription().getVersion())
                        .replace("%latestversion%", Updater.getLatestVersion()));

                e.getPlayer().sendMessage("§6Download: §fwww.spigotmc.org/resources/easypenalty.103568");
              }
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
      }
    }
}
