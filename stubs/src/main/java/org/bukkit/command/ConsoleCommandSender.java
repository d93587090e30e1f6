// Stand-in for Bukkit's console sender: what it is sent, the stand-in server shows as sent to the console.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.show("to console: " + message);
    }
}
