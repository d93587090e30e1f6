/*
 * Runs the plugin: on enable it logs, registers the chat/sign/command listener, makes sure the
 * seven feature keys exist in the config and saves it. onCommand handles two commands. The
 * showcolors aliases list the codes the player is permitted to use. setcolor checks a
 * one-character code with checkColor and stores it under SetColors.<playerName>, and the
 * listener's addColor reads that value on every chat message. Feature flags are read from
 * getConfig() on each call rather than cached.
 */
package me.galvinix.coloredtexts;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ColoredTexts extends JavaPlugin{
	
	/**
	 * Output goes to the logger named "Minecraft", not to the plugin's own getLogger().
	 */
	public final Logger log = Logger.getLogger("Minecraft");
	public static ColoredTexts plugin;
	
	public void onEnable() {
		
		PluginDescriptionFile pdfFile = this.getDescription();
		log.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " Has been Enabled!");
	
		// Register Listeners
        PluginManager pm = getServer().getPluginManager();
        // The listener stores this instance in a static field and reads the config through it, so
        // it sees the same configuration this class edits.
        pm.registerEvents(new EverythingListener(this), this);
        
        // Enable config
        getConfig().options().copyDefaults(true);
        // A key missing from both the file and the defaults is created as an empty section.
        // getBoolean on a section returns false, so that feature stays off until an admin sets a
        // boolean.
        if(!getConfig().contains("ColoredNamesInChat")){
            getConfig().createSection("ColoredNamesInChat");
        }

        if(!getConfig().contains("ColoredNamesInTab")){
            getConfig().createSection("ColoredNamesInTab");
        }

        if(!getConfig().contains("ColoredTextInChat")){
            getConfig().createSection("ColoredTextInChat");
        }

        if(!getConfig().contains("ColoredTextOnSigns")){
            getConfig().createSection("ColoredTextOnSigns");
        }

        if(!getConfig().contains("ShowColorsCommand")){
            getConfig().createSection("ShowColorsCommand");
        }

        if(!getConfig().contains("SetChatColors")){
            getConfig().createSection("SetChatColors");
        }

        // SetColors must exist as a section because setColor calls
        // getConfigurationSection("SetColors").createSection(...), and that call needs a non-null
        // section.
        if(!getConfig().contains("SetColors")){
            getConfig().createSection("SetColors");
        }
        // Writes any newly created keys to disk so admins can see and edit them.
        saveConfig();
	}
	public void onDisable()
    {
    	PluginDescriptionFile pdfFile = this.getDescription();
    	log.info(pdfFile.getName() + " Has been Disabled!");
    }
	
	/**
	 * Returning true marks the command as handled, and false lets Bukkit show the command's usage
	 * text. Console senders get an error and true. A disabled feature returns true silently. An
	 * enabled feature where the player lacks the permission or gives the wrong number of arguments
	 * falls through to false; for example "/setcolor a b" has args.length 2 and returns false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
		// This is null for the console. It is only dereferenced inside the branches that have
		// already checked sender instanceof Player.
		Player player = (sender instanceof Player) ? (Player) sender : null;
        // If the player typed /showcolors then do the following...
        if (cmd.getName().equalsIgnoreCase("showcolors") || cmd.getName().equalsIgnoreCase("sc") || cmd.getName().equalsIgnoreCase("colors") || cmd.getName().equalsIgnoreCase("colorscodes")) {
            // Args is /showcolors, Thus it must be 0
            if(sender instanceof Player){
            	if(getConfig().getBoolean("ShowColorsCommand")){
                    if(player.hasPermission("coloredTexts.showcolors.show") && args.length == 0){
                        colors(player);
                        return true;
                    }
                } else if(!getConfig().getBoolean("ShowColorsCommand")){
                    return true;
                }
            } else {
            	sender.sendMessage(ChatColor.DARK_RED + "You must be a player to use this command!");
            	return true;
            }
        } else if (cmd.getName().equalsIgnoreCase("setcolor")) {
            if(sender instanceof Player){
                if(getConfig().getBoolean("SetChatColors")){
                    if(cmd.getName().equalsIgnoreCase("setcolor") && player.hasPermission("coloredTexts.setcolor.set") && args.length == 1){
                        String color = args[0];
                        setColor(player, color);
                        return true;
                    }
                } else if(!getConfig().getBoolean("SetChatColors")){
                    return true;
                }
            } else {
                sender.sendMessage(ChatColor.DARK_RED + "You must be a player to use this command!");
                return true;
            }
        }
		return false;
    }
	/**
	 * Each permitted code is appended as a space, the code's own style, the literal "&x" and a
	 * reset, so the player sees every code rendered in its own effect. Magic also gets a plain
	 * "(&k)" because magic text is displayed scrambled.
	 */
	private void colors(Player player){
		String message = "";
        if(player.hasPermission("coloredTexts.colors.black")){
            message = message + " " + ChatColor.BLACK + "&0" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.darkBlue")){
            message = message + " " + ChatColor.DARK_BLUE + "&1" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.darkGrey")){
            message = message + " " + ChatColor.DARK_GRAY + "&8" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.teal")){
            message = message + " " + ChatColor.DARK_AQUA + "&3" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.darkRed")){
            message = message + " " + ChatColor.DARK_RED + "&4" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.purple")){
            message = message + " " + ChatColor.DARK_PURPLE + "&5" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.gold")){
            message = message + " " + ChatColor.GOLD + "&6" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.grey")){
            message = message + " " + ChatColor.GRAY + "&7" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.darkGreen")){
            message = message + " " + ChatColor.DARK_GREEN + "&2" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.blue")){
            message = message + " " + ChatColor.BLUE + "&9" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.green")){
            message = message + " " + ChatColor.GREEN + "&a" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.aqua")){
            message = message + " " + ChatColor.AQUA + "&b" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.red")){
            message = message + " " + ChatColor.RED + "&c" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.pink")){
            message = message + " " + ChatColor.LIGHT_PURPLE + "&d" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.yellow")){
            message = message + " " + ChatColor.YELLOW + "&e" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.colors.white")){
            message = message + " " + ChatColor.WHITE + "&f" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.effects.magic")){
            message = message + " " + ChatColor.MAGIC + "&k" + ChatColor.RESET + "(&k)";
        }
        if(player.hasPermission("coloredTexts.effects.bold")){
            message = message + " " + ChatColor.BOLD + "&l" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.effects.strikethrough")){
            message = message + " " + ChatColor.STRIKETHROUGH + "&m" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.effects.underline")){
            message = message + " " + ChatColor.UNDERLINE + "&n" + ChatColor.RESET;
        }
        if(player.hasPermission("coloredTexts.effects.italic")){
            message = message + " " + ChatColor.ITALIC + "&o" + ChatColor.RESET;
        }
        // Every append adds at least a leading space, so the message is empty only when the player
        // held none of the permissions.
        if(message.length() != 0){
            player.sendMessage(ChatColor.GOLD + "The following colors are availbe to you: ");
            player.sendMessage(message);
        } else {
            player.sendMessage(ChatColor.RED + "You are unable to use colors!");
        }
	}
	/**
	 * "reset" (in any case) stores an empty string, which addColor treats as "no color". A valid
	 * code is stored lowercased, so "A" is saved as "a". The config is saved on every change.
	 */
	public void setColor(Player player, String color){
		if(color.equalsIgnoreCase("reset")){
            // This relies on the SetColors section that onEnable creates; the set on the next line
            // then overwrites the new empty section with a plain string.
            getConfig().getConfigurationSection("SetColors").createSection(player.getName());
            getConfig().set("SetColors." + player.getName(), "");
            saveConfig();
            player.sendMessage(ChatColor.GOLD + "Your chat color has been reset!");
        } else if(checkColor(color)){
            getConfig().getConfigurationSection("SetColors").createSection(player.getName());
            getConfig().set("SetColors." + player.getName(), color.toLowerCase());
            saveConfig();
            player.sendMessage(ChatColor.GOLD + "Your chat color has been set!");
        } else {
            player.sendMessage(ChatColor.RED + "This is not a proper color!");
        }
	}
	/**
	 * Accepts exactly one character from 0–9, a–f or k–o, ignoring case. For example "B" is true,
	 * while "r", "" and "10" are false.
	 */
	public boolean checkColor(String color){
		if(!color.equalsIgnoreCase("0") && !color.equalsIgnoreCase("1") && !color.equalsIgnoreCase("2") && !color.equalsIgnoreCase("3") && !color.equalsIgnoreCase("4")  && !color.equalsIgnoreCase("5") && !color.equalsIgnoreCase("6") && !color.equalsIgnoreCase("7") && !color.equalsIgnoreCase("8") && !color.equalsIgnoreCase("9") && !color.equalsIgnoreCase("a") && !color.equalsIgnoreCase("b") && !color.equalsIgnoreCase("c") && !color.equalsIgnoreCase("d") && !color.equalsIgnoreCase("e") && !color.equalsIgnoreCase("f") && !color.equalsIgnoreCase("k") && !color.equalsIgnoreCase("l") && !color.equalsIgnoreCase("m") && !color.equalsIgnoreCase("n") && !color.equalsIgnoreCase("o")){
            return false;
		}
		return true;
	}
}
