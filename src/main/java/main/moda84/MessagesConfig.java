/*
 * Holds the default text for each message and, on a first run when messages.yml is absent, writes
 * the file with all fourteen defaults. Defaults use & as the colour marker and %name%
 * placeholders, which callers replace with § codes and live values when sending. MessagesChecker
 * reuses the same array by index to restore single missing keys.
 */
package main.moda84;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Listener;

public class MessagesConfig implements Listener {

    public static Main plugin;

    public MessagesConfig(Main instance) {
        plugin = instance;
    }
    /**
     * Order is shared with MessagesChecker by index: index 8, for example, is the updateavailable
     * default with %version% and %latestversion%.
     */
    public static String[] messageslist = {
            "&7Use: &c/fine NickName Amount Reason", //0
            "&cAmount must be a number!", //1
            "&cPlayer not found!", //2
            "&cPlayer does not have enough money on the balance!", //3
            "&cAdministrator &e%admin%&c has withdrawn &e%amount%$&c from player &e%player%&c. Reason: &e%reason%&c.", //4
            "&cYou have been fined by &e%admin%&c for &e%amount%$&c. Reason: &e%reason%&c.", //5
            "&cNO PERMS!", //6
            "&7Updates not found, you use last plugin version!", //7
            "&7Update your plugin! Your version %version%, latest version %latestversion%", //8
            "&8I&7==========&8[&e%player%&8]&7==========&8I", //9
            "&eDate & Time: ", //10
            "&eAmount: ", //11
            "&eBy: ", //12
            "&eReason: " //13

    };

    static boolean messagesConfig() {

        // Skips everything when the file exists, so edited messages are never overwritten; missing
        // keys are left to MessagesChecker.
        if (!plugin.messages.exists()) {
            try {
                // Creates the data folder and an empty file first, then fills the configuration
                // and saves again; a failed save is logged and true is still returned.
                plugin.messages.getParentFile().mkdirs();
                plugin.messagesfile.save(plugin.messages);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }

            plugin.messagesfile.set("messages.usage", messageslist[0]);
            plugin.messagesfile.set("messages.amounterror", messageslist[1]);
            plugin.messagesfile.set("messages.playernotfound", messageslist[2]);
            plugin.messagesfile.set("messages.nomoney", messageslist[3]);
            plugin.messagesfile.set("messages.notify", messageslist[4]);
            plugin.messagesfile.set("messages.notifyself", messageslist[5]);
            plugin.messagesfile.set("messages.noperms", messageslist[6]);
            plugin.messagesfile.set("messages.updatenotfound", messageslist[7]);
            plugin.messagesfile.set("messages.updateavailable", messageslist[8]);
            plugin.messagesfile.set("messages.list.head", messageslist[9]);
            plugin.messagesfile.set("messages.list.body.date", messageslist[10]);
            plugin.messagesfile.set("messages.list.body.amount", messageslist[11]);
            plugin.messagesfile.set("messages.list.body.by", messageslist[12]);
            plugin.messagesfile.set("messages.list.body.reason", messageslist[13]);

            try {
                plugin.messagesfile.save(plugin.messages);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return true;
    }
}
