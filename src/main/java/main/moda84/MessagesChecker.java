/*
 * Repairs messages.yml at startup by checking all fourteen message keys in the shared in-memory
 * configuration and filling each absent one with its default from MessagesConfig.messageslist,
 * counting the fills. If at least one key was filled, it saves the whole configuration back to the
 * file once. It always returns true, so Main never disables the plugin over this step. It relies
 * on MessagesConfig.messagesConfig having run first, which the order in Main's onEnable ensures.
 */
package main.moda84;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Listener;

public class MessagesChecker implements Listener {

    public static Main plugin;

    public MessagesChecker(Main instance) {
        plugin = instance;
    }

    public static boolean checkMessages() {

        // Number of keys restored; a file lacking both update keys ends at 2 and logs Found 2
        // errors!.
        int checker = 0;

        plugin.logger.info("Starting checking messages.yml");

        // Each key's index must match its position in messageslist; shifting one list without the
        // other puts the wrong default under a key.
        if (plugin.messagesfile.getString("messages.usage") == null) {
            plugin.messagesfile.set("messages.usage", MessagesConfig.messageslist[0]);
            checker++;
        }
        if (plugin.messagesfile.getString("messages.amounterror") == null) {
            plugin.messagesfile.set("messages.amounterror", MessagesConfig.messageslist[1]);
            checker++;
        }
        if (plugin.messagesfile.getString("messages.playernotfound") == null) {
            plugin.messagesfile.set("messages.playernotfound", MessagesConfig.messageslist[2]);
            checker++;
        }
        if (plugin.messagesfile.getString("messages.nomoney") == null) {
            plugin.messagesfile.set("messages.nomoney", MessagesConfig.messageslist[3]);
            checker++;
        }
        if (plugin.messagesfile.getString("messages.notify") == null) {
            plugin.messagesfile.set("messages.notify", MessagesConfig.messageslist[4]);
            checker++;
        }
        if (plugin.messagesfile.getString("messages.notifyself") == null) {
            plugin.messagesfile.set("messages.notifyself", MessagesConfig.messageslist[5]);
            checker++;
        }
            if (plugin.messagesfile.getString("messages.noperms") == null) {
                plugin.messagesfile.set("messages.noperms", MessagesConfig.messageslist[6]);
                checker++;
            }
            if (plugin.messagesfile.getString("messages.updatenotfound") == null) {
                plugin.messagesfile.set("messages.updatenotfound", MessagesConfig.messageslist[7]);
                checker++;
            }
            if (plugin.messagesfile.getString("messages.updateavailable") == null) {
                plugin.messagesfile.set("messages.updateavailable", MessagesConfig.messageslist[8]);
                checker++;
            }
        if (plugin.messagesfile.getString("messages.list.head") == null) {
            plugin.messagesfile.set("messages.list.head", MessagesConfig.messageslist[9]);
            checker++;
        }
        if (plugin.messagesfile.getString("messages.list.body.date") == null) {
            plugin.messagesfile.set("messages.list.body.date", MessagesConfig.messageslist[10]);
            checker++;
        }
        if (plugin.messagesfile.getString("messages.list.body.amount") == null) {
            plugin.messagesfile.set("messages.list.body.amount", MessagesConfig.messageslist[11]);
            checker++;
        }
        if (plugin.messagesfile.getString("messages.list.body.by") == null) {
            plugin.messagesfile.set("messages.list.body.by", MessagesConfig.messageslist[12]);
            checker++;
        }
        if (plugin.messagesfile.getString("messages.list.body.reason") == null) {
            plugin.messagesfile.set("messages.list.body.reason", MessagesConfig.messageslist[13]);
            checker++;
        }

        // A complete file is never rewritten; a failed save is only logged and the method still
        // reports success.
        if (checker >= 1) {
            plugin.logger.warning("Found " + checker + " errors!");
            try {
                plugin.messagesfile.save(plugin.messages);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (checker == 0) {
            plugin.logger.info("Errors not found!");
        }


        plugin.logger.info("Checking completed");
        return true;
    }

}
