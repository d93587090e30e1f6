/*
 * Bukkit event listener that turns '&' codes into '§' formatting codes in chat, on signs and in
 * commands, and colors players' names by permission. Each code is converted only if the player
 * holds its permission, through allowedCodes and colorText. Join and quit messages go through
 * colorTexts instead, which converts every code. The chat handler at LOWEST priority rewrites the
 * message text, while chatEvent and playerJoin at HIGHEST priority reapply the group color to the
 * display name and tab-list name. All handlers read the config through the static plugin field, so
 * the constructor must run before any event arrives.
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

public class EverythingListener implements Listener {
	
	/**
	 * Static, so it is shared by every instance and each new construction overwrites it; it stays
	 * null until the constructor runs.
	 */
	public static ColoredTexts plugin;
    public EverythingListener(ColoredTexts instance) {
    	plugin = instance;
    }
    
    /**
     * LOWEST runs before other handlers of this event. The message is first converted by
     * colorText, then the effect prefix is added, then the color prefix. Because each prefix goes
     * in front, the color ends up ahead of the effect: with "hi", effect l and color c, the text
     * becomes "§lhi" and then "§c§lhi".
     */
    @EventHandler(priority=EventPriority.LOWEST)
    public void playerChat(AsyncPlayerChatEvent event){
    	Player player = event.getPlayer();
    	FileConfiguration config = plugin.getConfig();
    	
    	String message = event.getMessage();
    	
		//Color the chat message
    	if(config.getBoolean("ColoredTextInChat")){
    		message = colorText(player, message);
    		
    		//Set the message
    		event.setMessage(message);
        }
    	
    	//Add in the effect if enabled
    	if(config.getBoolean("SetChatEffects")){
    		// The effect prefix is gated by the same chat.color permission as the color prefix
    		// below.
    		if(player.hasPermission("coloredTexts.chat.color")){
    			message = addEffect(player, message);
    			
	    		//Set the message again
	    		event.setMessage(message);
    		}
    	}
    	
    	//Add in the color if enabled
    	if(config.getBoolean("SetChatColors")){
    		if(player.hasPermission("coloredTexts.chat.color")){
	    		message = addColor(player, message);
	    		
	    		//Set the message again
	    		event.setMessage(message);
    		}
    	}
    	
    	//Cancel the message if it only includes a color or if it is empty
		if(event.getMessage().length() == 0 || (event.getMessage().startsWith("§") && event.getMessage().substring(2).matches("\\s*"))){
			event.setCancelled(true);
		}
    }
    
    /**
     * Reapplies name coloring on every chat message, so the display and tab names get the group
     * color even for players who joined while the option was off.
     */
    @EventHandler(priority=EventPriority.HIGHEST)
    public void chatEvent(AsyncPlayerChatEvent event) {
    	Player player = event.getPlayer();
    	FileConfiguration config = plugin.getConfig();
    	
    	//Color the name in chat if enabled
    	if(config.getBoolean("ColoredNamesInChat")){
    		setNameInChat(player);
    	}
    	
    	//Color the name in the tab if enabled
		if(config.getBoolean("ColoredNamesInTab")){
			setNameInTab(player);
		}
	}
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void playerJoin(PlayerJoinEvent event){
    	Player player = event.getPlayer();
    	FileConfiguration config = plugin.getConfig();
    	
    	//Color the name in chat if enabled
    	if(config.getBoolean("ColoredNamesInChat")){
    		setNameInChat(player);
    	}
    	
    	//Color the name in the tab if enabled
    	if(config.getBoolean("ColoredNamesInTab")){
    		setNameInTab(player);
    	}
    	
    	//If enabled, color joining message to ColoredNames format
    	if(plugin.getConfig().getBoolean("ColoredNamesWhenJoining")){
    		if(plugin.getConfig().getBoolean("UseCustomJoinMessage")){
    			String message = plugin.getConfig().getString("CustomJoinMessage");
    			// replaceAll treats "%Player" as a regular expression, but it contains no
    			// metacharacters, so it matches literally.
    			message = message.replaceAll("%Player", event.getPlayer().getDisplayName() + ChatColor.RESET);
    			message = colorTexts(message);
        		event.setJoinMessage(message);
    		}else{
    			String message = event.getJoinMessage();
    			// Replaces each occurrence of the plain account name inside the server's default
    			// join text.
    			message = message.replaceAll(event.getPlayer().getName(), event.getPlayer().getDisplayName() + ChatColor.RESET);
    			message = colorTexts(message);
        		event.setJoinMessage(message); 	
    		}
    	}
    	
    	//Tell admins about new version
    	if (plugin.getConfig().getBoolean("AutoUpdate")){
    		if(!player.hasPermission("coloredTexts.admin")){
    			return;
    		}
    		
    		if(ColoredTexts.updateAvailable){
	            player.sendMessage(ColoredTexts.start + ColoredTexts.nameAndVersion + " (" + ColoredTexts.size + " KB) is now available! Version " + ColoredTexts.version + " is currently installed.");
	            player.sendMessage(ColoredTexts.start + " Use '/coloredtexts update' to update the version.");
    		}
    	}
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onPlayerQuit(PlayerQuitEvent event) {
    	//This event is when a player leaves, so we color their leaving message
    	
    	//If enabled, color leaving message to ColoredNames format
    	if(plugin.getConfig().getBoolean("ColoredNamesWhenLeaving")){
    		if(plugin.getConfig().getBoolean("UseCustomLeaveMessage")){
    			String message = plugin.getConfig().getString("CustomLeaveMessage");
    			message = message.replaceAll("%Player", event.getPlayer().getDisplayName() + ChatColor.RESET);
    			message = colorTexts(message);
        		event.setQuitMessage(message);
    		}else{
    			String message = event.getQuitMessage();
    			message = message.replaceAll(event.getPlayer().getName(), event.getPlayer().getDisplayName() + ChatColor.RESET);
    			message = colorTexts(message);
        		event.setQuitMessage(message);	
    		}
    	}
    }
    
    @EventHandler
    public void onSignChange(SignChangeEvent event) {
    	FileConfiguration config = plugin.getConfig();
    	// Without the signs permission the lines are left exactly as typed.
    	if(config.getBoolean("ColoredTextOnSigns")){
			// Obtain whoever placed the sign
    		Player player = event.getPlayer();
    		
			// Obtain every line of text
			String[] lines = event.getLines();
			
			// 'lineCount' indicates the current line of the array
			int lineCount = 0;
			
			// Check for the permission 'coloredtexts.signs.change'
			if (player.hasPermission("coloredtexts.signs.change")) {
				
				// Loop through all lines of the sign
				for (String line: lines) {
					// The for-each loop gives no index, so lineCount tracks which sign line to
					// overwrite, from 0 upwards.
					line = colorText(player, line);
					
					// Change the line of the current sign
					event.setLine(lineCount++, line);
				}
			}
		}
    }
    
    /**
     * Runs for every command with no config switch, converting only the codes the player is
     * allowed to use.
     */
    @EventHandler
    public void command(PlayerCommandPreprocessEvent event){
    	Player player = event.getPlayer();
    	
    	String[] allowed = allowedCodes(player);
    	String message = event.getMessage();
    	
		//If allowed, change the effect
		for(String cc : allowed){
			if(message.contains("&"+cc)){
				message = message.replaceAll("&"+cc, "§"+cc);
			}
		}
    	
    	//Set the message, even if it's the same
		event.setMessage(message);
    }
    
    //Returns all of the allowed tokens
    public String[] allowedCodes(Player player){
    	// Builds a space-separated list of permitted code characters and counts them in amt, then
    	// tokenizes the list into an array of exactly that size. For example, holding only aqua
    	// and bold gives " b l", amt 2, and the array {"b","l"}. Holding no permissions returns an
    	// empty array.
    	String codeList = "";
        int amt = 0;
        //Collect every code the player has permission for
        if(player.hasPermission("coloredTexts.colors.aqua")){
        	codeList = codeList + " b";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.black")){
        	codeList = codeList + " 0";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.blue")){
        	codeList = codeList + " 9";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.darkAqua")){
        	codeList = codeList + " 3";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.darkBlue")){
        	codeList = codeList + " 1";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.darkGreen")){
        	codeList = codeList + " 2";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.darkGrey")){
        	codeList = codeList + " 8";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.darkRed")){
        	codeList = codeList + " 4";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.gold")){
        	codeList = codeList + " 6";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.green")){
        	codeList = codeList + " a";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.grey")){
        	codeList = codeList + " 7";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.pink")){
        	codeList = codeList + " d";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.purple")){
        	codeList = codeList + " 5";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.red")){
        	codeList = codeList + " c";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.white")){
        	codeList = codeList + " f";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.colors.yellow")){
        	codeList = codeList + " e";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.effects.bold")){
        	codeList = codeList + " l";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.effects.italic")){
        	codeList = codeList + " o";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.effects.magic")){
        	codeList = codeList + " k";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.effects.strikethrough")){
        	codeList = codeList + " m";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.effects.underline")){
        	codeList = codeList + " n";
        	amt++;
        }
        if(player.hasPermission("coloredTexts.effects.reset")){
        	codeList = codeList + " r";
        	amt++;
        }
        String[] codes = new String[amt];
        StringTokenizer st = new StringTokenizer(codeList);
        int x = 0;
        while (st.hasMoreTokens()){
            codes[x++] = st.nextToken();
        }
        return codes;
    }
    
    /**
     * Converts each "&x" to "§x" for the permitted codes only. Matching is case-sensitive: with
     * only c allowed, "&cHi &lyou &C" becomes "§cHi &lyou &C".
     */
    public String colorText(Player player, String message){
    	String[] allowed = allowedCodes(player);
    	
    	//If allowed, change the effect
		for(String cc : allowed){
			if(message.contains("&"+cc)){
				message = message.replaceAll("&"+cc, "§"+cc);
			}
		}
		
    	return message;
    }
    
    /**
     * The first matching permission in this fixed order wins, and the default is white. For
     * example, a player holding both gold and red gets gold, because gold is checked first.
     */
    public String groupColor(Player player){
    	String playerNameColor = "§f";
    	
    	if(player.hasPermission("coloredTexts.group.aqua")){
    		playerNameColor = "§b";
    	}else if(player.hasPermission("coloredTexts.group.black")){
    		playerNameColor = "§0";
    	}else if(player.hasPermission("coloredTexts.group.blue")){
    		playerNameColor = "§9";
    	}else if(player.hasPermission("coloredTexts.group.darkAqua")){
    		playerNameColor = "§3";
    	}else if(player.hasPermission("coloredTexts.group.darkBlue")){
    		playerNameColor = "§1";
    	}else if(player.hasPermission("coloredTexts.group.darkGreen")){
    		playerNameColor = "§2";
    	}else if(player.hasPermission("coloredTexts.group.darkGrey")){
    		playerNameColor = "§8";
    	}else if(player.hasPermission("coloredTexts.group.darkRed")){
    		playerNameColor = "§4";
    	}else if(player.hasPermission("coloredTexts.group.gold")){
    		playerNameColor = "§6";
    	}else if(player.hasPermission("coloredTexts.group.green")){
    		playerNameColor = "§a";
    	}else if(player.hasPermission("coloredTexts.group.grey")){
    		playerNameColor = "§7";
    	}else if(player.hasPermission("coloredTexts.group.pink")){
    		playerNameColor = "§d";
    	}else if(player.hasPermission("coloredTexts.group.purple")){
    		playerNameColor = "§5";
    	}else if(player.hasPermission("coloredTexts.group.red")){
    		playerNameColor = "§c";
    	}else if(player.hasPermission("coloredTexts.group.yellow")){
    		playerNameColor = "§e";
    	}
    	
    	return playerNameColor;
    }
    
    /**
     * If the display name already starts with the group color, nothing changes, so repeated calls
     * leave the name as it is. Otherwise one leading two-character code is replaced. For example,
     * "§aSteve" with the red group becomes "§cSteve§r", since ChatColor.RESET prints as "§r".
     */
    public void setNameInChat(Player player){
		//Setup variables
		String playerDisplayName = player.getDisplayName();
		String playerNameColor = groupColor(player);
		
    	//If there isn't already a prefix
		if(!playerDisplayName.startsWith(playerNameColor)){
			//If there is a color code on the start of the name
			if(playerDisplayName.startsWith("§")){
				//Take off the existing color code, then add the group color and a reset at the end
				playerDisplayName = playerNameColor + playerDisplayName.substring(2, playerDisplayName.length()) + ChatColor.RESET;
				
				player.setDisplayName(playerDisplayName);
			}else{
				//Add the color and the reset
				playerDisplayName = playerNameColor + playerDisplayName + ChatColor.RESET;
				
				player.setDisplayName(playerDisplayName);
			}
		}
    }
    
    /**
     * The first branch changes only the tab-list name and leaves the display name alone.
     */
    public void setNameInTab(Player player){
    	//Setup variables
    	String playerDisplayName = player.getDisplayName();
		String playerNameColor = groupColor(player);
		
		//If there isn't already a prefix
		if(!playerDisplayName.startsWith(playerNameColor)){
			if(playerDisplayName.startsWith("§")){
				//Make the name be the color they're currently assigned to
				playerDisplayName = playerNameColor + playerDisplayName.substring(2, playerDisplayName.length()) + ChatColor.RESET;
			}else{
				playerDisplayName = playerNameColor + playerDisplayName + ChatColor.RESET;
			}
			
			player.setPlayerListName(playerDisplayName);
		}else{
			// The display name already carries the group color here, so it is copied to the tab
			// list if it differs, within a length cap. A name under 17 characters is kept whole,
			// exactly 17 is cut to 15, and longer is cut to 16. For a 17-character name ending in
			// the two-character reset, cutting at 15 drops the whole reset rather than leaving a
			// lone '§'.
			if(!playerDisplayName.equals(player.getPlayerListName())){
				if(playerDisplayName.length() < 17){
					player.setPlayerListName(playerDisplayName);
				}else{
					if(playerDisplayName.length() == 17){
						player.setPlayerListName(playerDisplayName.substring(0, 15));
					}else{
						player.setPlayerListName(playerDisplayName.substring(0, 16));
					}
				}
			}
		}
    }
    
    /**
     * Looks up the player's chosen code under SetColors.<name>. An invalid code becomes "", so
     * only a bare "&" is passed on and no prefix results.
     */
    public String addColor(Player player, String message){
    	FileConfiguration config = plugin.getConfig();
		if(!config.contains("SetColors."+player.getName())){
			return message;
		}else{
			String cc = config.getString("SetColors."+player.getName());
			//If it is a valid color code, then add it onto the message
			if(cc.equalsIgnoreCase("0") || cc.equalsIgnoreCase("1") || cc.equalsIgnoreCase("2") || cc.equalsIgnoreCase("3") || cc.equalsIgnoreCase("4") || cc.equalsIgnoreCase("5") || cc.equalsIgnoreCase("6") || cc.equalsIgnoreCase("7") || cc.equalsIgnoreCase("8") || cc.equalsIgnoreCase("9") || cc.equalsIgnoreCase("a") || cc.equalsIgnoreCase("b") || cc.equalsIgnoreCase("c") || cc.equalsIgnoreCase("d") || cc.equalsIgnoreCase("e") || cc.equalsIgnoreCase("f") || cc.equalsIgnoreCase("r")){
				
			}else{
				cc = "";
			}
			
			// A valid code the player lacks permission for stays as "&x", and the '§' test below
			// then drops it. So does an uppercase value such as "C": it passes the
			// case-insensitive check, but colorText matches only lowercase.
			cc = colorText(player, "&"+cc);
			if(!cc.startsWith("§")){
				cc = "";
			}
			return cc+message;
		}
    }
    
    /**
     * Works like addColor but for the formatting codes k to o and the reset r, read from
     * SetEffects.<name>.
     */
    public String addEffect(Player player, String message){
    	FileConfiguration config = plugin.getConfig();
		if(!config.contains("SetEffects."+player.getName())){
			return message;
		}else{
			String ec = config.getString("SetEffects."+player.getName());
			//If it is a valid effect code, then add it onto the message
			if(ec.equalsIgnoreCase("k") || ec.equalsIgnoreCase("l") || ec.equalsIgnoreCase("m") || ec.equalsIgnoreCase("n") || ec.equalsIgnoreCase("o") || ec.equalsIgnoreCase("r")){
				
			}else{
				ec = "";
			}
			
			ec = colorText(player, "&"+ec);
			if(!ec.startsWith("§")){
				ec = "";
			}
			
			return ec+message;
		}
    }
    
    /**
     * Converts every color and formatting code without checking permissions. It is used only for
     * join and quit text taken from the config or from the server's default message.
     */
    public String colorTexts(String message){
    	String allowed[] = {"1","2","3","4","5","6","7","8","9","0","a","b","c","d","e","f","k","l","m","n","o","r"};
        
    	//Change every code, no permissions needed
		for(String cc : allowed){
			//Color the message
			if(message.contains("&"+cc)){
				message = message.replaceAll("&"+cc, "§"+cc);
			}
		}
		
    	return message;
    }
}
