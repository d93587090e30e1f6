// Stand-in for Bukkit's Player: an online player of the stand-in server, holding exactly the nodes granted to it.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private String displayName;
    private String playerListName;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        this.displayName = name;
        this.playerListName = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String playerListName) {
        this.playerListName = playerListName;
        server.show(name + "'s tab-list name: " + playerListName);
    }

    /** Node names are compared without regard to case, as Bukkit does. */
    public boolean hasPermission(String node) {
        // Only nodes passed to addPermission count here. Bukkit also applies permission defaults
        // and operator status, so a node never granted can read true there but never in this stub.
        return permissions.contains(node.toLowerCase(Locale.ROOT));
    }

    public void addPermission(String node) {
        permissions.add(node.toLowerCase(Locale.ROOT));
    }

    @Override
    public void sendMessage(String message) {
        server.show("to " + name + ": " + message);
    }
}
