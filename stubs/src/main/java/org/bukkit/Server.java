// Stand-in for the Minecraft server that runs Bukkit plug-ins. It keeps its files in one folder, loads
// plug-in jars, and takes one line at a time (from standard input when started with main):
//   join <player> [node ...]   the player joins, holding those permission nodes
//   perm <player> <node>       grants one more node
//   chat <player> <text>       the player chats, or types a command when text starts with /
//   sign <player> <l1>|<l2>|<l3>|<l4>
//   quit <player>
//   stop                       disables the plug-ins; so does the end of input
//   any other line             a console command
// All it shows (chat, messages sent to players and the console, tab-list names, signs, log records) is
// printed and kept in shown().
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final List<String> shown = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final JavaPluginLoader pluginLoader = new JavaPluginLoader(this);
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Logger log = Logger.getLogger("Minecraft");
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            show("[" + record.getLevel() + "] " + record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
        log.setUseParentHandlers(false);
        log.addHandler(logHandler);
    }

    /** Starts the server in the current folder with the plug-in jars given, reading lines from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("").getAbsoluteFile(), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        for (String jar : args) {
            server.loadPlugin(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); ; line = in.readLine()) {
            if (line == null) {
                server.stop();
                return;
            }
            if (!server.line(line)) {
                return;
            }
        }
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<String> shown() {
        return shown;
    }

    public void show(String text) {
        shown.add(text);
        out.println(text);
    }

    /** Loads the plug-in jar and enables the plug-in. */
    public void loadPlugin(File jar) throws Exception {
        JavaPlugin plugin = pluginLoader.loadPlugin(jar);
        plugins.add(plugin);
        pluginLoader.enablePlugin(plugin);
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /** The online player with this name, else the one with the shortest name that starts with it. */
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        for (Player player : players.values()) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    /** Takes one line as described at the top; false after stop. */
    public boolean line(String line) {
        line = line.trim();
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        if (words.length > 1 && words[0].equals("join")) {
            Player player = new Player(this, words[1]);
            Arrays.stream(rest.split(" ")).filter(node -> !node.isEmpty()).forEach(player::addPermission);
            players.put(words[1].toLowerCase(Locale.ROOT), player);
            PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + player.getName() + " joined the game");
            pluginManager.callEvent(event);
            showIfSet(event.getJoinMessage());
        } else if (words.length > 1 && Arrays.asList("perm", "chat", "sign", "quit").contains(words[0])) {
            Player player = getPlayerExact(words[1]);
            if (player == null) {
                show("No player named " + words[1] + " is online.");
            } else if (words[0].equals("perm")) {
                player.addPermission(rest);
            } else if (words[0].equals("chat")) {
                chat(player, rest);
            } else if (words[0].equals("sign")) {
                String[] lines = Arrays.copyOf(rest.split("\\|", 4), 4);
                Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
                SignChangeEvent event = new SignChangeEvent(player, lines);
                pluginManager.callEvent(event);
                show("sign by " + player.getName() + ": " + String.join("|", event.getLines()));
            } else {
                PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
                pluginManager.callEvent(event);
                players.remove(words[1].toLowerCase(Locale.ROOT));
                showIfSet(event.getQuitMessage());
            }
        } else if (line.equals("stop")) {
            stop();
            return false;
        } else if (!line.isBlank()) {
            dispatch(console, line.startsWith("/") ? line.substring(1) : line);
        }
        return true;
    }

    private void showIfSet(String message) {
        if (message != null) {
            show(message);
        }
    }

    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent command = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(command);
            if (!command.isCancelled()) {
                log.info(player.getName() + " issued server command: " + command.getMessage());
                dispatch(player, command.getMessage().substring(1));
            }
            return;
        }
        AsyncPlayerChatEvent async = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(async);
        if (async.isCancelled()) {
            return;
        }
        PlayerChatEvent chat = new PlayerChatEvent(player, async.getMessage());
        pluginManager.callEvent(chat);
        if (!chat.isCancelled()) {
            show("<" + player.getDisplayName() + "> " + chat.getMessage());
        }
    }

    /** Runs a command line (without its /) for the sender; on false, the sender is shown the usage. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0];
        for (JavaPlugin plugin : plugins) {
            for (Command command : plugin.getDescription().getCommands()) {
                if (plugin.isEnabled() && (command.getName().equalsIgnoreCase(label)
                        || command.getAliases().stream().anyMatch(label::equalsIgnoreCase))) {
                    try {
                        if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
                            sender.sendMessage(command.getUsage().replace("<command>", label));
                        }
                    } catch (RuntimeException e) {
                        log.log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in " + plugin.getDescription().getName() + ": " + e);
                    }
                    return;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    /** Disables every plug-in and lets go of the log. */
    public void stop() {
        plugins.forEach(pluginLoader::disablePlugin);
        log.removeHandler(logHandler);
    }
}
