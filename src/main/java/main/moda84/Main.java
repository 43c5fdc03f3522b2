/*
 * Bukkit plugin entry point that owns three YAML files (fines, messages, counter) and their
 * in-memory configurations, which the helper classes read and write through the static plugin
 * reference their constructors store. onEnable registers the helpers as listeners and runs their
 * static setup steps in a fixed order, disabling the plugin when one reports false. onCommand
 * handles /fine, which validates arguments, withdraws money through EconomySetup.econ, notifies
 * players and stores a numbered record in fines.yml. It also handles /fines, which prints every
 * stored record for one player name.
 */
package main.moda84;

import java.io.File;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Loaded while the object is built; Bukkit's loadConfiguration gives an empty configuration
     * for a missing file, which is why MessagesConfig and MessagesChecker can fill defaults into
     * it later.
     */
    public File fines = new File(getDataFolder(), "fines.yml");
    public FileConfiguration finesfile = YamlConfiguration.loadConfiguration(fines);

    public File messages = new File(getDataFolder(), "messages.yml");
    public FileConfiguration messagesfile = YamlConfiguration.loadConfiguration(messages);

    /**
     * counter.yml keeps key id as a string: the number the next fine is stored under, which /fine
     * increments and /fines uses as its scan limit.
     */
    public File counter = new File(getDataFolder(), "counter.yml");
    public FileConfiguration counterfile = YamlConfiguration.loadConfiguration(counter);

    // Get Bukkit Plugin Manager
    public PluginManager pm = this.getServer().getPluginManager();
    // Get Bukkit Service Manager
    public ServicesManager sm = this.getServer().getServicesManager();
    // Get console
    public Logger logger = Logger.getLogger("Minecraft");

    /**
     * Helpers are built during field setup, before onEnable, so their static plugin references are
     * set by the time onEnable calls their static methods.
     */
    public final EconomySetup ecosetup = new EconomySetup(this);

    public final MessagesChecker mescheck = new MessagesChecker(this);

    public final JoinEvent joinevent = new JoinEvent(this);

    public final FinesConfig finesconf = new FinesConfig(this);

    public final MessagesConfig messconf = new MessagesConfig(this);

    public final Updater updater = new Updater(this);

    public final CounterConfig countconf = new CounterConfig(this);

    public void onEnable() {
        final int pluginId = 15865;

        pm.registerEvents(this.ecosetup, this);
        pm.registerEvents(this.mescheck, this);
        pm.registerEvents(this.joinevent, this);
        pm.registerEvents(this.finesconf, this);
        pm.registerEvents(this.messconf, this);
        pm.registerEvents(this.updater, this);
        pm.registerEvents(this.countconf, this);

        pm.registerEvents(this, this);

        Metrics metrics = new Metrics(this, pluginId);

        metrics.addCustomChart(new SimplePie("chart_id", () -> "My value"));

        // Each step that fails logs its own message and disables the plugin; control then goes on
        // to the next step regardless.
        if (!EconomySetup.setupEconomy()) {
            Bukkit.getConsoleSender().sendMessage(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            pm.disablePlugin(this);
        }

        if (!CounterConfig.counterConfig()) {
            Bukkit.getConsoleSender().sendMessage("Error! Counter config was not created!");
            pm.disablePlugin(this);
        }

        if (!FinesConfig.finesConfig()) {
            Bukkit.getConsoleSender().sendMessage("Error! Fines config was not created!");
            pm.disablePlugin(this);
        }

        // Defaults must be written before checkMessages fills gaps, and both before Updater.update
        // reads updatenotfound and updateavailable.
        if (!MessagesConfig.messagesConfig()) {
            Bukkit.getConsoleSender().sendMessage("Error! Messages config was not created!");
            pm.disablePlugin(this);
        }

        if (!MessagesChecker.checkMessages()) {
            Bukkit.getConsoleSender().sendMessage("Error! Messages checker send error!");
            pm.disablePlugin(this);
        }

        if (!Updater.update()) {
            Bukkit.getConsoleSender().sendMessage("Error! Updater send error!");
            pm.disablePlugin(this);
        }

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Permission is tested together with the command name, so /fine without moda84.ep.fine
        // falls to the else branch and gets the noperms message.
        if (command.getName().equalsIgnoreCase("fine") && sender.hasPermission("moda84.ep.fine")) {

            if (args.length < 3) {
                sender.sendMessage(messagesfile.getString("messages.usage").replace("&", "§"));
            } else {


                OfflinePlayer pl = Bukkit.getOfflinePlayer(Bukkit.getOfflinePlayer(args[0]).getUniqueId());

                // Digits, an optional single dot, then more digits: 10, 10. and 10.5 pass, while
                // -5, .5 and 1e3 fail, so no negative amount reaches the withdrawal.
                if (!args[1].matches("[0-9]+\\.?[0-9]*")) {
                    sender.sendMessage(messagesfile.getString("messages.amounterror").replace("&", "§"));
                    return true;
                }

                Double amount = Double.parseDouble(args[1]);
                if (pl == null) {
                    sender.sendMessage(messagesfile.getString("messages.playernotfound").replace("&", "§"));
                } else {

                    // Withdraws only when the balance covers the whole amount; balance 8 with
                    // amount 10 sends nomoney and leaves the balance untouched.
                    if ((EconomySetup.econ.getBalance(pl) < 0) || (EconomySetup.econ.getBalance(pl) < amount)) {

                        sender.sendMessage(messagesfile.getString("messages.nomoney").replace("&", "§"));

                    } else {
                        EconomySetup.econ.withdrawPlayer(pl, amount);

                        // Rebuilds the reason from argument 2 onward with single spaces and drops
                        // the trailing one: Steve 10 too loud gives reason too loud.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 2; i < args.length; i++) {
                            sb.append(args[i]).append(' ');
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }

                        String reason = sb.toString();

                        // Each online holder of moda84.ep.fine.notify other than the sender gets
                        // the notify line; the fined player, if online with
                        // moda84.ep.fine.notify.self, also gets notifyself.
                        for (Player p : Bukkit.getOnlinePlayers()) {

                            if (p.hasPermission("moda84.ep.fine.notify") && (!p.getName().equals(sender.getName()))) {
                                p.sendMessage(messagesfile.getString("messages.notify").replace("&", "§")
                                        .replace("%admin%", sender.getName())
                                        .replace("%amount%", args[1])
                                        .replace("%player%", args[0])
                                        .replace("%reason%", reason));

                            }

                            if (p.hasPermission("moda84.ep.fine.notify.self") && p.getName().equals(args[0])) {
                                Player fined = Bukkit.getPlayer(args[0]);


                                fined.sendMessage(messagesfile.getString("messages.notifyself").replace("&", "§")
                                        .replace("%admin%", sender.getName())
                                        .replace("%amount%", args[1])
                                        .replace("%reason%", reason));

                            }

                        }

                        // The sender always gets the notify text here, which is why the loop above
                        // skips them by name.
                        sender.sendMessage(messagesfile.getString("messages.notify").replace("&", "§")
                                .replace("%admin%", sender.getName())
                                .replace("%amount%", args[1])
                                .replace("%player%", args[0])
                                .replace("%reason%", reason));

                        List<String> list = finesfile.getStringList(pl.getName());

                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        // Two-digit day, month and year, then 24-hour time with seconds.
                        String offdate = OffsetDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yy HH:mm:ss"));

                        // The current counter value is the record key, so with id 3 a fine on
                        // Steve writes 3.Steve.datetime, 3.Steve.amount, 3.Steve.by and
                        // 3.Steve.reason.
                        String id = counterfile.getString("id");

                        finesfile.set(id + "." + pl.getName() + ".datetime", offdate);
                        finesfile.set(id + "." + pl.getName() + ".amount", amount);
                        finesfile.set(id + "." + pl.getName() + ".by", sender.getName());
                        finesfile.set(id + "." + pl.getName() + ".reason", reason);

                        try {
                            finesfile.save(fines);
                        } catch (IOException ex) {
                            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        // Incremented after fines.yml is saved so the next fine gets a new key: 3
                        // becomes 4, written back as the string 4.
                        int idint = Integer.parseInt(id);

                        idint++;

                        counterfile.set("id", idint + "");

                        try {
                            counterfile.save(counter);
                        } catch (IOException ex) {
                            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                        }

                    }
                }
            }
        } else {
            if (command.getName().equalsIgnoreCase("fines")) {
                if (args.length == 1) {
                    if (sender.hasPermission("moda84.ep.list")) {

                        // Checks every id below the counter and prints a five-line block for each
                        // record under this exact name; with counter 4 it tries keys 0 to 3, and a
                        // name with no records prints nothing.
                        for (int i = 0; i < Integer.parseInt(counterfile.getString("id")); i++) {
                            if (finesfile.getString(i + "." + args[0]) != null) {

                                sender.sendMessage(messagesfile.getString("messages.list.head").replace("&", "§").replace("%player%", args[0]));
                                // After & becomes §, the default Date & Time turns into Date §
                                // Time; this replace puts the literal ampersand back.
                                sender.sendMessage(messagesfile.getString("messages.list.body.date").replace("&", "§").replace(" § ", " & ") + finesfile.getString(i + "." + args[0] + ".datetime"));
                                sender.sendMessage(messagesfile.getString("messages.list.body.amount").replace("&", "§") + finesfile.getString(i + "." + args[0] + ".amount"));
                                sender.sendMessage(messagesfile.getString("messages.list.body.by").replace("&", "§") + finesfile.getString(i + "." + args[0] + ".by"));
                                sender.sendMessage(messagesfile.getString("messages.list.body.reason").replace("&", "§") + finesfile.getString(i + "." + args[0] + ".reason"));


                            }
                        }

                    } else {
                        sender.sendMessage(messagesfile.getString("messages.noperms").replace("&", "§"));
                    }
                } else {
                    // A wrong argument count also answers with noperms, not usage.
                    sender.sendMessage(messagesfile.getString("messages.noperms").replace("&", "§"));
                }
            } else {
                sender.sendMessage(messagesfile.getString("messages.noperms").replace("&", "§"));
            }
        }
        // Returning true in every case stops Bukkit from printing the command's usage text.
        return true;
    }

}
