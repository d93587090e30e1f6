/*
 * Runs the ColoredTexts plugin on a ServerTestBase test server. start takes config lines, type
 * sends console input or scripted player actions and returns the lines shown, and config returns
 * the saved file. Alongside the colour, name and join or quit checks, it tests /seteffect and its
 * SetEffects storage, /coloredtexts reload, and the check and update subcommands. Those
 * subcommands read a files feed that feed writes into the test folder and publishes through the
 * updater.feed system property. forgetTheFeed clears that property after each test so that no test
 * sees another's feed.
 */
package me.galvinix.coloredtexts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ServerTestBase;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ColoredTextsTest extends ServerTestBase {

    /**
     * The message sent to a sender who lacks the node a command needs, expected word for word.
     */
    private static final String REFUSED = "You do not have permssion to use this command!";
    /**
     * The coloured bracketed prefix that starts the plugin's admin and updater messages.
     */
    private static final String START = "[§bColored§2Texts§r]§e";
    /**
     * The update notice built on START. It is logged when a check at start finds a newer file and
     * sent to an admin who runs check.
     */
    private static final String AVAILABLE = START + " An update is availble!  Use \"/coloredtexts update\" to download and install it.";

    /** Writes a files feed whose newest file has this title and size, and points the Updater at it. */
    private File feed(String title, int size) throws Exception {
        // The Updater looks for files.rss in the coloredtexts folder under feed, as the tests that
        // delete that file show.
        File files = new File(folder, "feed/coloredtexts");
        files.mkdirs();
        // The jar is filled with size zero bytes. Its length is what the notice at start reports
        // in KB, and update must copy it unchanged.
        Files.write(new File(files, "newest.jar").toPath(), new byte[size]);
        // Two items are written, with the first one's title compared against the installed 3.0.
        // The first item's link, a file name in the same folder, is what update downloads. The old
        // v1.0 item follows it.
        Files.writeString(new File(files, "files.rss").toPath(), "<rss><channel><item><title>" + title
                + "</title><link>newest.jar</link></item><item><title>ColoredTexts v1.0</title><link>old.jar</link></item></channel></rss>");
        // The Updater takes the feed folder from this property, so setting it last switches every
        // later check to this feed.
        System.setProperty("updater.feed", new File(folder, "feed").getPath());
        return new File(files, "newest.jar");
    }

    /**
     * Runs after each test and is also called directly mid-test to make the Updater lose its feed.
     */
    @AfterEach
    void forgetTheFeed() {
        System.clearProperty("updater.feed");
    }

    @Test
    void startWritesEverySwitchKeepingTheAdminsValuesAndStopLogsTheDisable() throws Exception {
        // The enable line names version 3.0.
        assertTrue(start("ShowColorsCommand: true").contains("[INFO] ColoredTexts Version 3.0 Has been Enabled!"));
        // The whole file is compared: AutoUpdate, SetChatEffects and the other plain switches
        // default to false. SetColors, SetEffects and the join and leave keys are written as {}.
        assertEquals("ShowColorsCommand: true\nAutoUpdate: false\nColoredNamesInChat: false\nColoredNamesInTab: false\n"
                + "ColoredTextInChat: false\nColoredTextOnSigns: false\nSetChatColors: false\nSetChatEffects: false\nSetColors: {}\n"
                + "SetEffects: {}\nColoredNamesWhenJoining: {}\n"
                + "ColoredNamesWhenLeaving: {}\nUseCustomJoinMessage: {}\nUseCustomLeaveMessage: {}\nCustomJoinMessage: {}\n"
                + "CustomLeaveMessage: {}\n", config());
        // Stopping yields only the disable log.
        assertEquals(List.of("[INFO] ColoredTexts Has been Disabled!"), type("stop"));
    }

    @Test
    void showColorsListsEachHeldCodeInItsOwnStyle() throws Exception {
        start("ShowColorsCommand: true");
        type("join Bob coloredTexts.showcolors.show coloredTexts.colors.red coloredTexts.effects.bold");
        // Each held code appears in its & form, styled by its own § code and followed by §r.
        assertTrue(type("chat Bob /showcolors").contains("to Bob:  §c&c§r §l&l§r"));
    }

    @Test
    void showColorsRefusesAMissingNodeAnArgumentAndTheConsole() throws Exception {
        start("ShowColorsCommand: true");
        type("join Bob coloredTexts.showcolors.show", "join Al");
        assertTrue(type("chat Bob /showcolors").contains("to Bob: §cYou are unable to use colors!"));
        // An argument gets the permission refusal, the same one Al gets without the node.
        assertTrue(type("chat Bob /showcolors red").contains("to Bob: " + REFUSED));
        assertTrue(type("chat Al /showcolors").contains("to Al: " + REFUSED));
        // The console is refused because the listing depends on a player's nodes.
        assertEquals(List.of("to console: §4You must be a player to use this command!"), type("showcolors"));
    }

    @Test
    void setColorTakesAColourNameAndNamesItInTheAnswer() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.set coloredTexts.colors.red");
        assertTrue(type("chat Bob /setcolor red").contains("to Bob: §6Your chat has been set to be colored red!"));
        // red is stored as its code letter c.
        assertTrue(config().contains("SetColors:\n  Bob: c\n"));
    }

    @Test
    void setColorTakesAliasesAndCodeFormsButOnlyCodesHeld() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.set coloredTexts.colors.red coloredTexts.colors.gold coloredTexts.colors.darkRed");
        // orange is answered as gold, DARK_RED as dark red, and both &c and bare C as red. Only
        // colours Bob holds are accepted.
        assertTrue(type("chat Bob /setcolor orange").contains("to Bob: §6Your chat has been set to be colored gold!"));
        assertTrue(type("chat Bob /setcolor DARK_RED").contains("to Bob: §6Your chat has been set to be colored dark red!"));
        assertTrue(type("chat Bob /setcolor &c").contains("to Bob: §6Your chat has been set to be colored red!"));
        assertTrue(type("chat Bob /setcolor C").contains("to Bob: §6Your chat has been set to be colored red!"));
        assertTrue(config().contains("  Bob: c\n"));
        // An unheld real colour and a word that is no colour get the same refusal.
        assertTrue(type("chat Bob /setcolor blue").contains("to Bob: §cThis is not a proper color!"));
        assertTrue(type("chat Bob /setcolor pinkish").contains("to Bob: §cThis is not a proper color!"));
        assertTrue(type("chat Bob /setcolor reset").contains("to Bob: §6Your chat color has been reset!"));
        // reset stores an empty string, written as ''.
        assertTrue(config().contains("  Bob: ''\n"));
    }

    @Test
    void setColorNeedsItsNodeAPlayerForOneselfAndOneOrTwoArguments() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.set coloredTexts.colors.red", "join Al coloredTexts.colors.red");
        assertTrue(type("chat Al /setcolor red").contains("to Al: " + REFUSED));
        // Without setcolor.set, Al is refused for himself and for another player alike.
        assertTrue(type("chat Al /setcolor Bob red").contains("to Al: " + REFUSED));
        // Three arguments exceed the allowed one or two, so the usage line is shown.
        assertTrue(type("chat Bob /setcolor a b c").contains("to Bob: /setcolor [player] <color|&code|reset>"));
        assertEquals(List.of("to console: §4You must be a player to use this command!"), type("setcolor red"));
    }

    @Test
    void setColorForAnotherStoresTheOnlinePlayersFullNameAndTellsBoth() throws Exception {
        start("SetChatColors: true");
        type("join Alice");
        // The prefix ali resolves to the online Alice. The console and Alice each receive a
        // message, and Alice needs no colour node.
        assertEquals(List.of("to console: §6The player's chat has been set to be colored red!",
                "to Alice: §6Your chat has been set to be colored red!"), type("setcolor ali red"));
        assertTrue(config().contains("  Alice: c\n"));
    }

    @Test
    void setColorForAnotherTakesAnOfflineNameAsTypedAndAPlayersCodeForm() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.other coloredTexts.colors.red");
        // The offline name zed is stored as typed. The console needs no colour node for blue.
        assertEquals(List.of("to console: §6The player's chat has been set to be colored blue!"), type("setcolor zed blue"));
        assertTrue(type("chat Bob /setcolor Bob &c").contains("to Bob: §6The player's chat has been set to be colored red!"));
        // '9' is quoted because YAML would read a bare 9 as a number.
        assertTrue(config().contains("SetColors:\n  zed: '9'\n  Bob: c\n"));
        assertEquals(List.of("to console: §cThis is not a proper color!"), type("setcolor zed pinkish"));
        // The command block is a CommandSender whose messages go to server.show. It may set
        // another player's colour like the console can.
        CommandSender commandBlock = message -> server.show("to command block: " + message);
        server.dispatch(commandBlock, "setcolor zed gold");
        assertTrue(server.shown().contains("to command block: §6The player's chat has been set to be colored gold!"));
        assertTrue(config().contains("  zed: '6'\n"));
    }

    @Test
    void chatTurnsHeldCodesIntoSectionCodesLeavingOthersAndUpperCaseLiteral() throws Exception {
        start("ColoredTextInChat: true");
        type("join Bob coloredTexts.colors.red");
        // Only the held &c converts. &a is not held, and upper-case &C is never matched.
        assertEquals(List.of("<Bob> §chi &ayo &Cyou"), type("chat Bob &chi &ayo &Cyou"));
    }

    @Test
    void theStoredColourStartsEachMessageOnlyWithTheChatColourNode() throws Exception {
        start("SetChatColors: true", "SetColors:", "  Bob: c", "  Al: c");
        type("join Bob coloredTexts.colors.red coloredTexts.chat.color", "join Al coloredTexts.colors.red");
        assertEquals(List.of("<Bob> §chi"), type("chat Bob hi"));
        // Without coloredTexts.chat.color, Al's stored colour adds no prefix.
        assertEquals(List.of("<Al> hi"), type("chat Al hi"));
    }

    @Test
    void aStoredColourNotHeldIsDroppedAndAMessageLeftEmptyOrOnlyACodeIsCancelled() throws Exception {
        start("SetChatColors: true", "ColoredTextInChat: true", "SetColors:", "  Bob: c", "  Al: c");
        type("join Bob coloredTexts.colors.red coloredTexts.chat.color", "join Al coloredTexts.colors.blue coloredTexts.chat.color");
        // Al's stored c is not held, so it is dropped.
        assertEquals(List.of("<Al> hi"), type("chat Al hi"));
        // An empty message is cancelled, so nothing is shown.
        assertEquals(List.of(), type("chat Bob "));
        // The message is only a code once converted, so it is cancelled.
        assertEquals(List.of(), type("chat Al &9"));
    }

    @Test
    void namesInChatTakeTheFirstGroupColourHeld() throws Exception {
        start("ColoredNamesInChat: true");
        type("join Bob coloredTexts.group.red");
        assertEquals(List.of("<§cBob§r> hi"), type("chat Bob hi"));
    }

    @Test
    void groupColoursGoInTheirOrderWithWhiteByDefault() throws Exception {
        start("ColoredNamesInChat: true");
        type("join Bob coloredTexts.group.red coloredTexts.group.darkAqua", "join Al");
        // Holding both red and darkAqua gives §3, and with no group node the name falls back to
        // §f.
        assertEquals(List.of("<§3Bob§r> hi"), type("chat Bob hi"));
        assertEquals(List.of("<§fAl§r> hi"), type("chat Al hi"));
    }

    @Test
    void theTabListNameTakesTheGroupColourOnJoin() throws Exception {
        start("ColoredNamesInTab: true");
        assertTrue(type("join Bob coloredTexts.group.red").contains("Bob's tab-list name: §cBob§r"));
    }

    @Test
    void theTabListNameOfAColouredNameIsCutToSixteen() throws Exception {
        start("ColoredNamesInTab: true", "ColoredNamesInChat: true");
        // Worked numbers: 11 and 12 letters plus §f and §r make 15 and 16 characters, so the reset
        // stays. At 13 letters the total would reach 17, so the reset goes. 14 letters with §f
        // fill exactly 16.
        assertTrue(type("join Abcdefghijk").contains("Abcdefghijk's tab-list name: §fAbcdefghijk§r"));
        assertTrue(type("join Abcdefghijkl").contains("Abcdefghijkl's tab-list name: §fAbcdefghijkl§r"));
        assertTrue(type("join Abcdefghijklm").contains("Abcdefghijklm's tab-list name: §fAbcdefghijklm"));
        assertTrue(type("join Abcdefghijklmn").contains("Abcdefghijklmn's tab-list name: §fAbcdefghijklmn"));
    }

    @Test
    void signLinesTakeTheCodesHeld() throws Exception {
        start("ColoredTextOnSigns: true");
        type("join Bob coloredtexts.signs.change coloredTexts.colors.red");
        // Sign lines are joined by |, and only the held code converts on each line.
        assertEquals(List.of("sign by Bob: §chi|&ayo||"), type("sign Bob &chi|&ayo"));
    }

    @Test
    void commandsTakeTheCodesHeld() throws Exception {
        start();
        type("join Bob coloredTexts.colors.red");
        // Commands convert held codes even with every switch off.
        assertTrue(type("chat Bob /tell Al &chi &ayo").contains("[INFO] Bob issued server command: /tell Al §chi &ayo"));
    }

    @Test
    void theJoinMessageShowsTheDisplayName() throws Exception {
        start("ColoredNamesWhenJoining: true", "ColoredNamesInChat: true");
        // The yellow default line wraps the already coloured display name, so two resets follow
        // Bob.
        assertTrue(type("join Bob coloredTexts.group.red").contains("§e§cBob§r§r joined the game"));
    }

    @Test
    void theCustomJoinMessageTakesTheNameAndCodes() throws Exception {
        start("ColoredNamesWhenJoining: true", "UseCustomJoinMessage: true", "CustomJoinMessage: '&a%Player is here'");
        // %Player becomes the name followed by §r, and & codes in the template convert.
        assertTrue(type("join Bob").contains("§aBob§r is here"));
    }

    @Test
    void theQuitMessageShowsTheDisplayNameOrTheCustomOne() throws Exception {
        start("ColoredNamesWhenLeaving: true", "ColoredNamesInChat: true");
        type("join Bob coloredTexts.group.red");
        // The quit line uses the same shape as the default join line.
        assertEquals(List.of("§e§cBob§r§r left the game"), type("quit Bob"));
        server.stop();
        // The restart lets the custom leave template be tried with fresh config.
        start("ColoredNamesWhenLeaving: true", "UseCustomLeaveMessage: true", "CustomLeaveMessage: '&7%Player &cleft'");
        type("join Bob");
        assertEquals(List.of("§7Bob§r §cleft"), type("quit Bob"));
    }

    @Test
    void switchesOffOrNodesMissingLeaveEverythingAsTyped() throws Exception {
        start();
        // With every switch off, join and quit keep their plain yellow lines.
        assertEquals(List.of("§eBob joined the game"),
                type("join Bob coloredTexts.showcolors.show coloredTexts.setcolor.set coloredTexts.colors.red coloredTexts.group.red"));
        assertEquals(List.of("[INFO] Bob issued server command: /showcolors"), type("chat Bob /showcolors"));
        // With SetChatColors off, /setcolor is only logged as an issued command.
        assertEquals(List.of("[INFO] Bob issued server command: /setcolor red"), type("chat Bob /setcolor red"));
        assertEquals(List.of("<Bob> &chi"), type("chat Bob &chi"));
        assertEquals(List.of("sign by Bob: &chi|||"), type("sign Bob &chi"));
        assertEquals(List.of("§eBob left the game"), type("quit Bob"));
        server.stop();
        // The restart checks the case where the sign switch is on but the signs node is missing,
        // which leaves the text unchanged.
        start("ColoredTextOnSigns: true");
        type("join Bob coloredTexts.colors.red");
        assertEquals(List.of("sign by Bob: &chi|||"), type("sign Bob &chi"));
    }

    @Test
    void setEffectStoresTheEffectUnderThePlayer() throws Exception {
        start("SetChatEffects: true");
        type("join Bob coloredTexts.setEffect.set coloredTexts.effects.bold");
        // bold is stored as code letter l, and the answer uses the word "bolded".
        assertTrue(type("chat Bob /seteffect bold").contains("to Bob: §6Your chat has been set to be bolded!"));
        assertTrue(config().contains("SetEffects:\n  Bob: l\n"));
    }

    @Test
    void setEffectForAnotherTakesAPartialNameOrAPlayersCodeFormAndNeedsEffectsHeldForOneself() throws Exception {
        start("SetChatEffects: true");
        // Alice holds no nodes. Bob may set effects for himself and others but holds only bold.
        type("join Alice", "join Bob coloredTexts.setEffect.set coloredTexts.setEffect.other coloredTexts.effects.bold");
        // The console's prefix ali resolves to Alice. magic is stored as k and answered as
        // "magical" to both the console and Alice.
        assertEquals(List.of("to console: §6The player's chat has been set to be magical!", "to Alice: §6Your chat has been set to be magical!"),
                type("seteffect ali magic"));
        // Bob names himself by the other form with &l and gets the message meant for another
        // player.
        assertTrue(type("chat Bob /seteffect Bob &l").contains("to Bob: §6The player's chat has been set to be bolded!"));
        // The entries keep the order they were set, with Alice before Bob.
        assertTrue(config().contains("SetEffects:\n  Alice: k\n  Bob: l\n"));
        // Bob does not hold italic, so setting it for himself is refused.
        assertTrue(type("chat Bob /seteffect italic").contains("to Bob: §cThis is not a proper effect!"));
        assertTrue(type("chat Bob /seteffect reset").contains("to Bob: §6Your chat effect has been reset!"));
        // With one argument the target is the sender, so the console is refused.
        assertEquals(List.of("to console: §4You must be a player to use this command!"), type("seteffect bold"));
        CommandSender commandBlock = message -> server.show("to command block: " + message);
        // The command block needs no effect node, so italic is stored for zed as o.
        server.dispatch(commandBlock, "seteffect zed italic");
        assertTrue(server.shown().contains("to command block: §6The player's chat has been set to be italicized!"));
        assertTrue(config().contains("  zed: o\n"));
    }

    @Test
    void theStoredEffectStartsEachMessageAfterTheColour() throws Exception {
        start("SetChatEffects: true", "SetChatColors: true", "SetColors:", "  Bob: c", "SetEffects:", "  Bob: l");
        type("join Bob coloredTexts.chat.color coloredTexts.colors.red coloredTexts.effects.bold");
        // The stored colour comes first and the stored effect follows it, giving §c§l before the
        // text.
        assertEquals(List.of("<Bob> §c§lhi"), type("chat Bob hi"));
    }

    @Test
    void reloadReadsTheConfigAgainAndRestartsThePlugin() throws Exception {
        start();
        // start() wrote ShowColorsCommand: false into the file. Changing it on disk and then
        // reloading proves the file is read again.
        Files.writeString(configFile().toPath(), config().replace("ShowColorsCommand: false", "ShowColorsCommand: true"));
        // Reload disables and then re-enables the plugin. It then tells the sender "Config
        // reloaded!" and logs the same line.
        assertEquals(List.of("[INFO] ColoredTexts Has been Disabled!", "[INFO] ColoredTexts Version 3.0 Has been Enabled!",
                "to console: " + START + " Config reloaded!", "[INFO] " + START + " Config reloaded!"), type("coloredtexts reload"));
        type("join Bob coloredTexts.showcolors.show coloredTexts.colors.red");
        // The reloaded switch is in force, so /showcolors now answers.
        assertTrue(type("chat Bob /showcolors").contains("to Bob:  §c&c§r"));
    }

    @Test
    void theAdminCommandNeedsTheAdminNodeAndTheConsoleMayOnlyReload() throws Exception {
        start("AutoUpdate: true");
        type("join Bob");
        // Without coloredTexts.admin even reload answers with the usage line.
        assertTrue(type("chat Bob /coloredtexts reload").contains("to Bob: /coloredtexts <reload|check|update>"));
        // The console may use reload only, so check gets the usage line.
        assertEquals(List.of("to console: /coloredtexts <reload|check|update>"), type("coloredtexts check"));
    }

    @Test
    void checkSaysWhetherANewerVersionIsOnTheFeed() throws Exception {
        start("AutoUpdate: true");
        type("join Bob coloredTexts.admin");
        // The feed is written after start, so check reads it at the moment the command runs. The
        // title's v3.1 is newer than the installed 3.0.
        feed("ColoredTexts v3.1", 10);
        assertTrue(type("chat Bob /coloredtexts check").contains("to Bob: " + AVAILABLE));
    }

    @Test
    void checkAnswersTheSameVersionNoVersionNoSuchSlugAndAnUnreachableFeed() throws Exception {
        start("AutoUpdate: true");
        type("join Bob coloredTexts.admin");
        feed("ColoredTexts v3.0", 10);
        // The same version number counts as up to date.
        assertTrue(type("chat Bob /coloredtexts check").contains("to Bob: " + START + " is the most up to date version."));
        feed("ColoredTexts newest", 10);
        // A title with no version number in it yields "No version was found".
        assertTrue(type("chat Bob /coloredtexts check").contains("to Bob: " + START + " No version was found :/"));
        new File(folder, "feed/coloredtexts/files.rss").delete();
        // With files.rss removed but its folder still present, the answer is the bad slug message.
        assertTrue(type("chat Bob /coloredtexts check").contains("to Bob: " + START + " The slug was bad! Go yell at the plugin's developer."));
        System.setProperty("updater.feed", new File(folder, "nowhere").getPath());
        // With a feed folder that does not exist, check sends Bob nothing, and only the
        // issued-command log appears.
        assertEquals(List.of("[INFO] Bob issued server command: /coloredtexts check"), type("chat Bob /coloredtexts check"));
    }

    @Test
    void updateDownloadsTheNewestFileIntoPluginsUpdate() throws Exception {
        start("AutoUpdate: true");
        type("join Bob coloredTexts.admin");
        File newest = feed("ColoredTexts v3.1", 10);
        // The newer file is downloaded, and the sender is told to reload the server.
        assertTrue(type("chat Bob /coloredtexts update")
                .contains("to Bob: " + START + " The plugin has been successfully updated! Please reload the server to finish!"));
        // Files.mismatch returns -1 only when the two files are byte-for-byte equal. That proves
        // plugins/update/ColoredTexts.jar is the feed's newest jar.
        assertEquals(-1, Files.mismatch(newest.toPath(), new File(folder, "plugins/update/ColoredTexts.jar").toPath()));
    }

    @Test
    void updateReportsAFailedDownloadAndAFeedItCannotReach() throws Exception {
        start("AutoUpdate: true");
        type("join Bob coloredTexts.admin");
        // The feed lists a newer file, but its jar is deleted, so the download fails.
        feed("ColoredTexts v3.1", 10).delete();
        assertTrue(type("chat Bob /coloredtexts update").contains("to Bob: " + START + " The download has failed, please try again."));
        forgetTheFeed();
        // With the feed property cleared, the error message is matched only by its opening words.
        assertTrue(type("chat Bob /coloredtexts update").stream().anyMatch(line -> line.startsWith("to Bob: " + START + " There was an error finding")));
    }

    @Test
    void checkAndUpdateAreRefusedWithAutoUpdateOff() throws Exception {
        start();
        type("join Bob coloredTexts.admin");
        feed("ColoredTexts v3.1", 10);
        // With AutoUpdate off, check replies with a plain bracketed prefix and no colour codes.
        assertTrue(type("chat Bob /coloredtexts check").contains("to Bob: [ColoredTexts] This feature is currently disabled."));
        // update instead uses START followed directly by §c, with no space between them.
        assertTrue(type("chat Bob /coloredtexts update").contains("to Bob: " + START + "§cAutomatic updating is disabled."));
    }

    @Test
    void theUpdateCheckOnStartIsLoggedAndToldToAnAdminWhoJoins() throws Exception {
        // The feed is written before start so that the check on enabling finds it. 3072 bytes is
        // used so the size reads as a whole 3 KB.
        feed("ColoredTexts v3.1", 3072);
        // The check on enabling logs the same notice that check sends.
        assertTrue(start("AutoUpdate: true").contains("[INFO] " + AVAILABLE));
        // A player without the admin node sees only the normal join line.
        assertEquals(List.of("§eBob joined the game"), type("join Bob"));
        // An admin who joins is told the newest title, its size of 3072 / 1024 = 3 KB, and the
        // installed version 3.0.
        assertTrue(type("join Al coloredTexts.admin").contains(
                "to Al: " + START + "ColoredTexts v3.1 (3 KB) is now available! Version 3.0 is currently installed."));
    }
}
