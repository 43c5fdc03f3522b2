package main.moda84;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Finds the Vault economy that the fine command withdraws from.
 */
public class EconomySetup implements Listener {

    public static Main plugin;

    public static Economy econ;

    public EconomySetup(Main instance) {
        plugin = instance;
    }

    /**
     * False when Vault is not loaded or no economy plugin has registered with it.
     */
    static boolean setupEconomy() {

        if (plugin.pm.getPlugin("Vault") == null) {
            return false;
        }

        RegisteredServiceProvider<Economy> rsp = plugin.sm.getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }

        econ = rsp.getProvider();
        return econ != null;
    }
}
