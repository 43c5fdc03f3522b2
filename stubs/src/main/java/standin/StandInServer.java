// Stand-in of a Minecraft server, for running the plugin on this machine: it loads the plugin jar,
// keeps players and a stand-in Vault economy in memory, delivers join events, and takes console
// lines from standard input. With --latest it also answers the plugin's update check on 127.0.0.1.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {

    private static volatile String latest;
    private static HttpsServer updates;

    private final File folder;
    private final PrintStream out;
    private final Vault vault;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };
    private Map<String, Object> yml;
    private PluginClassLoader loader;
    private JavaPlugin plugin;

    /** Arguments: [--latest VERSION] [--no-vault] PLUGIN_JAR [SERVER_FOLDER]. */
    public static void main(String[] args) throws Exception {
        List<String> paths = new ArrayList<>();
        boolean vault = true;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--latest")) {
                serveLatest(args[++i]);
            } else if (args[i].equals("--no-vault")) {
                vault = false;
            } else {
                paths.add(args[i]);
            }
        }
        StandInServer server = new StandInServer(new File(paths.size() > 1 ? paths.get(1) : "."), vault, System.out);
        server.load(new File(paths.get(0)).toURI().toURL());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
            try {
                server.type(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.exit(0);
    }

    public StandInServer(File folder, boolean vault, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.vault = vault ? new Vault() : null;
        Bukkit.setServer(this);
    }

    /** Answers every HTTPS request on 127.0.0.1:443 with the version; the start points the update check's host here. */
    public static synchronized void serveLatest(String version) throws Exception {
        latest = version;
        if (updates == null) {
            updates = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            updates.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            updates.createContext("/", exchange -> {
                byte[] body = (latest + "\n").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            updates.start();
        }
    }

    /** Loads the plugin from its jar (or classes folder) with the data folder plugins/NAME, and enables it. */
    public JavaPlugin load(URL url) throws Exception {
        try (URLClassLoader jar = new URLClassLoader(new URL[] {url}, null);
                InputStream in = jar.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile((String) yml.get("name"), (String) yml.get("version"), (String) yml.get("main"));
        File data = new File(folder, "plugins/" + description.getName());
        data.mkdirs();
        loader = new PluginClassLoader(url, this, description, data);
        plugin = loader.load();
        loader.setEnabled(true);
        out.println(description.getName() + (plugin.isEnabled() ? " is enabled" : " is disabled"));
        return plugin;
    }

    /** A console line: join NAME [op], as NAME COMMAND ARGS..., money NAME [AMOUNT], or COMMAND ARGS... */
    public void type(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> {
                StandInPlayer player = (StandInPlayer) getOfflinePlayer(words[1]);
                player.online = true;
                player.op = words.length > 2 && words[2].equals("op");
                for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
                    if (handler.getKey().getParameterTypes()[0] == PlayerJoinEvent.class) {
                        handler.getKey().invoke(handler.getValue(), new PlayerJoinEvent(player));
                    }
                }
            }
            case "as" -> command(getPlayer(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "money" -> {
                OfflinePlayer player = getOfflinePlayer(words[1]);
                if (words.length > 2) {
                    vault.balances.put(player.getUniqueId(), Double.parseDouble(words[2]));
                } else {
                    out.println(words[1] + " has " + vault.getBalance(player));
                }
            }
            default -> command(console, words);
        }
    }

    private void command(CommandSender sender, String[] words) {
        if (!((Map<?, ?>) yml.get("commands")).containsKey(words[0])) {
            out.println("Unknown command.");
        } else if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + words[0] + "': the plugin is disabled.");
        } else {
            plugin.onCommand(sender, new Command(words[0]) {}, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** The same player for a name every time; a new one for a name never seen. */
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        // An unknown id gives null here, while Bukkit returns an OfflinePlayer for any id.
        return players.values().stream().filter(player -> player.id.equals(id)).findFirst().orElse(null);
    }

    public Player getPlayer(String name) {
        StandInPlayer player = players.get(name);
        // Only an exact, case-sensitive name matches, while Bukkit's getPlayer also accepts a
        // case-insensitive prefix of an online player's name.
        return player != null && player.online ? player : null;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(player -> player.online).toList();
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public boolean getOnlineMode() {
        // Fixed to false here, while Bukkit reports the server's online-mode setting.
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }

    public String getName() {
        return "StandInServer";
    }

    /**
     * The owner is ignored and only public methods marked EventHandler are kept, while Bukkit also
     * takes a listener's non-public handler methods and files them under the owning plugin.
     */
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    public void disablePlugin(Plugin owner) {
        // Every handler is dropped and the loaded plugin is disabled whatever owner is passed,
        // while Bukkit removes only the listeners of the plugin being disabled.
        handlers.clear();
        loader.setEnabled(false);
    }

    public Plugin getPlugin(String name) {
        return name.equals("Vault") ? vault : name.equals(plugin.getDescription().getName()) ? plugin : null;
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Economy.class && vault != null ? new RegisteredServiceProvider<>((T) vault) : null;
    }

    public BukkitTask runTask(Plugin owner, Runnable task) {
        // The task runs at once on the calling thread, before runTask returns, while Bukkit runs
        // it on the next server tick.
        task.run();
        return new BukkitTask() {};
    }

    private class StandInPlayer implements Player {

        private final String name;
        private final UUID id = UUID.randomUUID();
        private boolean online;
        private boolean op;

        StandInPlayer(String name) {
            this.name = name;
        }

        public UUID getUniqueId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isOp() {
            return op;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        /** An op has every permission; another player those that plugin.yml declares with default true. */
        public boolean hasPermission(String permission) {
            Map<?, ?> declared = (Map<?, ?>) ((Map<?, ?>) yml.get("permissions")).get(permission);
            // An op gets even a permission declared with default false, and a non-op is refused
            // one declared as not op, unlike Bukkit, which gives those to non-ops and refuses ops
            // the false ones.
            return op || declared != null && Boolean.TRUE.equals(declared.get("default"));
        }
    }

    /** The plugin named Vault, with an economy that keeps the balances in memory. */
    private static class Vault implements Plugin, Economy {

        private final Map<UUID, Double> balances = new HashMap<>();

        public File getDataFolder() {
            return null;
        }

        public PluginDescriptionFile getDescription() {
            return new PluginDescriptionFile("Vault", "stand-in", null);
        }

        public Logger getLogger() {
            return Logger.getLogger("Vault");
        }

        public boolean isEnabled() {
            return true;
        }

        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            balances.merge(player.getUniqueId(), -amount, Double::sum);
            return new EconomyResponse();
        }
    }
}
