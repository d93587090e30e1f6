// Stand-in for Bukkit's PlayerJoinEvent: a player joins; the server shows the join message the handlers leave.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {

    public PlayerJoinEvent(Player player, String joinMessage) {
        super(player, joinMessage);
    }

    public String getJoinMessage() {
        return getMessage();
    }

    public void setJoinMessage(String joinMessage) {
        setMessage(joinMessage);
    }
}
