// Stand-in for Bukkit's PluginDescriptionFile: the plugin.yml of a plug-in jar.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final List<Command> commands = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream pluginYml) {
        Map<String, Object> yaml = new Yaml().load(pluginYml);
        // A missing name, version or main becomes the text "null" here, whereas Bukkit rejects
        // such a plugin.yml with an InvalidDescriptionException.
        name = String.valueOf(yaml.get("name"));
        version = String.valueOf(yaml.get("version"));
        main = String.valueOf(yaml.get("main"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
        declared.forEach((command, keys) -> commands.add(new Command(command, String.valueOf(keys.getOrDefault("usage", "/<command>")),
                (List<String>) keys.getOrDefault("aliases", List.of()))));
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<Command> getCommands() {
        return commands;
    }
}
