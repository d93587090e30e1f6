// Stand-in for Bukkit's static entry point: looks players up on the running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    /** The online player whose name starts with the given one, case ignored, or null. */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    /** The online player with exactly this name, case ignored, or null. */
    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }
}
