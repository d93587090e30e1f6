/*
 * Main class of a Bukkit plugin that lets players tint their chat with the game's color and format
 * codes. On enable it registers EverythingListener, starts Metrics, may run an Updater check, and
 * adds any missing config keys before saving the file. onCommand sends showcolors, setcolor,
 * seteffect and coloredtexts to private helpers. Each helper is gated by a boolean config flag and
 * by coloredTexts.* permissions. A choice is stored as one lowercase code under SetColors.<name>
 * or SetEffects.<name> and saved at once; the reload subcommand disables and re-enables the plugin
 * so onEnable reads the file again.
 */
package me.galvinix.coloredtexts;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ColoredTexts extends JavaPlugin {

    /**
     * Logs go to the shared logger named "Minecraft" rather than the plugin's own logger, so lines
     * carry no automatic plugin prefix.
     */
    public final Logger log = Logger.getLogger("Minecraft");
    public static ColoredTexts plugin;
    /**
     * Cached from getConfig() in onEnable; every command reads and writes this object, and
     * saveConfig() persists it.
     */
    private FileConfiguration config;
    /**
     * Set only in onEnable when the check reports UPDATE_AVAILABLE, together with nameAndVersion
     * and size; being static, these can be read without a reference to the plugin instance.
     */
    public static boolean updateAvailable = false;
    public static String nameAndVersion = "";
    public static long size = 0;
    public static String version = "";
    /**
     * Chat prefix whose last code is YELLOW, so any text appended after it shows in yellow, e.g.
     * start + " Config reloaded!" prints the bracketed name and then yellow text.
     */
    public static String start = "[" + ChatColor.AQUA + "Colored" + ChatColor.DARK_GREEN + "Texts" + ChatColor.RESET + "]" + ChatColor.YELLOW;

    @Override
    public void onEnable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        // The version from the plugin description is kept in the static field as well as logged.
        version = pdfFile.getVersion();
        this.log.info(pdfFile.getName() + " Version " + version + " Has been Enabled!");
        this.getServer().getPluginManager().registerEvents(new EverythingListener(this), this);
        try {
            // An IOException from Metrics is swallowed so that enabling carries on with config
            // setup either way.
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {}
        this.config = this.getConfig();
        // copyDefaults(true) makes values from any bundled default config count as present; the
        // contains checks below only add keys that are still missing after that.
        this.config.options().copyDefaults(true);
        // A missing AutoUpdate key skips the update check on this start and is written as false,
        // so the check first runs on a later enable once the owner sets it true.
        if (config.contains("AutoUpdate")) {
            if (this.config.getBoolean("AutoUpdate")) {
                Updater updater = new Updater(this, "coloredtexts", getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
                Updater.UpdateResult result = updater.getResult();
                // Only the four results handled here log anything; any other result falls through
                // silently.
                switch (result) {
                    case NO_UPDATE:
                        this.log.info(start + " is the most up to date version.");
                        break;
                    case FAIL_NOVERSION:
                        this.log.info(start + " No version was found :/");
                        break;
                    case FAIL_BADSLUG:
                        this.log.info(start + " The slug was bad! Go yell at the plugin's developer.");
                        break;
                    case UPDATE_AVAILABLE:
                        this.log.info(start + " An update is availble!  Use \"/coloredtexts update\" to download and install it.");
                        updateAvailable = true;
                        nameAndVersion = updater.getLatestVersionString();
                        // The byte size is turned into kilobytes by whole-number division, e.g.
                        // 5000 bytes gives 4.
                        size = (updater.getFileSize() / 1024);
                        break;
                }
            }
        } else {
            // createSection makes the key exist and the following set replaces that section with a
            // plain false value; the feature flags below are filled in the same way.
            config.createSection("AutoUpdate");
            config.set("AutoUpdate", false);
        }
        // Each feature flag defaults to false when missing, so a fresh install has every feature
        // turned off until the owner edits the file.
        if (!config.contains("ColoredNamesInChat")) {
            config.createSection("ColoredNamesInChat");
            config.set("ColoredNamesInChat", false);
        }
        if (!config.contains("ColoredNamesInTab")) {
            config.createSection("ColoredNamesInTab");
            config.set("ColoredNamesInTab", false);
        }
        if (!config.contains("ColoredTextInChat")) {
            config.createSection("ColoredTextInChat");
            config.set("ColoredTextInChat", false);
        }
        if (!config.contains("ColoredTextOnSigns")) {
            config.createSection("ColoredTextOnSigns");
            config.set("ColoredTextOnSigns", false);
        }
        if (!config.contains("ShowColorsCommand")) {
            config.createSection("ShowColorsCommand");
            config.set("ShowColorsCommand", false);
        }
        if (!config.contains("SetChatColors")) {
            config.createSection("SetChatColors");
            config.set("SetChatColors", false);
        }
        if (!config.contains("SetChatEffects")) {
            config.createSection("SetChatEffects");
            config.set("SetChatEffects", false);
        }
        // These keys are only created as empty sections. SetColors and SetEffects must exist,
        // because the set helpers call getConfigurationSection on them and then use the result
        // straight away.
        if (!config.contains("SetColors")) {
            config.createSection("SetColors");
        }
        if (!config.contains("SetEffects")) {
            config.createSection("SetEffects");
        }
        if (!config.contains("ColoredNamesWhenJoining")) {
            config.createSection("ColoredNamesWhenJoining");
        }
        if (!config.contains("ColoredNamesWhenLeaving")) {
            config.createSection("ColoredNamesWhenLeaving");
        }
        if (!config.contains("UseCustomJoinMessage")) {
            config.createSection("UseCustomJoinMessage");
        }
        if (!config.contains("UseCustomLeaveMessage")) {
            config.createSection("UseCustomLeaveMessage");
        }
        if (!config.contains("CustomJoinMessage")) {
            config.createSection("CustomJoinMessage");
        }
        if (!config.contains("CustomLeaveMessage")) {
            config.createSection("CustomLeaveMessage");
        }
        // Saving here writes all the keys filled in above, so the config file on disk always holds
        // every key after a successful enable.
        this.saveConfig();
    }

    @Override
    public void onDisable() {
        // onDisable only logs; reload() calls it before re-running onEnable.
        PluginDescriptionFile pdfFile = this.getDescription();
        this.log.info(pdfFile.getName() + " Has been Disabled!");
    }

    @Override
    public boolean onCommand(final CommandSender sender,Command cmd, String commandLabel, String[] args) {

        // Only players can use showcolors; the console gets a refusal and the command still counts
        // as handled.
        if (cmd.getName().equalsIgnoreCase("showcolors")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.DARK_RED + "You must be a player to use this command!");
                return true;
            }
            Player player = (Player) sender;
            // When ShowColorsCommand is false, the command does nothing and returns true, so the
            // sender sees no reply and no usage text.
            if (config.getBoolean("ShowColorsCommand")) {
                // The list is shown only when no arguments are given and the player holds
                // coloredTexts.showcolors.show; any extra argument takes the same branch as a
                // missing permission.
                if (args.length == 0 && player.hasPermission("coloredTexts.showcolors.show")) {
                    this.colors(player);
                } else {
                    player.sendMessage("You do not have permssion to use this command!");
                }
                return true;
            } else if (!config.getBoolean("ShowColorsCommand")) {
                return true;
            }
        }

        // setcolor takes one argument for the sender's own color or two for target and color; any
        // other count falls through to the false return at the end, which makes Bukkit print the
        // command's usage.
        if (cmd.getName().equalsIgnoreCase("setcolor")) {
            // With SetChatColors off, the command returns true and does nothing, so there is no
            // message and no usage text.
            if (!config.getBoolean("SetChatColors")) {
                return true;
            }
            if (args.length == 1) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.DARK_RED + "You must be a player to use this command!");
                    return true;
                }
                Player player = (Player) sender;
                if (player.hasPermission("coloredTexts.setcolor.set")) {
                    String color = args[0];
                    // setColor does its own per-color permission check; the setcolor.set
                    // permission only lets the player use the command at all.
                    setColor(player, color);
                } else {
                    player.sendMessage("You do not have permssion to use this command!");
                    return true;
                }
                return true;
            } else if (args.length == 2) {
                // The console, or any other sender that is not a player, may set another player's
                // color without any permission check.
                if (!(sender instanceof Player)) {
                    String target = args[0];
                    String color = args[1];
                    setPlayerColor(sender, target, color);
                    return true;
                } else {
                    Player player = (Player) sender;
                    // A player needs coloredTexts.setcolor.other to target someone else;
                    // setPlayerColor then skips the per-color checks that setColor makes.
                    if (player.hasPermission("coloredTexts.setcolor.other")) {
                        String target = args[0];
                        String color = args[1];
                        setPlayerColor(sender, target, color);
                    } else {
                        player.sendMessage("You do not have permssion to use this command!");
                        return true;
                    }
                    return true;
                }
            }
        }

        // The gate key read here is SetChatEffects, not the SetEffects section; onEnable writes
        // both.
        if (cmd.getName().equalsIgnoreCase("seteffect")) {
            if (!config.getBoolean("SetChatEffects")) {
                return true;
            }
            // seteffect mirrors setcolor: one argument for the sender, two for a target, and any
            // other count falls through to the usage return.
            if (args.length == 1) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.DARK_RED + "You must be a player to use this command!");
                    return true;
                }
                Player player = (Player) sender;
                // The permission node here is spelled with a capital E (setEffect), unlike the
                // lowercase setcolor nodes.
                if (player.hasPermission("coloredTexts.setEffect.set")) {
                    String effect = args[0];
                    setEffect(player, effect);
                } else {
                    player.sendMessage("You do not have permssion to use this command!");
                    return true;
                }
                return true;
            } else if (args.length == 2) {
                // A sender that is not a player may set another player's effect with no permission
                // check, as with setcolor.
                if (!(sender instanceof Player)) {
                    String target = args[0];
                    String effect = args[1];
                    setPlayerEffect(sender, target, effect);
                    return true;
                } else {
                    Player player = (Player) sender;
                    if (player.hasPermission("coloredTexts.setEffect.other")) {
                        String target = args[0];
                        String effect = args[1];
                        setPlayerEffect(sender, target, effect);
                    } else {
                        player.sendMessage("You do not have permssion to use this command!");
                        return true;
                    }
                    return true;
                }
            }
        }

        // Players need coloredTexts.admin and exactly one argument: reload, update or check.
        // Anything else ends at the false return, as does a player without the permission.
        if (cmd.getName().equalsIgnoreCase("coloredtexts")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;
                if (p.hasPermission("coloredTexts.admin")) {
                    if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("reload")) {
                            reloadConfig(sender);
                            return true;
                        } else if (args[0].equalsIgnoreCase("update")) {
                            update(sender);
                            return true;
                        } else if (args[0].equalsIgnoreCase("check")) {
                            checkUpdate(sender);
                            return true;
                        }
                    }
                }
            } else {
                // Senders that are not players, such as the console, can only use reload here;
                // update and check fall through to the false return.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("reload")) {
                        reloadConfig(sender);
                        return true;
                    }
                }
            }
        }
        // Reached for unmatched command names and for argument patterns no branch handles; false
        // tells Bukkit to show the usage message.
        return false;

    }

    /**
     * Builds one line with every code the player is allowed to use, each shown in its own
     * formatting as "&<code>" and followed by RESET. A player holding only the red and bold nodes
     * sees " &c &l", with &c in red and &l in bold.
     */
    private void colors(Player player) {
        String message = "";
        if (player.hasPermission("coloredTexts.colors.black")) {
            message += " " + ChatColor.BLACK + "&0" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.darkBlue")) {
            message += " " + ChatColor.DARK_BLUE + "&1" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.darkGreen")) {
            message += " " + ChatColor.DARK_GREEN + "&2" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.darkAqua")) {
            message += " " + ChatColor.DARK_AQUA + "&3" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.darkRed")) {
            message += " " + ChatColor.DARK_RED + "&4" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.purple")) {
            message += " " + ChatColor.DARK_PURPLE + "&5" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.gold")) {
            message += " " + ChatColor.GOLD + "&6" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.grey")) {
            message += " " + ChatColor.GRAY + "&7" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.darkGrey")) {
            message += " " + ChatColor.DARK_GRAY + "&8" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.blue")) {
            message += " " + ChatColor.BLUE + "&9" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.green")) {
            message += " " + ChatColor.GREEN + "&a" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.aqua")) {
            message += " " + ChatColor.AQUA + "&b" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.red")) {
            message += " " + ChatColor.RED + "&c" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.pink")) {
            message += " " + ChatColor.LIGHT_PURPLE + "&d" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.yellow")) {
            message += " " + ChatColor.YELLOW + "&e" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.colors.white")) {
            message += " " + ChatColor.WHITE + "&f" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.effects.magic")) {
            // The magic code makes its own text unreadable, so a plain "(&k)" after the RESET
            // shows which code it is.
            message += " " + ChatColor.MAGIC + "&k" + ChatColor.RESET + "(&k)";
        }
        if (player.hasPermission("coloredTexts.effects.bold")) {
            message += " " + ChatColor.BOLD + "&l" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.effects.strikethrough")) {
            message += " " + ChatColor.STRIKETHROUGH + "&m" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.effects.underline")) {
            message += " " + ChatColor.UNDERLINE + "&n" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.effects.italic")) {
            message += " " + ChatColor.ITALIC + "&o" + ChatColor.RESET;
        }
        if (player.hasPermission("coloredTexts.effects.reset")) {
            message += " " + ChatColor.RESET + "&r" + ChatColor.RESET;
        }
        // An empty string means the player holds none of the 22 color and effect nodes, so they
        // get the red refusal instead.
        if (message.length() != 0) {
            player.sendMessage(ChatColor.GOLD + "The following colors are available to you: ");
            player.sendMessage(message);
        } else {
            player.sendMessage(ChatColor.RED + "You are unable to use colors!");
        }
    }

    /**
     * Turns the argument into a single code and stores it for the sender. "&dark_red" loses the
     * "&", becomes "4" through fixColor, passes checkColor and permCheck, and is stored as
     * SetColors.<name> = "4", with the reply "colored dark red". "&C" stays one character, skips
     * fixColor and is stored as "c".
     */
    private void setColor(Player player, String color) {
        // Only one leading & or § is removed; "&&c" becomes "&c", which is two characters long,
        // fails fixColor and is then rejected.
        if (color.startsWith("&") || color.startsWith("§")) {
            color = color.substring(1);
        }
        // Names are only looked up for input longer than one character, so a single character is
        // taken as a code as it stands.
        if (color.length() > 1) {
            color = fixColor(color);
        }
        // The reset code is handled before permCheck, so any player allowed to use setcolor can
        // clear their color. Clearing stores an empty string rather than removing the key.
        if (color.equalsIgnoreCase("r")) {
            config.getConfigurationSection("SetColors").createSection(player.getName());
            config.set("SetColors." + player.getName(), "");
            this.saveConfig();
            player.sendMessage(ChatColor.GOLD + "Your chat color has been reset!");
        } else if (checkColor(color)) {
            // When the player lacks the node for a valid code, they get the same reply as for an
            // invalid code, so the reply does not show which of the two applied.
            if (!permCheck(player, color)) {
                player.sendMessage(ChatColor.RED + "This is not a proper color!");
                return;
            }
            config.getConfigurationSection("SetColors").createSection(player.getName());
            // The code is lowercased before storing, so "C" and "c" are kept the same way.
            config.set("SetColors." + player.getName(), color.toLowerCase());
            this.saveConfig();
            String colorName = colorName(color);
            player.sendMessage(ChatColor.GOLD + "Your chat has been set to be " + colorName + "!");
        } else {
            player.sendMessage(ChatColor.RED + "This is not a proper color!");
        }
    }

    /**
     * Same flow as setColor, but words are mapped with fixEffect and the result goes under
     * SetEffects. "&underline" becomes "n", needs coloredTexts.effects.underline, is stored as "n"
     * and is reported as "underlined".
     */
    private void setEffect(Player player, String effect) {
        if (effect.startsWith("&") || effect.startsWith("§")) {
            effect = effect.substring(1);
        }
        if (effect.length() > 1) {
            effect = fixEffect(effect);
        }
        if (effect.equalsIgnoreCase("r")) {
            config.getConfigurationSection("SetEffects").createSection(player.getName());
            config.set("SetEffects." + player.getName(), "");
            this.saveConfig();
            player.sendMessage(ChatColor.GOLD + "Your chat effect has been reset!");
        } else if (checkColor(effect)) {
            if (!permCheck(player, effect)) {
                player.sendMessage(ChatColor.RED + "This is not a proper effect!");
                return;
            }
            config.getConfigurationSection("SetEffects").createSection(player.getName());
            config.set("SetEffects." + player.getName(), effect.toLowerCase());
            this.saveConfig();
            String colorName = colorName(effect);
            player.sendMessage(ChatColor.GOLD + "Your chat has been set to be " + colorName + "!");
        } else {
            player.sendMessage(ChatColor.RED + "This is not a proper effect!");
        }
    }

    /**
     * Sets another player's color on behalf of the sender. No per-color permission is checked
     * here. One leading & or § is stripped.
     */
    private void setPlayerColor(CommandSender sender, String target, String color) {
        // getPlayer matches online players by name and the match's full name becomes the config
        // key. If nobody matches, getPlayer returns null, the NullPointerException is swallowed,
        // and the name as typed is used, so offline players can be set too.
        try {
            Player player = Bukkit.getPlayer(target);
            target = player.getName();
        } catch (Exception e) {
        }
        if (color.startsWith("&") || color.startsWith("§")) {
            color = color.substring(1);
        }
        if (color.length() > 1) {
            color = fixColor(color);
        }
        // The reset and store paths call no permCheck, so the chosen code is stored no matter
        // which color nodes the sender or target holds.
        if (color.equalsIgnoreCase("r")) {
            config.getConfigurationSection("SetColors").createSection(target);
            config.set("SetColors." + target, "");
            this.saveConfig();
            sender.sendMessage(ChatColor.GOLD + "The player's chat color has been reset!");
            // The target is only told when getPlayerExact finds them online; if they are offline,
            // the null lookup throws, the exception is swallowed, and the sender's confirmation
            // has already gone out.
            try {
                Player player = Bukkit.getPlayerExact(target);
                player.sendMessage(ChatColor.GOLD + "Your chat color has been reset!");
            } catch (Exception e) {
            }
        } else if (checkColor(color)) {
            config.getConfigurationSection("SetColors").createSection(target);
            // The entry is saved to disk right away, so it survives a restart even when the target
            // is offline.
            config.set("SetColors." + target, color.toLowerCase());
            this.saveConfig();
            String colorName = colorName(color);
            sender.sendMessage(ChatColor.GOLD + "The player's chat has been set to be " + colorName + "!");
            try {
                Player player = Bukkit.getPlayerExact(target);
                player.sendMessage(ChatColor.GOLD + "Your chat has been set to be " + colorName + "!");
            } catch (Exception e) {
            }
        } else {
            sender.sendMessage(ChatColor.RED + "This is not a proper color!");
        }
    }

    private void setPlayerEffect(CommandSender sender, String target, String effect) {
        // The name is resolved in the same way as in setPlayerColor; an unmatched name is kept as
        // typed and used as the key under SetEffects.
        try {
            Player player = Bukkit.getPlayer(target);
            target = player.getName();
        } catch (Exception e) {
        }
        if (effect.startsWith("&") || effect.startsWith("§")) {
            effect = effect.substring(1);
        }
        if (effect.length() > 1) {
            effect = fixEffect(effect);
        }
        // Once the name is resolved, the steps are the same as in setEffect, but with no
        // per-effect permission check, and the sender and target get separate messages.
        if (effect.equalsIgnoreCase("r")) {
            config.getConfigurationSection("SetEffects").createSection(target);
            config.set("SetEffects." + target, "");
            this.saveConfig();
            sender.sendMessage(ChatColor.GOLD + "The player's chat effect has been reset!");
            // Notifying an offline target throws on the null player; the exception is caught so
            // the stored change stands.
            try {
                Player player = Bukkit.getPlayerExact(target);
                player.sendMessage(ChatColor.GOLD + "Your chat effect has been reset!");
            } catch (Exception e) {
            }
        } else if (checkColor(effect)) {
            config.getConfigurationSection("SetEffects").createSection(target);
            config.set("SetEffects." + target, effect.toLowerCase());
            this.saveConfig();
            String colorName = colorName(effect);
            sender.sendMessage(ChatColor.GOLD + "The player's chat has been set to be " + colorName + "!");
            try {
                Player player = Bukkit.getPlayerExact(target);
                player.sendMessage(ChatColor.GOLD + "Your chat has been set to be " + colorName + "!");
            } catch (Exception e) {
            }
        } else {
            sender.sendMessage(ChatColor.RED + "This is not a proper effect!");
        }
    }

    /**
     * Maps a single code to the word used in replies; digits are compared exactly and letters
     * ignoring case. Anything not listed, such as "x", is returned unchanged, though callers only
     * pass codes that already passed checkColor.
     */
    private String colorName(String color) {
        if (color.equals("0")) {
            color = "colored black";
        } else if (color.equals("1")) {
            color = "colored dark blue";
        } else if (color.equals("2")) {
            color = "colored dark green";
        } else if (color.equals("3")) {
            color = "colored dark aqua";
        } else if (color.equals("4")) {
            color = "colored dark red";
        } else if (color.equals("5")) {
            color = "colored purple";
        } else if (color.equals("6")) {
            color = "colored gold";
        } else if (color.equals("7")) {
            color = "colored grey";
        } else if (color.equals("8")) {
            color = "colored dark grey";
        } else if (color.equals("9")) {
            color = "colored blue";
        } else if (color.equalsIgnoreCase("a")) {
            color = "colored green";
        } else if (color.equalsIgnoreCase("b")) {
            color = "colored aqua";
        } else if (color.equalsIgnoreCase("c")) {
            color = "colored red";
        } else if (color.equalsIgnoreCase("d")) {
            color = "colored pink";
        } else if (color.equalsIgnoreCase("e")) {
            color = "colored yellow";
        } else if (color.equalsIgnoreCase("f")) {
            color = "colored white";
        } else if (color.equalsIgnoreCase("k")) {
            color = "magical";
        } else if (color.equalsIgnoreCase("l")) {
            color = "bolded";
        } else if (color.equalsIgnoreCase("m")) {
            color = "struckthrough";
        } else if (color.equalsIgnoreCase("n")) {
            color = "underlined";
        } else if (color.equalsIgnoreCase("o")) {
            color = "italicized";
        } else if (color.equalsIgnoreCase("r")) {
            color = "reset";
        }
        return color;
    }

    /**
     * Accepts the 22 codes from 0 to 9, a to f, k to o and r, ignoring case. Strings of any other
     * length, including the empty string, are false, e.g. "dark_red" before fixColor is rejected.
     */
    private boolean checkColor(String color) {
        if (color.equalsIgnoreCase("0") || color.equalsIgnoreCase("1") || color.equalsIgnoreCase("2")
                || color.equalsIgnoreCase("3") || color.equalsIgnoreCase("4") || color.equalsIgnoreCase("5")
                || color.equalsIgnoreCase("6") || color.equalsIgnoreCase("7") || color.equalsIgnoreCase("8")
                || color.equalsIgnoreCase("9") || color.equalsIgnoreCase("a") || color.equalsIgnoreCase("b")
                || color.equalsIgnoreCase("c") || color.equalsIgnoreCase("d") || color.equalsIgnoreCase("e")
                || color.equalsIgnoreCase("f") || color.equalsIgnoreCase("k") || color.equalsIgnoreCase("l")
                || color.equalsIgnoreCase("m") || color.equalsIgnoreCase("n") || color.equalsIgnoreCase("o")
                || color.equalsIgnoreCase("r")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Translates color words, ignoring case, into their one-character code; several spellings map
     * to the same code, e.g. "gray", "light_grey" and "lightgray" all give "7". Unknown words come
     * back unchanged so that checkColor rejects them.
     */
    private String fixColor(String color) {
        if (color.equalsIgnoreCase("black")) {
            color = "0";
        } else if (color.equalsIgnoreCase("darkblue") || color.equalsIgnoreCase("dark_blue")) {
            color = "1";
        } else if (color.equalsIgnoreCase("darkgreen") || color.equalsIgnoreCase("dark_green")) {
            color = "2";
        } else if (color.equalsIgnoreCase("darkaqua") || color.equalsIgnoreCase("dark_aqua")) {
            color = "3";
        } else if (color.equalsIgnoreCase("darkred") || color.equalsIgnoreCase("dark_red")) {
            color = "4";
        } else if (color.equalsIgnoreCase("purple")) {
            color = "5";
        } else if (color.equalsIgnoreCase("gold") || color.equalsIgnoreCase("orange")) {
            color = "6";
        } else if (color.equalsIgnoreCase("grey") || color.equalsIgnoreCase("gray") || color.equalsIgnoreCase("lightgrey")
                || color.equalsIgnoreCase("lightgray") || color.equalsIgnoreCase("light_grey") || color.equalsIgnoreCase("light_gray")) {
            color = "7";
        } else if (color.equalsIgnoreCase("darkgrey") || color.equalsIgnoreCase("darkgray") || color.equalsIgnoreCase("dark_gray")
                || color.equalsIgnoreCase("dark_grey")) {
            color = "8";
        } else if (color.equalsIgnoreCase("blue") || color.equalsIgnoreCase("lightblue") || color.equalsIgnoreCase("light_blue")) {
            color = "9";
        } else if (color.equalsIgnoreCase("green") || color.equalsIgnoreCase("lightgreen") || color.equalsIgnoreCase("light_green")) {
            color = "a";
        } else if (color.equalsIgnoreCase("aqua") || color.equalsIgnoreCase("lightaqua") || color.equalsIgnoreCase("light_aqua")) {
            color = "b";
        } else if (color.equalsIgnoreCase("red") || color.equalsIgnoreCase("lightred") || color.equalsIgnoreCase("light_red")) {
            color = "c";
        } else if (color.equalsIgnoreCase("pink")) {
            color = "d";
        } else if (color.equalsIgnoreCase("yellow")) {
            color = "e";
        } else if (color.equalsIgnoreCase("white")) {
            color = "f";
        } else if (color.equalsIgnoreCase("reset")) {
            color = "r";
        }
        return color;
    }

    /**
     * Translates effect words into codes, e.g. "strike" or "strikethrough" to "m" and "reset" to
     * "r". Color words such as "red" are not known here and pass through unchanged, so seteffect
     * red is rejected.
     */
    private String fixEffect(String effect) {
        if (effect.equalsIgnoreCase("magic") || effect.equalsIgnoreCase("random")) {
            effect = "k";
        } else if (effect.equalsIgnoreCase("bold")) {
            effect = "l";
        } else if (effect.equalsIgnoreCase("strike") || effect.equalsIgnoreCase("strikethrough")) {
            effect = "m";
        } else if (effect.equalsIgnoreCase("underline") || effect.equalsIgnoreCase("underlined")) {
            effect = "n";
        } else if (effect.equalsIgnoreCase("italic") || effect.equalsIgnoreCase("italics")) {
            effect = "o";
        } else if (effect.equalsIgnoreCase("reset")) {
            effect = "r";
        }
        return effect;
    }

    /**
     * Returns true only when the code matches and the player holds that code's own
     * coloredTexts.colors.* or coloredTexts.effects.* node, using the same nodes that colors()
     * lists. An unknown code always gives false.
     */
    private boolean permCheck(Player player, String color) {
        if (color.equalsIgnoreCase("0") && player.hasPermission("coloredTexts.colors.black")) {
            return true;
        } else if (color.equalsIgnoreCase("1") && player.hasPermission("coloredTexts.colors.darkBlue")) {
            return true;
        } else if (color.equalsIgnoreCase("2") && player.hasPermission("coloredTexts.colors.darkGreen")) {
            return true;
        } else if (color.equalsIgnoreCase("3") && player.hasPermission("coloredTexts.colors.darkAqua")) {
            return true;
        } else if (color.equalsIgnoreCase("4") && player.hasPermission("coloredTexts.colors.darkRed")) {
            return true;
        } else if (color.equalsIgnoreCase("5") && player.hasPermission("coloredTexts.colors.purple")) {
            return true;
        } else if (color.equalsIgnoreCase("6") && player.hasPermission("coloredTexts.colors.gold")) {
            return true;
        } else if (color.equalsIgnoreCase("7") && player.hasPermission("coloredTexts.colors.grey")) {
            return true;
        } else if (color.equalsIgnoreCase("8") && player.hasPermission("coloredTexts.colors.darkGrey")) {
            return true;
        } else if (color.equalsIgnoreCase("9") && player.hasPermission("coloredTexts.colors.blue")) {
            return true;
        } else if (color.equalsIgnoreCase("a") && player.hasPermission("coloredTexts.colors.green")) {
            return true;
        } else if (color.equalsIgnoreCase("b") && player.hasPermission("coloredTexts.colors.aqua")) {
            return true;
        } else if (color.equalsIgnoreCase("c") && player.hasPermission("coloredTexts.colors.red")) {
            return true;
        } else if (color.equalsIgnoreCase("d") && player.hasPermission("coloredTexts.colors.pink")) {
            return true;
        } else if (color.equalsIgnoreCase("e") && player.hasPermission("coloredTexts.colors.yellow")) {
            return true;
        } else if (color.equalsIgnoreCase("f") && player.hasPermission("coloredTexts.colors.white")) {
            return true;
        } else if (color.equalsIgnoreCase("k") && player.hasPermission("coloredTexts.effects.magic")) {
            return true;
        } else if (color.equalsIgnoreCase("l") && player.hasPermission("coloredTexts.effects.bold")) {
            return true;
        } else if (color.equalsIgnoreCase("m") && player.hasPermission("coloredTexts.effects.strikethrough")) {
            return true;
        } else if (color.equalsIgnoreCase("n") && player.hasPermission("coloredTexts.effects.underline")) {
            return true;
        } else if (color.equalsIgnoreCase("o") && player.hasPermission("coloredTexts.effects.italic")) {
            return true;
        } else if (color.equalsIgnoreCase("r") && player.hasPermission("coloredTexts.effects.reset")) {
            return true;
        }
        return false;
    }

    /**
     * Reads the file from disk and then restarts the plugin. Restarting is needed because
     * reloadConfig makes getConfig() return a new object, and the cached config field is only
     * updated again when onEnable runs.
     */
    private void reloadConfig(CommandSender sender) {
        this.reloadConfig();
        reload();
        sender.sendMessage(start + " Config reloaded!");
        log.info(start + " Config reloaded!");
    }

    /**
     * Disabling runs onDisable, and enabling runs onEnable in full again: the listener is
     * registered, Metrics started, the update check repeated if enabled, and missing keys written
     * back and saved.
     */
    private void reload() {
        this.getPluginLoader().disablePlugin(this);
        this.getPluginLoader().enablePlugin(this);
    }

    /**
     * Unlike checkUpdate, this creates an Updater with the NO_VERSION_CHECK type and true as the
     * final argument, and only when AutoUpdate is true. Otherwise the sender is told that
     * automatic updating is disabled.
     */
    private void update(CommandSender sender) {
        if (config.contains("AutoUpdate") && config.getBoolean("AutoUpdate")) {
            Updater updater = new Updater(this, "coloredtexts", getFile(), Updater.UpdateType.NO_VERSION_CHECK, true);
            Updater.UpdateResult result = updater.getResult();
            // Players and command blocks get the result in chat as well as in the log; the console
            // only gets log lines, since its chat would repeat the log.
            if (!(sender instanceof ConsoleCommandSender)) {
                switch (result) {
                    case SUCCESS:
                        // After a successful update for a player, the plugin is restarted before
                        // the messages are sent; the console branch does not restart.
                        this.reload();
                        log.info("[ColoredTexts] The plugin has been successfully updated! Please reload the server to finish!");
                        sender.sendMessage(start + " The plugin has been successfully updated! Please reload the server to finish!");
                        break;
                    case NO_UPDATE:
                        log.info("[ColoredTexts] No update was found, please try again.");
                        sender.sendMessage(start + " No update was found, please try again.");
                        break;
                    case FAIL_DOWNLOAD:
                        log.info("[ColoredTexts] The download has failed, please try again.");
                        sender.sendMessage(start + " The download has failed, please try again.");
                        break;
                    case FAIL_DBO:
                        log.info("[ColoredTexts] There was an error finding dev.bukkit.org :/");
                        sender.sendMessage(start + " There was an error finding dev.bukkit.org :/");
                        break;
                    case FAIL_BADSLUG:
                        log.info("[ColoredTexts] The slug was bad! Go yell at the plugin's developer.");
                        sender.sendMessage(start + " The slug was bad! Go yell at the plugin's developer.");
                        break;
                }
            } else {
                switch (result) {
                    case SUCCESS:
                        log.info("[ColoredTexts] The plugin has been successfully updated! Please reload the server to finish!");
                        break;
                    case NO_UPDATE:
                        log.info("[ColoredTexts] No update was found, please try again.");
                        break;
                    case FAIL_DOWNLOAD:
                        log.info("[ColoredTexts] The download has failed, please try again.");
                        break;
                    case FAIL_DBO:
                        log.info("[ColoredTexts] There was an error finding dev.bukkit.org :/");
                        break;
                    case FAIL_BADSLUG:
                        log.info("[ColoredTexts] The slug was bad! Go yell at the plugin's developer.");
                        break;
                }
            }
        } else {
            sender.sendMessage(start + ChatColor.RED + "Automatic updating is disabled.");
        }
    }

    /**
     * Reports the same results as the check in onEnable, but to the sender, and leaves
     * updateAvailable and the other static fields unchanged.
     */
    private void checkUpdate(CommandSender sender) {
        if (config.contains("AutoUpdate") && config.getBoolean("AutoUpdate")) {
            Updater updater = new Updater(this, "coloredtexts", getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
            Updater.UpdateResult result = updater.getResult();
            switch (result) {
                case NO_UPDATE:
                    sender.sendMessage(start + " is the most up to date version.");
                    break;
                case FAIL_NOVERSION:
                    sender.sendMessage(start + " No version was found :/");
                    break;
                case FAIL_BADSLUG:
                    sender.sendMessage(start + " The slug was bad! Go yell at the plugin's developer.");
                    break;
                case UPDATE_AVAILABLE:
                    sender.sendMessage(start + " An update is availble!  Use \"/coloredtexts update\" to download and install it.");
                    break;
            }
        } else {
            // When AutoUpdate is missing or false, it is set to false in memory only; nothing is
            // saved here, so the file changes only at the next saveConfig, such as the one at the
            // end of onEnable.
            config.createSection("AutoUpdate");
            config.set("AutoUpdate", false);
            sender.sendMessage("[ColoredTexts] This feature is currently disabled.");
        }
    }

}
