// Stand-in of the Bukkit server API: only the members that the plugin and bStats call.
// SnakeYAML reads and writes the files.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    /** Empty when the file does not exist. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                if (new Yaml().load(reader) instanceof Map<?, ?> map) {
                    config.root = stringKeys(map);
                }
            } catch (IOException e) {
                // Unreadable or malformed files throw here, where Bukkit logs the error and
                // returns an empty configuration.
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** YAML reads a key such as 0 as a number, while paths address keys as strings. */
    private static Map<String, Object> stringKeys(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        map.forEach((key, value) -> copy.put(String.valueOf(key), value instanceof Map<?, ?> section ? stringKeys(section) : value));
        return copy;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    /**
     * Defaults are used here only on save with copyDefaults; Bukkit also falls back to them when
     * reading.
     */
    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public boolean isSet(String path) {
        return find(path) != null;
    }

    public boolean getBoolean(String path, boolean def) {
        return find(path) instanceof Boolean value ? value : def;
    }

    @Override
    public String saveToString() {
        if (options.copyDefaults) {
            defaults.forEach((path, value) -> {
                if (!isSet(path)) {
                    set(path, value);
                }
            });
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
        return header + new Yaml(dumper).dump(root);
    }
}
