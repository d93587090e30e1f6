// Stand-in for Bukkit's AsyncPlayerChatEvent: a line a player chats, fired first.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player, message);
    }
}
