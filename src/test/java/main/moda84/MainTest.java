/*
 * Runs the plugin built into target/classes on a StandInServer rooted in a fresh folder for each
 * test, drives it through console lines and checks both the printed text and the YAML files it
 * leaves under plugins/EASYPENALTY. Each test first calls start, which returns everything printed
 * while loading and enabling. Then type clears that buffer and returns only what the given lines
 * print. Messages logged to the Minecraft logger are gathered in log, which the update-check and
 * missing-message tests search.
 */
package main.moda84;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the plugin from target/classes on the stand-in server, types lines and reads what comes back. */
class MainTest {

    /**
     * JUnit gives each test its own empty folder, so the counter, fines and messages files of one
     * test never reach another.
     */
    @TempDir
    File folder;
    /**
     * The PrintStream over this buffer is created with autoflush on, so each println is in the
     * buffer before toString reads it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final StringBuilder log = new StringBuilder();
    private StandInServer server;
    private Plugin plugin;

    /**
     * Only the raw message text is appended, with no level or logger name, so assertions can
     * search for the text exactly as the plugin logged it.
     */
    @BeforeEach
    void readTheLog() {
        Logger.getLogger("Minecraft").addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.append(record.getMessage()).append('\n');
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    /**
     * With vault false the server has no plugin named Vault and registers no economy, which drives
     * the plugin down its disabling path.
     */
    private String start(boolean vault) throws Exception {
        server = new StandInServer(folder, vault, new PrintStream(out, true, UTF_8));
        plugin = server.load(new File("target/classes").toURI().toURL());
        return out.toString(UTF_8);
    }

    /**
     * Lines run in the given order, so a join must come before an as line for that player, because
     * the server finds only online players by name.
     */
    private String type(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.type(line);
        }
        return out.toString(UTF_8);
    }

