/*
 * Fetches the first line from a remote version endpoint and compares it as a plain string with the
 * version in the plugin description. update logs at startup either the updatenotfound text or the
 * filled updateavailable text plus a download line. JoinEvent repeats the same comparison for
 * operators. A network failure is printed and update still returns true.
 */
package main.moda84;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.bukkit.event.Listener;

public class Updater implements Listener {

    public static Main plugin;

    public Updater(Main instance) {
        plugin = instance;
    }

    public static String getLatestVersion() throws IOException {
        URL url = new URL("https://api.spigotmc.org/legacy/update.php?resource=103568");
        try (InputStream inputStream = url.openStream();
             Scanner scanner = new Scanner(inputStream)) {
            // Opens a new connection on each call and takes only the first line as the version;
            // update's outdated branch fetches twice.
            return scanner.nextLine();
        }
    }
    public static boolean update() {
        try {
            if (getLatestVersion().equals(plugin.getDescription().getVersion())) {
                plugin.logger.info("§f[§6EASYPENALTY§f]§6 " + plugin.messagesfile.getString("messages.updatenotfound"));
            } else {
                plugin.logger.warning("§f[§6EASYPENALTY§f] " + plugin.messagesfile.getString("messages.updateavailable")
                    .replace("&", "§")
                    .replace("%version%", plugin.getDescription().getVersion())
                    .replace("%latestversion%", getLatestVersion()));
                plugin.logger.warning("§6Download: §fwww.spigotmc.org/resources/easypenalty.103568");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
