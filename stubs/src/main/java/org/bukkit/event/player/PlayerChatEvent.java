// Stand-in for Bukkit's PlayerChatEvent: a line a player chats, fired after AsyncPlayerChatEvent with its message.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends PlayerEvent {

    public PlayerChatEvent(Player player, String message) {
        super(player, message);
    }
}
