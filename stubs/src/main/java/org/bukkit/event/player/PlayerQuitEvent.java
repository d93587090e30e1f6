// Stand-in for Bukkit's PlayerQuitEvent: a player quits; the server shows the quit message the handlers leave.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {

    public PlayerQuitEvent(Player player, String quitMessage) {
        super(player, quitMessage);
    }

    public String getQuitMessage() {
        return getMessage();
    }

    public void setQuitMessage(String quitMessage) {
        setMessage(quitMessage);
    }
}
