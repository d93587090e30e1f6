/*
 * A Bukkit plugin that manages per-player chat color codes and a set of feature flags kept in its
 * config file. On enable it registers an EverythingListener built with this instance, starts
 * Metrics, fills in any missing config keys and saves the file. It then serves two commands:
 * showcolors lists the codes the player's permissions allow, and setcolor stores a code under
 * SetColors.<player name>. Every color argument takes the same path: strip one leading & or §, map
 * names such as dark_blue to a code with fixColor, validate it with checkColor, and, when players
 * set their own color, check it with permCheck.
 */
package me.galvinix.coloredtexts;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ColoredTexts extends JavaPlugin {
//Connecting to the log and setting up nessesary variables
public final Logger  log= Logger.getLogger("Minecraft");
public static ColoredTexts plugin;
/**
 * Assigned in onEnable and read by every command path, so commands depend on onEnable having run
 * first.
 */
private FileConfiguration config;

	@Override
	//On Start up Code
	public void onEnable(){
		//Get and display plugin information
		PluginDescriptionFile pdfFile = this.getDescription();
		log.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " Has been Enabled!");
		//Register Events
		getServer().getPluginManager().registerEvents(new EverythingListener(this),this);
		//Start metrics
		try {
		    // If Metrics construction or start throws an IOException, the empty catch swallows it
		    // and enabling carries on with config setup.
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		}
		//Get configuration and define all variables
		config = getConfig();
		// With copyDefaults(true), values from any bundled defaults are also written out by the
		// saveConfig call at the end.
		config.options().copyDefaults(true);
		// Each feature flag missing from the config is written as false, so the feature stays off
		// until the value is changed in the file. The createSection call is overwritten at once by
		// the boolean set after it.
		if (!config.contains("ColoredNamesInChat")){
			config.createSection("ColoredNamesInChat");
			config.set("ColoredNamesInChat", false);
		}
		if (!config.contains("ColoredNamesInTab")){
			config.createSection("ColoredNamesInTab");
			config.set("ColoredNamesInTab", false);
		}
		if (!config.contains("ColoredTextInChat")){
			config.createSection("ColoredTextInChat");
			config.set("ColoredTextInChat", false);
		}
		if (!config.contains("ColoredTextOnSigns")){
			config.createSection("ColoredTextOnSigns");
			config.set("ColoredTextOnSigns", false);
		}
		if (!config.contains("ShowColorsCommand")){
			config.createSection("ShowColorsCommand");
			config.set("ShowColorsCommand", false);
		}
		if (!config.contains("SetChatColors")){
			config.createSection("SetChatColors");
			config.set("SetChatColors", false);
		}
		// SetColors has to exist as a section, because setColor and setPlayerColor call
		// getConfigurationSection("SetColors") and create child entries on it. This key and the
		// ones after it are only created as empty sections, with no default value.
		if (!config.contains("SetColors")){
			config.createSection("SetColors");
		}
		if (!config.contains("ColoredNamesWhenJoining")){
			config.createSection("ColoredNamesWhenJoining");
		}
		if (!config.contains("ColoredNamesWhenLeaving")){
			config.createSection("ColoredNamesWhenLeaving");
		}
		if (!config.contains("UseCustomJoinMessage")){
			config.createSection("UseCustomJoinMessage");
		}
		if (!config.contains("UseCustomLeaveMessage")){
			config.createSection("UseCustomLeaveMessage");
		}
		if (!config.contains("CustomJoinMessage")){
			config.createSection("CustomJoinMessage");
		}
		if (!config.contains("CustomLeaveMessage")){
			config.createSection("CustomLeaveMessage");
		}
		// Saving here writes the filled-in keys to disk on every start-up.
		saveConfig();
	}
	
	@Override
	//On Shut Down Code
	public void onDisable(){
		//Get and display plugin information
		PluginDescriptionFile pdfFile = this.getDescription();
		log.info(pdfFile.getName() + " Has been Disabled!");
	}
	
	/**
	 * Dispatches on the command's registered name, ignoring case, not on the alias typed.
	 * Returning true means handled, which includes disabled commands ignored without a message.
	 * Returning false makes Bukkit reply with the usage text; that happens for unknown names and
	 * for setcolor with anything other than one or two arguments.
	 */
	@Override
    //On Command Code
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        //Handles commands
		if (cmd.getName().equalsIgnoreCase("showcolors")){
			// showcolors reads the sender's permissions as a player, so a console sender is
			// refused before anything else.
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.DARK_RED + "You must be a player to use this command!");
				return true;
			}
			Player player = (Player) sender;
			if (config.getBoolean("ShowColorsCommand")){
				// The listing needs both zero arguments and the show permission. Calls that pass
				// arguments also end in the permission message below.
				if (args.length == 0 && player.hasPermission("coloredTexts.showcolors.show"))
				{
					colors(player);
					return true;
				} else{
					player.sendMessage("You do not have permssion to use this command!");
					return true;
					}
			} else if(!config.getBoolean("ShowColorsCommand")){
				// With ShowColorsCommand off, the command ends without a message. Returning true
				// stops Bukkit from printing the usage text.
				return true;
			}
		} else if (cmd.getName().equalsIgnoreCase("setcolor")){
			// With SetChatColors off, both forms of setcolor do nothing, and this is checked
			// before the argument count.
			if (!config.getBoolean("SetChatColors")){
				return true;
			}
			// One argument sets the sender's own color, for example /setcolor red.
			if (args.length == 1)
			{
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.DARK_RED + "You must be a player to use this command!");
				return true;
			}	
			Player player = (Player) sender;
			if (player.hasPermission("coloredTexts.setcolor.set")){
			String color = args[0];			
				setColor(player,color);
				return true;
			} else {
				player.sendMessage("You do not have permssion to use this command!");
				return true;
			}
			}
			
			// Two arguments set another player's color, with the target first and the color
			// second, for example /setcolor Steve &a.
			if (args.length == 2)
			{
			// The console, and any other sender that is not a player, skips the permission check.
			// setPlayerColor never checks per-color permissions, so any valid code can be set on
			// another player.
			if (!(sender instanceof Player)){
				String target = args[0];
				String color = args[1];
				setPlayerColor(sender,target,color);
				return true;
			}
			Player player = (Player) sender;
			if (player.hasPermission("coloredTexts.setcolor.other")){
				String target = args[0];
				String color = args[1];
				setPlayerColor(sender,target,color);
				return true;
			} else {
				player.sendMessage("You do not have permssion to use this command!");
				return true;
			}
			}
		}
		return false;
	}
	
	/**
	 * Builds one line of samples. Each sample is a space, the format code, the literal code such
	 * as &c, and a RESET so the next sample starts unformatted. A player holding only the red and
	 * bold nodes gets " &c &l", shown in those formats. For every code except r, these node names
	 * are the same ones permCheck tests.
	 */
	private void colors(Player player){
		//Sends the player the colors they have permission for
		String message = "";
		if (player.hasPermission("coloredTexts.colors.black"))
		{
			message += " " + ChatColor.BLACK + "&0" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.darkBlue"))
		{
			message += " " + ChatColor.DARK_BLUE + "&1" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.darkGreen"))
		{
			message += " " + ChatColor.DARK_GREEN + "&2" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.darkAqua"))
		{
			message += " " + ChatColor.DARK_AQUA + "&3" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.darkRed"))
		{
			message += " " + ChatColor.DARK_RED + "&4" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.purple"))
		{
			message += " " + ChatColor.DARK_PURPLE + "&5" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.gold"))
		{
			message += " " + ChatColor.GOLD + "&6" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.grey"))
		{
			message += " " + ChatColor.GRAY + "&7" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.darkGrey"))
		{
			message += " " + ChatColor.DARK_GRAY + "&8" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.blue"))
		{
			message += " " + ChatColor.BLUE + "&9" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.green"))
		{
			message += " " + ChatColor.GREEN + "&a" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.aqua"))
		{
			message += " " + ChatColor.AQUA + "&b"  + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.red"))
		{
			message += " " + ChatColor.RED + "&c" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.pink"))
		{
			message += " " + ChatColor.LIGHT_PURPLE + "&d" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.yellow"))
		{
			message += " " + ChatColor.YELLOW + "&e" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.colors.white"))
		{
			message += " " + ChatColor.WHITE + "&f" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.effects.magic"))
		{
			// Magic text renders scrambled, so a plain "(&k)" label is added after the reset to
			// keep the code readable.
			message += " " + ChatColor.MAGIC + "&k" + ChatColor.RESET + "(&k)";
		}
		if (player.hasPermission("coloredTexts.effects.bold"))
		{
			message += " " + ChatColor.BOLD + "&l" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.effects.strikethrough"))
		{
			message += " " + ChatColor.STRIKETHROUGH + "&m" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.effects.underline"))
		{
			message += " " + ChatColor.UNDERLINE + "&n" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.effects.italic"))
		{
			message += " " + ChatColor.ITALIC + "&o" + ChatColor.RESET;
		}
		if (player.hasPermission("coloredTexts.effects.reset"))	
		{
			message += " " + ChatColor.RESET + "&r" + ChatColor.RESET;
		}
		// An empty message means the player holds none of the nodes listed above.
		if (message.length() != 0)
		{
			player.sendMessage(ChatColor.GOLD + "The following colors are available to you: ");
			player.sendMessage(message);
		} else{
			player.sendMessage(ChatColor.RED + "You are unable to use colors!");
		}
	}
	
	/**
	 * Normalises the argument and then stores it for the player. For example, "§Dark_Red" loses
	 * its first character and is still longer than one character, so fixColor maps it to "4". It
	 * then passes checkColor and is saved if the player holds coloredTexts.colors.darkRed. Only
	 * one leading & or § is removed.
	 */
	private void setColor(Player player, String color){
		//Sets the users chat color if they have permission for that color
		if (color.startsWith("&") || color.startsWith("§")){
			color = color.substring(1);
		}
		// Single characters skip fixColor and go straight to validation. An unknown name comes
		// back unchanged and then fails checkColor. A lone "&" becomes the empty string and also
		// fails.
		if (color.length() > 1){
			color = fixColor(color);
		}
		// Reset is tested before checkColor and permCheck, so it needs no permission. It stores an
		// empty string rather than removing the entry.
		if (color.equalsIgnoreCase("r")){
			config.getConfigurationSection("SetColors").createSection(player.getName());
			config.set("SetColors." + player.getName(), "");
			saveConfig();
			player.sendMessage(ChatColor.GOLD + "Your chat color has been reset!");
		}else if (checkColor(color) && permCheck(player,color)){
			config.getConfigurationSection("SetColors").createSection(player.getName());
			// Stored lowercase, so "C" and "c" end up as the same entry.
			config.set("SetColors." + player.getName(), color.toLowerCase());
			saveConfig();
			String colorName = colorName(color);
			player.sendMessage(ChatColor.GOLD + "Your chat has been set to be " + colorName + "!");
		}else {
			player.sendMessage(ChatColor.RED + "This is not a proper color!");
		}
	}
	
	/**
	 * Does the same normalisation and storage as setColor, but keys the entry by the target and
	 * skips permCheck. It confirms to the sender and also tells the target when they are online.
	 */
	private void setPlayerColor(CommandSender sender, String target, String color){
		//Sets another player's chat color
		try{
			// If no online player matches, getPlayer returns null and getName throws. The empty
			// catch then leaves target as typed, so a color can be stored under an offline name.
			// When a player does match, the key uses that player's actual name.
			Player player = Bukkit.getPlayer(target);
			target = player.getName();
		}catch (Exception e){
			
		}
		// The steps from here down to the storage mirror setColor, so an argument normalises the
		// same way in both commands.
		if (color.startsWith("&") || color.startsWith("§")){
			color = color.substring(1);
		}
		if (color.length() > 1){
			color = fixColor(color);
		}
		if (color.equalsIgnoreCase("r")){
			config.getConfigurationSection("SetColors").createSection(target);
			config.set("SetColors." + target, "");
			saveConfig();
			sender.sendMessage(ChatColor.GOLD + "The player's chat color has been reset!");
			// getPlayerExact returns null for a target who is not online. The exception that
			// follows is caught, so only the sender gets a message.
			try{
				Player player = Bukkit.getPlayerExact(target);
				player.sendMessage(ChatColor.GOLD + "Your chat color has been reset!");
			}catch(Exception e){
				
			}
		}else if (checkColor(color)){
			// Validity is the only test here; the per-color permission nodes are never consulted
			// for another player.
			config.getConfigurationSection("SetColors").createSection(target);
			config.set("SetColors." + target, color.toLowerCase());
			saveConfig();
			String colorName = colorName(color);
			sender.sendMessage(ChatColor.GOLD + "The player's chat has been set to be " + colorName + "!");
			try{
				Player player = Bukkit.getPlayerExact(target);
				player.sendMessage(ChatColor.GOLD + "Your chat has been set to be " + colorName + "!");
			}catch(Exception e){
				
			}
		}else {
			sender.sendMessage(ChatColor.RED + "This is not a proper color!");
		}
	}
	
	/**
	 * Maps a validated code to the phrase used in confirmations, for example "c" or "C" to
	 * "colored red". Digits compare exactly and letters ignore case; anything unmatched is
	 * returned unchanged.
	 */
	private String colorName(String color){
		//Gets the corresponding name for any color
		if(color.equals("0")){
			color = "colored black";
		}else if(color.equals("1")){
			color = "colored dark blue";
		}else if(color.equals("2")){
			color = "colored dark green";
		}else if(color.equals("3")){
			color = "colored dark aqua";
		}else if(color.equals("4")){
			color = "colored dark red";
		}else if(color.equals("5")){
			color = "colored purple";
		}else if(color.equals("6")){
			color = "colored gold";
		}else if(color.equals("7")){
			color = "colored grey";
		}else if(color.equals("8")){
			color = "colored dark grey";
		}else if(color.equals("9")){
			color = "colored blue";
		}else if(color.equalsIgnoreCase("a")){
			color = "colored green";
		}else if(color.equalsIgnoreCase("b")){
			color = "colored aqua";
		}else if(color.equalsIgnoreCase("c")){
			color = "colored red";
		}else if(color.equalsIgnoreCase("d")){
			color = "colored pink";
		}else if(color.equalsIgnoreCase("e")){
			color = "colored yellow";
		}else if(color.equalsIgnoreCase("f")){
			color = "colored white";
		}else if(color.equalsIgnoreCase("k")){
			color = "magical";
		}else if(color.equalsIgnoreCase("l")){
			color = "bolded";
		}else if(color.equalsIgnoreCase("m")){
			color = "struckthrough";
		}else if(color.equalsIgnoreCase("n")){
			color = "underlined";
		}else if(color.equalsIgnoreCase("o")){
			color = "italicized";
		}else if(color.equalsIgnoreCase("r")){
			color = "reset";
		}
		return color;
	}
	
	/**
	 * Accepts exactly the 22 one-character codes 0–9, a–f, k–o and r, in either case. Any longer
	 * string, and the empty string, returns false.
	 */
	private boolean checkColor(String color){
		//Ensures the color is a proper color code
		if(!(color.equalsIgnoreCase("0") || color.equalsIgnoreCase("1") || color.equalsIgnoreCase("2") || color.equalsIgnoreCase("3") || color.equalsIgnoreCase("4") || color.equalsIgnoreCase("5") || color.equalsIgnoreCase("6") || color.equalsIgnoreCase("7") || color.equalsIgnoreCase("8") || color.equalsIgnoreCase("9") || color.equalsIgnoreCase("a") || color.equalsIgnoreCase("b") || color.equalsIgnoreCase("c") || color.equalsIgnoreCase("d") || color.equalsIgnoreCase("e") || color.equalsIgnoreCase("f") || color.equalsIgnoreCase("k") || color.equalsIgnoreCase("l") || color.equalsIgnoreCase("m") || color.equalsIgnoreCase("n") || color.equalsIgnoreCase("o") || color.equalsIgnoreCase("r"))){
			return false;
		}
		return true;
	}
	
	/**
	 * Translates a color or effect name to its code, ignoring case. Only the forms listed match,
	 * such as darkblue or dark_blue, not "dark blue". For example, "Orange" becomes "6" and
	 * "italics" becomes "o". Unknown input is returned unchanged for checkColor to reject.
	 */
	private String fixColor(String color){
		//Fixes all different forms of inputs into one for consistency
		if (color.equalsIgnoreCase("black")){
			color = "0";
		}else if(color.equalsIgnoreCase("darkblue") || color.equalsIgnoreCase("dark_blue")){
			color = "1";
		}else if(color.equalsIgnoreCase("darkgreen") || color.equalsIgnoreCase("dark_green")){
			color = "2";
		}else if(color.equalsIgnoreCase("darkaqua") || color.equalsIgnoreCase("dark_aqua")){
			color = "3";
		}else if(color.equalsIgnoreCase("darkred") || color.equalsIgnoreCase("dark_red")){
			color = "4";
		}else if(color.equalsIgnoreCase("purple")){
			color = "5";
		}else if(color.equalsIgnoreCase("gold") || color.equalsIgnoreCase("orange")){
			color = "6";
		}else if(color.equalsIgnoreCase("grey") || color.equalsIgnoreCase("gray") || color.equalsIgnoreCase("lightgrey") || color.equalsIgnoreCase("lightgray") || color.equalsIgnoreCase("light_grey") || color.equalsIgnoreCase("light_gray")){
			color = "7";
		}else if(color.equalsIgnoreCase("darkgrey") || color.equalsIgnoreCase("darkgray") || color.equalsIgnoreCase("dark_gray") || color.equalsIgnoreCase("dark_grey")){
			color = "8";
		}else if(color.equalsIgnoreCase("blue") || color.equalsIgnoreCase("lightblue") || color.equalsIgnoreCase("light_blue")){
			color = "9";
		}else if(color.equalsIgnoreCase("green") || color.equalsIgnoreCase("lightgreen") || color.equalsIgnoreCase("light_green")){
			color = "a";
		}else if(color.equalsIgnoreCase("aqua") || color.equalsIgnoreCase("lightaqua") || color.equalsIgnoreCase("light_aqua")){
			color = "b";
		}else if(color.equalsIgnoreCase("red") || color.equalsIgnoreCase("lightred") || color.equalsIgnoreCase("light_red")){
			color = "c";
		}else if(color.equalsIgnoreCase("pink")){
			color = "d";
		}else if(color.equalsIgnoreCase("yellow")){
			color = "e";
		}else if(color.equalsIgnoreCase("white")){
			color = "f";
		}else if(color.equalsIgnoreCase("magic") || color.equalsIgnoreCase("random")){
			color = "k";
		}else if(color.equalsIgnoreCase("bold")){
			color = "l";
		}else if(color.equalsIgnoreCase("strike") || color.equalsIgnoreCase("strikethrough")){
			color = "m";
		}else if(color.equalsIgnoreCase("underline") || color.equalsIgnoreCase("underlined")){
			color = "n";
		}else if(color.equalsIgnoreCase("italic") || color.equalsIgnoreCase("italics")){
			color = "o";
		}else if(color.equalsIgnoreCase("reset")){
			color = "r";
		}
		return color;
	}
	
	/**
	 * Returns true when the code equals one entry's code and the player holds that entry's node.
	 * Because the codes are distinct, at most one condition can match.
	 */
	private boolean permCheck(Player player, String color){
		//Ensures the user is allowed to use this color
		if(color.equalsIgnoreCase("0") && player.hasPermission("coloredTexts.colors.black")){
			return true;
		}
		if(color.equalsIgnoreCase("1") && player.hasPermission("coloredTexts.colors.darkBlue")){
			return true;
		}
		if(color.equalsIgnoreCase("2") && player.hasPermission("coloredTexts.colors.darkGreen")){
			return true;
		}
		if(color.equalsIgnoreCase("3") && player.hasPermission("coloredTexts.colors.darkAqua")){
			return true;
		}
		if(color.equalsIgnoreCase("4") && player.hasPermission("coloredTexts.colors.darkRed")){
			return true;
		}
		if(color.equalsIgnoreCase("5") && player.hasPermission("coloredTexts.colors.purple")){
			return true;
		}
		if(color.equalsIgnoreCase("6") && player.hasPermission("coloredTexts.colors.gold")){
			return true;
		}
		if(color.equalsIgnoreCase("7") && player.hasPermission("coloredTexts.colors.grey")){
			return true;
		}
		if(color.equalsIgnoreCase("8") && player.hasPermission("coloredTexts.colors.darkGrey")){
			return true;
		}
		if(color.equalsIgnoreCase("9") && player.hasPermission("coloredTexts.colors.blue")){
			return true;
		}
		if(color.equalsIgnoreCase("a") && player.hasPermission("coloredTexts.colors.green")){
			return true;
		}
		if(color.equalsIgnoreCase("b") && player.hasPermission("coloredTexts.colors.aqua")){
			return true;
		}
		if(color.equalsIgnoreCase("c") && player.hasPermission("coloredTexts.colors.red")){
			return true;
		}
		if(color.equalsIgnoreCase("d") && player.hasPermission("coloredTexts.colors.pink")){
			return true;
		}
		if(color.equalsIgnoreCase("e") && player.hasPermission("coloredTexts.colors.yellow")){
			return true;
		}
		if(color.equalsIgnoreCase("f") && player.hasPermission("coloredTexts.colors.white")){
			return true;
		}
		if(color.equalsIgnoreCase("k") && player.hasPermission("coloredTexts.effects.magic")){
			return true;
		}
		if(color.equalsIgnoreCase("l") && player.hasPermission("coloredTexts.effects.bold")){
			return true;
		}
		if(color.equalsIgnoreCase("m") && player.hasPermission("coloredTexts.effects.strikethrough")){
			return true;
		}
		if(color.equalsIgnoreCase("n") && player.hasPermission("coloredTexts.effects.underline")){
			return true;
		}
		if(color.equalsIgnoreCase("o") && player.hasPermission("coloredTexts.effects.italic")){
			return true;
		}
		if(color.equalsIgnoreCase("r") && player.hasPermission("coloredTexts.effects.reset")){
			return true;
		}
		// Reached when the player lacks the node for the code, and for any code outside the list.
		return false;
	}
}
