/*
 * Turns "&x" codes into Minecraft formatting codes in chat, signs and commands, and colors player
 * names in chat and in the tab list. allowedCodes turns the player's permissions into the list of
 * usable code characters, and colorText and command use that list for the replacement. The chat
 * handler runs in a fixed order: translate the text, recolor the names, prepend the stored
 * SetColors code, then cancel anything left with no visible text. groupColor picks a single name
 * color from the first group permission that matches.
 */
package me.galvinix.coloredtexts;

import java.util.StringTokenizer;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class EverythingListener implements Listener {

	/**
	 * Set by the constructor and shared by every handler. It must be assigned before any event
	 * arrives, which holds because onEnable constructs the listener before registering it.
	 */
	public static ColoredTexts plugin;
	
	public EverythingListener(ColoredTexts instance){
		plugin = instance;
	}
	
	/**
	 * LOWEST priority runs before other listeners, so later handlers see the translated message
	 * and the updated display name.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void playerChat(PlayerChatEvent event){
		Player player = event.getPlayer();
		FileConfiguration config = plugin.getConfig();
		String message = event.getMessage();
		
		if(config.getBoolean("ColoredTextInChat")){
            message = colorText(player, message);
            event.setMessage(message);
        }
        if(config.getBoolean("ColoredNamesInChat")){
            setNameInChat(player);
        }
        if(config.getBoolean("ColoredNamesInTab")){
            setNameInTab(player);
        }
        // This runs after colorText, but addColor goes through colorText again, so a stored color
        // applies only while the player still has that code's permission.
        if(config.getBoolean("SetChatColors")){
            message = addColor(player, message);
            event.setMessage(message);
        }
        // Check for events with nothing or held code.
        if(event.getMessage().length() == 0 || (event.getMessage().length() == 2 && event.getMessage().startsWith("\u00a7"))){
            event.setCancelled(true);
        }
	}
	
	/**
	 * Coloring names on join means they already show the group color before the player first
	 * chats.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void playerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		FileConfiguration config = plugin.getConfig();
		
        if(config.getBoolean("ColoredNamesInChat")){
            setNameInChat(player);
        }
        if(config.getBoolean("ColoredNamesInTab")){
            setNameInTab(player);
        }
	}
	
	@EventHandler
    public void onSignChange(SignChangeEvent event){
        FileConfiguration config = plugin.getConfig();
        if(config.getBoolean("ColoredTextOnSigns")){
            Player player = event.getPlayer();
            String[] lines = event.getLines();
            int lineNumber = 0;
            if(player.hasPermission("coloredtexts.signs.change")){
                // The for-each loop gives no index, so lineNumber tracks it. Reassigning line only
                // changes the local copy, which is why setLine writes the result back.
                for(String line: lines){
                    line = colorText(player, line);
                    event.setLine(lineNumber++, line);
                }
            }
        }
    }
	
	@EventHandler
    public void command(PlayerCommandPreprocessEvent event){
        Player player = event.getPlayer();
        String[] allowed = allowedCodes(player);
        String message = event.getMessage();
        for(String code: allowed){
            if(message.contains("&" + code)){
            // replaceAll takes a regex. Every code is a single letter or digit, so no escaping
            // is needed.
            message = message.replaceAll("&" + code, "\u00a7" + code);
            }
        }
        event.setMessage(message);
    }
	
	/**
	 * Appends one space-separated token per held permission and counts them in size, so the
	 * tokenizer fills the array exactly. For example, holding aqua and bold builds " b l" and
	 * returns ["b", "l"].
	 */
	public String[] allowedCodes(Player player){
        int size = 0;
        String codeList = "";
        if(player.hasPermission("coloredTexts.colors.aqua")){
            codeList = codeList + " b";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.black")){
            codeList = codeList + " 0";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.blue")){
            codeList = codeList + " 9";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.darkBlue")){
            codeList = codeList + " 1";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.darkGreen")){
            codeList = codeList + " 2";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.darkGrey")){
            codeList = codeList + " 8";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.darkRed")){
            codeList = codeList + " 4";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.gold")){
            codeList = codeList + " 6";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.green")){
            codeList = codeList + " a";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.grey")){
            codeList = codeList + " 7";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.pink")){
            codeList = codeList + " d";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.purple")){
            codeList = codeList + " 5";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.red")){
            codeList = codeList + " c";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.teal")){
            codeList = codeList + " 3";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.white")){
            codeList = codeList + " f";
            size++;
        }
        if(player.hasPermission("coloredTexts.colors.yellow")){
            codeList = codeList + " e";
            size++;
        }
        if(player.hasPermission("coloredTexts.effects.bold")){
            codeList = codeList + " l";
            size++;
        }
        if(player.hasPermission("coloredTexts.effects.italic")){
            codeList = codeList + " o";
            size++;
        }
        if(player.hasPermission("coloredTexts.effects.magic")){
            codeList = codeList + " k";
            size++;
        }
        if(player.hasPermission("coloredTexts.effects.strikethrough")){
            codeList = codeList + " m";
            size++;
        }
        if(player.hasPermission("coloredTexts.effects.underline")){
            codeList = codeList + " n";
            size++;
        }
        String[] codes = new String[size];
        StringTokenizer tokens = new StringTokenizer(codeList);
        int i = 0;
        while(tokens.hasMoreTokens()){
                codes[i] = tokens.nextToken();
                i++;
        }
        return codes;
    }
	
	/**
	 * Replaces every "&x" whose x is permitted with "§x". Codes that are not permitted stay
	 * literal. With only red, "&cHi &lyo" becomes "§cHi &lyo". Uppercase "&C" is not changed
	 * because the allowed codes are lowercase and the match is case-sensitive.
	 */
	public String colorText(Player player, String message){
        String[] allowed = allowedCodes(player);
        for(String code: allowed){
            if(message.contains("&" + code)){
                message = message.replaceAll("&" + code, "\u00a7" + code);
            }
        }
        return message;
    }
	
	/**
	 * Permissions are checked in this fixed order and the first match wins, with white "§f" when
	 * none match. A player holding both red and aqua gets aqua.
	 */
	public String groupColor(Player player){
        String color = "\u00a7f";
        if(player.hasPermission("coloredTexts.group.aqua")){
            color = "\u00a7b";
        } else if(player.hasPermission("coloredTexts.group.black")){
            color = "\u00a70";
        } else if(player.hasPermission("coloredTexts.group.blue")){
            color = "\u00a79";
        } else if(player.hasPermission("coloredTexts.group.darkBlue")){
            color = "\u00a71";
        } else if(player.hasPermission("coloredTexts.group.darkGreen")){
            color = "\u00a72";
        } else if(player.hasPermission("coloredTexts.group.darkGrey")){
            color = "\u00a78";
        } else if(player.hasPermission("coloredTexts.group.darkRed")){
            color = "\u00a74";
        } else if(player.hasPermission("coloredTexts.group.gold")){
            color = "\u00a76";
        } else if(player.hasPermission("coloredTexts.group.green")){
            color = "\u00a7a";
        } else if(player.hasPermission("coloredTexts.group.grey")){
            color = "\u00a77";
        } else if(player.hasPermission("coloredTexts.group.pink")){
            color = "\u00a7d";
        } else if(player.hasPermission("coloredTexts.group.purple")){
            color = "\u00a75";
        } else if(player.hasPermission("coloredTexts.group.red")){
            color = "\u00a7c";
        } else if(player.hasPermission("coloredTexts.group.teal")){
            color = "\u00a73";
        } else if(player.hasPermission("coloredTexts.group.yellow")){
            color = "\u00a7e";
        }
        return color;
    }
	
	/**
	 * If the display name already starts with the group code it is left alone, so calling this on
	 * every chat does not stack codes. A name that starts with some other "§x" has those two
	 * characters replaced; for example "§cBob" with group aqua becomes "§bBob" plus a reset code.
	 */
	public void setNameInChat(Player player){
        String playerDisplayName = player.getDisplayName();
        String color = groupColor(player);
        if(!playerDisplayName.startsWith(color)){
            if(playerDisplayName.startsWith("\u00a7")){
                playerDisplayName = color + playerDisplayName.substring(2, playerDisplayName.length()) + ChatColor.RESET;
                player.setDisplayName(playerDisplayName);
            } else {
                playerDisplayName = color + playerDisplayName + ChatColor.RESET;
                player.setDisplayName(playerDisplayName);
            }
        }
    }
	
	/**
	 * Builds the recolored name the same way but only sets the player-list name, leaving the
	 * display name unchanged. Lengths below 16 are used as they are, exactly 17 is cut to its
	 * first 15 characters, and 16 or 18 and longer are cut to the first 16.
	 */
	public void setNameInTab(Player player){
        String playerDisplayName = player.getDisplayName();
        String color = groupColor(player);
        if(!playerDisplayName.startsWith(color)){
            if(playerDisplayName.startsWith("\u00a7")){
                playerDisplayName = color + playerDisplayName.substring(2, playerDisplayName.length()) + ChatColor.RESET;
            } else {
                playerDisplayName = color + playerDisplayName + ChatColor.RESET;
            }
            if(playerDisplayName.length() < 16){
                player.setPlayerListName(playerDisplayName);
            } else if(playerDisplayName.length() == 17){
                player.setPlayerListName(playerDisplayName.substring(0, 15));
            } else {
                player.setPlayerListName(playerDisplayName.substring(0, 16));
            }
        } else if(!playerDisplayName.equals(player.getPlayerListName())){
            if(playerDisplayName.length() < 16){
                player.setPlayerListName(playerDisplayName);
            } else if(playerDisplayName.length() == 17){
                player.setPlayerListName(playerDisplayName.substring(0, 15));
            } else {
                player.setPlayerListName(playerDisplayName.substring(0, 16));
            }
        }
    }
	
	/**
	 * Prepends the player's stored SetColors code to the message. The stored value is null if the
	 * player never set one, and an empty or unknown value becomes "".
	 */
	public String addColor(Player player, String message){
        FileConfiguration config = plugin.getConfig();
        String color = config.getString("SetColors." + player.getName());
        if(color == null){
            color = "";
        }
        if(!color.equalsIgnoreCase("0") && !color.equalsIgnoreCase("1") && !color.equalsIgnoreCase("2") && !color.equalsIgnoreCase("3") && !color.equalsIgnoreCase("4")  && !color.equalsIgnoreCase("5") && !color.equalsIgnoreCase("6") && !color.equalsIgnoreCase("7") && !color.equalsIgnoreCase("8") && !color.equalsIgnoreCase("9") && !color.equalsIgnoreCase("a") && !color.equalsIgnoreCase("b") && !color.equalsIgnoreCase("c") && !color.equalsIgnoreCase("d") && !color.equalsIgnoreCase("e") && !color.equalsIgnoreCase("f") && !color.equalsIgnoreCase("k") && !color.equalsIgnoreCase("l") && !color.equalsIgnoreCase("m") && !color.equalsIgnoreCase("n") && !color.equalsIgnoreCase("o")){
            // Not a valid color code, so no color is added
            color = "";
        }
        // Feeding "&" plus the code through colorText converts it only if the player holds that
        // code's permission. With stored "c" and the red permission the result is "§c". Without
        // the permission, or with an empty code, the result does not start with the section sign
        // and is dropped below.
        color = colorText(player, "&" + color);
        if(!color.startsWith("\u00a7")){
            color = "";
        }
        return color + message;
    }
}
