/*
 * Rewrites player text so that '&' color codes become section-sign formatting codes, and recolors
 * player names in chat, the tab list, and join and quit messages. Every handler reads its switches
 * from the configuration of the static plugin field, which the constructor must set before any
 * event arrives. Chat, signs and commands go through allowedCodes, so a player can only turn on
 * the codes their permissions grant. Configured join and leave messages go through colorTexts,
 * which converts every code. Name color comes from groupColor and is written to the display name
 * and player list name.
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
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EverythingListener implements Listener{
	
	/**
	 * Static and shared by all instances; each handler calls plugin.getConfig() on it for every
	 * event.
	 */
	public static ColoredTexts plugin;
	
	public EverythingListener(ColoredTexts instance) {
		plugin = instance;
	}
	
	/**
	 * Runs at LOWEST so the converted message and any cancel are in place before handlers at later
	 * priorities see the event.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void playerChat(AsyncPlayerChatEvent event){
		Player player = event.getPlayer();
		FileConfiguration config = plugin.getConfig();
		String message = event.getMessage();
		
		// The permission-filtered conversion runs first, and then the per-player prefix from
		// addColor is put in front of the already converted text.
		if (config.getBoolean("ColoredTextInChat")) {
			message = colorText(player, message);
			event.setMessage(message);
		}
		
		if (config.getBoolean("SetChatColors") && player.hasPermission("coloredTexts.chat.color")) {
			message = addColor(player, message);
			event.setMessage(message);
		}
		
		// Cancels messages with no visible text: an empty one, or one starting with a section sign
		// whose text after the first two characters is only whitespace. For example, a player with
		// the red permission who types "&c" gets "§c", substring(2) is "", and the chat is
		// dropped.
		if (event.getMessage().length() == 0 || (event.getMessage().startsWith("§") && event.getMessage().substring(2).matches("\\s*"))) {
			event.setCancelled(true);
		}
	}
	
	/**
	 * Runs at HIGHEST, after playerChat, and refreshes the names on every chat so that permission
	 * changes show without rejoining. setNameInChat leaves a name alone once it begins with the
	 * group color.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void chatEvent(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		FileConfiguration config = plugin.getConfig();
		
		if (config.getBoolean("ColoredNamesInChat")) {
			setNameInChat(player);
		}
		
		if (config.getBoolean("ColoredNamesInTab")) {
			setNameInTab(player);
		}
		
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void playerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		FileConfiguration config = plugin.getConfig();

	    if (config.getBoolean("ColoredNamesInChat")) {
	    	setNameInChat(player);
	    }
	    
	    if (config.getBoolean("ColoredNamesInTab")) {
	    	setNameInTab(player);
	    }
	    
	    // %Player becomes the display name plus a reset, so the name's color does not run into the
	    // text that follows. Then every '&' code in the configured text is converted with no
	    // permission check.
	    if(plugin.getConfig().getBoolean("ColoredNamesWhenJoining")){
	      if (plugin.getConfig().getBoolean("UseCustomJoinMessage")) {
	        String message = plugin.getConfig().getString("CustomJoinMessage");
	        message = message.replaceAll("%Player", event.getPlayer().getDisplayName() + ChatColor.RESET);
	        message = colorTexts(message);
	        event.setJoinMessage(message);
	      } else {
	        String message = event.getJoinMessage();
	        // Without a custom message, the plain name inside the server's own join text is
	        // swapped for the colored display name.
	        message = message.replaceAll(event.getPlayer().getName(), event.getPlayer().getDisplayName() + ChatColor.RESET);
	        message = colorTexts(message);
	        event.setJoinMessage(message);
	      }
	    }
	  }
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Mirrors the join handler, with the leave keys and the quit message.
		if (plugin.getConfig().getBoolean("ColoredNamesWhenLeaving")) {
			if (plugin.getConfig().getBoolean("UseCustomLeaveMessage")) {
				String message = plugin.getConfig().getString("CustomLeaveMessage");
				message = message.replaceAll("%Player", event.getPlayer().getDisplayName() + ChatColor.RESET);
				message = colorTexts(message);
				event.setQuitMessage(message);
			} else {
				String message = event.getQuitMessage();
				message = message.replaceAll(event.getPlayer().getName(), event.getPlayer().getDisplayName() + ChatColor.RESET);
				message = colorTexts(message);
				event.setQuitMessage(message);
			}
		}
	}
	
	@EventHandler
	public void onSignChange(SignChangeEvent event){
		FileConfiguration config = plugin.getConfig();
		
		if (config.getBoolean("ColoredTextOnSigns")) {
			Player player = event.getPlayer();
			String[] lines = event.getLines();
			// The enhanced for loop gives no position, so this counter supplies the index that
			// setLine needs for each line.
			int currentLine = 0;
			
			// Without this permission the sign keeps its lines as typed. With it, each line keeps
			// only the '&' codes that allowedCodes grants.
			if (player.hasPermission("coloredtexts.signs.change")) {
				for (String line : lines) {
					line = colorText(player, line);
					event.setLine(currentLine++, line);
				}
			}
		}
	}
	
	@EventHandler
	public void command(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		
		// The whole command line, command name included, gets the same permission-filtered
		// conversion as colorText before the command runs.
		String[] codes = allowedCodes(player);
		String message = event.getMessage();
		
		for(String s : codes){
			if(message.contains("&" + s)){
				message = message.replaceAll("&" + s,  "§" + s);
			}
		}
		event.setMessage(message);
	}
	
	
	// Checks if a player is allowed to use certain colors
	public String[] allowedCodes(Player player){
		// Each granted permission appends a space and one code character and raises amount, so
		// amount equals the token count and sizes the array exactly. For example, aqua and bold
		// alone give " b l", amount 2 and the result {"b","l"}. With no permissions the array is
		// empty and callers convert nothing.
		String codeList = "";
		int amount = 0;
		
		if (player.hasPermission("coloredTexts.colors.aqua")) {
			codeList += " b";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.black")) {
			codeList += " 0";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.blue")) {
			codeList += " 9";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.darkAqua")) {
			codeList += " 3";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.darkBlue")) {
			codeList += " 1";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.darkGreen")) {
			codeList += " 2";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.darkGrey")) {
			codeList += " 8";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.darkRed")) {
			codeList += " 4";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.gold")) {
			codeList += " 6";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.green")) {
			codeList += " a";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.grey")) {
			codeList += " 7";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.pink")) {
			codeList += " d";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.purple")) {
			codeList += " 5";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.red")) {
			codeList += " c";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.white")) {
			codeList += " f";
			amount++;
		}
		if (player.hasPermission("coloredTexts.colors.yellow")) {
			codeList += " e";
			amount++;
		}
		
		if (player.hasPermission("coloredTexts.effects.bold")) {
			codeList += " l";
			amount++;
		}
		if (player.hasPermission("coloredTexts.effects.italic")) {
			codeList += " o";
			amount++;
		}
		if (player.hasPermission("coloredTexts.effects.magic")) {
			codeList += " k";
			amount++;
		}
		if (player.hasPermission("coloredTexts.effects.strikethrough")) {
			codeList += " m";
			amount++;
		}
		if (player.hasPermission("coloredTexts.effects.underline")) {
			codeList += " n";
			amount++;
		}
		if (player.hasPermission("coloredTexts.effects.reset")) {
			codeList += " r";
			amount++;
		}
		
		String[] colorCodes = new String[amount];
		StringTokenizer tokenizer = new StringTokenizer(codeList);
		int currentIndex = 0;
		
		while(tokenizer.hasMoreTokens()){
			colorCodes[currentIndex] = tokenizer.nextToken();
			currentIndex++;
		}
		
		return colorCodes;
	}
	
	// Method used to color a text if able
	public String colorText(Player player, String message) {
		// Each allowed code has every "&x" replaced by "§x", and codes the player lacks stay as
		// literal text. With only the red permission, "&cHi &aall" becomes "§cHi &aall". The codes
		// are letters and digits, so replaceAll matches them literally.
		String[] codes = allowedCodes(player);
		
		for (String s : codes) {
			if (message.contains("&" + s)) {
				message = message.replaceAll("&" + s, "§" + s);
			}
		}
		return message;
	}
	
	// Picks the name color from the first matching group permission, white by default
	public String groupColor(Player player) {
		// The checks run in a fixed order and stop at the first match, so aqua wins over red for a
		// player holding both. With no match the result stays "§f".
		String colorStarter = "§f";
		
		if (player.hasPermission("coloredTexts.group.aqua")) {
			colorStarter = "§b";
		} else if (player.hasPermission("coloredTexts.group.black")) {
			colorStarter = "§0";
		} else if (player.hasPermission("coloredTexts.group.blue")) {
			colorStarter = "§9";
		} else if (player.hasPermission("coloredTexts.group.darkAqua")) {
			colorStarter = "§3";
		} else if (player.hasPermission("coloredTexts.group.darkBlue")) {
			colorStarter = "§1";
		} else if (player.hasPermission("coloredTexts.group.darkGreen")) {
			colorStarter = "§2";
		} else if (player.hasPermission("coloredTexts.group.darkGrey")) {
			colorStarter = "§8";
		} else if (player.hasPermission("coloredTexts.group.darkRed")) {
			colorStarter = "§4";
		} else if (player.hasPermission("coloredTexts.group.gold")) {
			colorStarter = "§6";
		} else if (player.hasPermission("coloredTexts.group.green")) {
			colorStarter = "§a";
		} else if (player.hasPermission("coloredTexts.group.grey")) {
			colorStarter = "§7";
		} else if (player.hasPermission("coloredTexts.group.pink")) {
			colorStarter = "§d";
		} else if (player.hasPermission("coloredTexts.group.purple")) {
			colorStarter = "§5";
		} else if (player.hasPermission("coloredTexts.group.red")) {
			colorStarter = "§c";
		} else if (player.hasPermission("coloredTexts.group.yellow")) {
			colorStarter = "§e";
		}
		
		return colorStarter;
	}
	
	/**
	 * When the name already starts with some other section-sign code, its first two characters are
	 * dropped so that the old code is replaced rather than stacked. With color "§c", "§aBob"
	 * becomes "§cBob§r". A name that already starts with the color is left unchanged, so repeated
	 * calls do not grow it.
	 */
	public void setNameInChat(Player player) {
		String playerDisplayName = player.getDisplayName();
		String color = groupColor(player);
		
		if (!playerDisplayName.startsWith(color)) {
			if (playerDisplayName.startsWith("§")) {
				playerDisplayName = color + playerDisplayName.substring(2, playerDisplayName.length()) + ChatColor.RESET;
				player.setDisplayName(playerDisplayName);
			} else {
				playerDisplayName = color + playerDisplayName + ChatColor.RESET;
				player.setDisplayName(playerDisplayName);
			}
		}
	}
	
	/**
	 * Only the tab list name is written here; the display name is not changed. A display name
	 * without the group color is recolored as in setNameInChat and used at full length.
	 */
	public void setNameInTab(Player player) {
		String playerDisplayName = player.getDisplayName();
		
		String color = groupColor(player);
		
		
		if (!playerDisplayName.startsWith(color)) {
			if (playerDisplayName.startsWith("§")) {
				playerDisplayName = color + playerDisplayName.substring(2, playerDisplayName.length()) + ChatColor.RESET;
			} else {
				playerDisplayName = color + playerDisplayName + ChatColor.RESET;
			}
			player.setPlayerListName(playerDisplayName);
		} else {
			// With the color already present, the name is copied only when the list name differs,
			// and it is cut by length. Under 16 it is kept whole, exactly 17 is cut to 15, and 16
			// or 18 and more are cut to 16, so a 20-character name keeps its first 16.
			if (!playerDisplayName.equals(player.getPlayerListName())) {
				if (playerDisplayName.length() < 16) {
					player.setPlayerListName(playerDisplayName);
				} else if (playerDisplayName.length() == 17) {
					player.setPlayerListName(playerDisplayName.substring(0, 15));
				} else {
					player.setPlayerListName(playerDisplayName.substring(0, 16));
				}
			}
		}
	}
	
	public String addColor(Player player, String message) {
		FileConfiguration config = plugin.getConfig();
		
		// Players without a SetColors.<name> entry get the message back unchanged.
		if(!config.contains("SetColors." + player.getName())){
			return message;
		} else {
			String color = config.getString("SetColors." + player.getName());
			if (!(color.equalsIgnoreCase("0") || color.equalsIgnoreCase("1")
				|| color.equalsIgnoreCase("2") || color.equalsIgnoreCase("3")
				|| color.equalsIgnoreCase("4") || color.equalsIgnoreCase("5")
				|| color.equalsIgnoreCase("6") || color.equalsIgnoreCase("7")
				|| color.equalsIgnoreCase("8") || color.equalsIgnoreCase("9")
				|| color.equalsIgnoreCase("a") || color.equalsIgnoreCase("b")
				|| color.equalsIgnoreCase("c") || color.equalsIgnoreCase("d")
				|| color.equalsIgnoreCase("e") || color.equalsIgnoreCase("f")
				|| color.equalsIgnoreCase("k") || color.equalsIgnoreCase("l")
				|| color.equalsIgnoreCase("m") || color.equalsIgnoreCase("n")
				|| color.equalsIgnoreCase("o") || color.equalsIgnoreCase("r"))) {
				// Any value other than one of the 22 single code characters becomes empty, so
				// colorText then receives a bare "&" and no prefix results.
				color = "";
			}
			// The stored code must still pass the player's permissions. Without the red
			// permission, "&c" stays unconverted, does not start with a section sign, and is
			// dropped. With it, a stored "c" turns "hi" into "§chi".
			color = colorText(player, "&" + color);
			if (!color.startsWith("§")) {
				color = "";
			}
			return color + message;
		}
	}

	/**
	 * Converts all 22 codes with no permission check. Within this listener it is called only for
	 * join and quit messages.
	 */
	public String colorTexts(String message){
		String[] colorCodes = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
				"a", "b", "c", "d", "e", "f", "k", "l", "m", "n", "o", "r"};
		
		for(String s : colorCodes){
			if(message.contains("&" + s)){
				message = message.replaceAll("&" + s, "§" + s);
			}
		}
		return message;
	}
}