    /**
     * Reads the file from disk each time, so a test sees what the plugin last saved; a file that
     * is not there gives an empty configuration whose getString answers null.
     */
    private FileConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/EASYPENALTY/" + name));
    }

    @Test
    void enableInAnEmptyFolderWritesTheFiles() throws Exception {
        start(true);
        assertTrue(plugin.isEnabled());
        assertEquals("0", file("counter.yml").getString("id"));
        assertTrue(new File(plugin.getDataFolder(), "fines.yml").isFile());
        // The keys are listed in the order of MessagesConfig.messageslist, so key i must match
        // entry i: usage is 0, updatenotfound 7 and list.body.reason 13, fourteen in all.
        String[] keys = ("usage amounterror playernotfound nomoney notify notifyself noperms updatenotfound updateavailable"
                + " list.head list.body.date list.body.amount list.body.by list.body.reason").split(" ");
        for (int i = 0; i < keys.length; i++) {
            assertEquals(MessagesConfig.messageslist[i], file("messages.yml").getString("messages." + keys[i]));
        }
    }

    @Test
    void withoutVaultThePluginIsDisabled() throws Exception {
        assertTrue(start(false).contains("[EASYPENALTY] - Disabled due to no Vault dependency found!"));
        assertFalse(plugin.isEnabled());
    }

    @Test
    void missingMessagesGetTheirDefaults() throws Exception {
        File messages = new File(folder, "plugins/EASYPENALTY/messages.yml");
        messages.getParentFile().mkdirs();
        // Only usage is present, so the other 13 of the 14 keys are missing, which is where the
        // logged count of 13 comes from.
        Files.writeString(messages.toPath(), "messages:\n  usage: edited\n");
        start(true);
        assertEquals("edited", file("messages.yml").getString("messages.usage"));
        assertEquals(MessagesConfig.messageslist[13], file("messages.yml").getString("messages.list.body.reason"));
        assertTrue(log.toString().contains("Found 13 errors!"));
    }

    @Test
    void updateCheckAtStartComparesTheLatestVersion() throws Exception {
        // The HTTPS server behind serveLatest is static and stays up, so this call and the later
        // one only change the answer that the next start receives.
        StandInServer.serveLatest("9.9");
        start(true);
        assertTrue(log.toString().contains("Your version " + plugin.getDescription().getVersion() + ", latest version 9.9"));
        // Cleared so that the second start's report is not mixed up with the first one's.
        log.setLength(0);
        StandInServer.serveLatest(plugin.getDescription().getVersion());
        start(true);
        assertTrue(log.toString().contains(MessagesConfig.messageslist[7]));
        assertFalse(log.toString().contains("latest version"));
    }

    @Test
    void fineWithdrawsNotifiesAndRecords() throws Exception {
        start(true);
        type("money Bob 50", "join Bob", "join Ann op", "join Cat op");
        // Ann and Cat joined as ops and both get the same notice, with Ann's last; Bob, not an op,
        // gets only his own message, and his balance falls from 50 to 40.0.
        String said = type("as Ann fine Bob 10 spam in chat", "money Bob");
        String notice = "§cAdministrator §eAnn§c has withdrawn §e10$§c from player §eBob§c. Reason: §espam in chat§c.\n";
        assertEquals("[Bob] §cYou have been fined by §eAnn§c for §e10$§c. Reason: §espam in chat§c.\n"
                + "[Cat] " + notice + "[Ann] " + notice + "Bob has 40.0\n", said);
        FileConfiguration fines = file("fines.yml");
        // The stored time has six two-digit fields, for example 03/07/24 14:05:09.
        assertTrue(fines.getString("0.Bob.datetime").matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The amount is stored as the text of a double, and the first fine gets id 0, after which
        // the counter reads 1.
        assertEquals("10.0", fines.getString("0.Bob.amount"));
        assertEquals("Ann", fines.getString("0.Bob.by"));
        assertEquals("spam in chat", fines.getString("0.Bob.reason"));
        assertEquals("1", file("counter.yml").getString("id"));
    }

    @Test
    void finesListsOnePlayersFinesInTheOrderIssued() throws Exception {
        start(true);
        // Ids are taken in issue order across all players, so Eve's fine takes id 1 and Bob's two
        // fines are 0 and 2.
        type("money Bob 50", "money Eve 50", "fine Bob 1 first", "fine Eve 2 other", "fine Bob 3 second");
        String list = type("fines Bob");
        FileConfiguration fines = file("fines.yml");
        String expected = "";
        // The date comes from the file because it depends on the clock, and By is CONSOLE because
        // the console sender gives that name.
        for (String[] fine : new String[][] {{"0", "1.0", "first"}, {"2", "3.0", "second"}}) {
            expected += "§8I§7==========§8[§eBob§8]§7==========§8I\n§eDate & Time: " + fines.getString(fine[0] + ".Bob.datetime")
                    + "\n§eAmount: " + fine[1] + "\n§eBy: CONSOLE\n§eReason: " + fine[2] + "\n";
        }
        assertEquals(expected, list);
    }

    @Test
    void opsAreToldOfAnotherVersionAsTheyJoin() throws Exception {
        StandInServer.serveLatest("9.9");
        start(true);
        // Ann is an op and gets the update notice as the very first output; Bob joins without op
        // and is told nothing.
        String joins = type("join Ann op", "join Bob");
        assertTrue(joins.startsWith("[Ann] §f[§6EASYPENALTY§f] §7Update your plugin! Your version "
                + plugin.getDescription().getVersion() + ", latest version 9.9\n"));
        assertFalse(joins.contains("[Bob]"));
    }

    @Test
    void fineChecksItsArguments() throws Exception {
        start(true);
        type("money Bob 50");
        // A negative, a bare leading dot and an exponent are all refused with the amount error,
        // and nothing is taken.
        for (String amount : new String[] {"-3", ".5", "1e3"}) {
            assertEquals("§cAmount must be a number!\n", type("fine Bob " + amount + " x"));
        }
        assertEquals("§7Use: §c/fine NickName Amount Reason\n", type("fine Bob 5"));
        // 5, 5. and 2.50 are all accepted: 50 - 5 - 5 - 2.5 = 37.5.
        type("fine Bob 5 x", "fine Bob 5. x", "fine Bob 2.50 x");
        assertEquals("Bob has 37.5\n", type("money Bob"));
    }

    @Test
    void aShortBalanceGetsNomoneyAndNothingIsTaken() throws Exception {
        start(true);
        type("money Bob 5");
        // A balance of 5 is below 10, so the fine is refused, fines.yml gets no entry 0 and the
        // counter stays at 0.
        assertEquals("§cPlayer does not have enough money on the balance!\n", type("fine Bob 10 x"));
        assertEquals("Bob has 5.0\n", type("money Bob"));
        assertNull(file("fines.yml").getString("0"));
        assertEquals("0", file("counter.yml").getString("id"));
    }

    @Test
    void withoutPermissionOrWithAWrongCountTheAnswerIsNoperms() throws Exception {
        start(true);
        type("money Ann 50", "join Bob");
        assertEquals("[Bob] §cNO PERMS!\n[Bob] §cNO PERMS!\n", type("as Bob fine Ann 1 x", "as Bob fines Ann"));
        // The console has every permission, so here the refusal comes from fines getting no name
        // or two names, and it uses the same noperms text.
        assertEquals("§cNO PERMS!\n§cNO PERMS!\n", type("fines", "fines Ann Bob"));
        assertEquals("Ann has 50.0\n", type("money Ann"));
    }
}
