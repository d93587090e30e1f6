/*
 * Runs the ColoredTexts plugin on a ServerTestBase test server and checks its answers. start takes
 * config lines. type sends console input or scripted player actions ("join" with permission nodes,
 * "chat", "sign", "quit") and returns the lines shown. config returns the saved file. Besides
 * colour codes in chat, signs and commands, the tests cover /setcolor with colour names, aliases
 * and code forms, setting another player's colour from the console, a command block or a player,
 * coloured and custom join and quit messages, and behaviour when the switches are off or nodes are
 * missing.
 */
package me.galvinix.coloredtexts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ServerTestBase;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

class ColoredTextsTest extends ServerTestBase {

    /**
     * The message sent to a sender who lacks the node a command needs. Several tests below expect
     * it word for word.
     */
    private static final String REFUSED = "You do not have permssion to use this command!";

    @Test
    void startWritesEverySwitchKeepingTheAdminsValuesAndStopLogsTheDisable() throws Exception {
        // The enable line names version 2.0.
        assertTrue(start("ShowColorsCommand: true").contains("[INFO] ColoredTexts Version 2.0 Has been Enabled!"));
        // The whole file is compared. The switch given to start stays true and the other plain
        // switches default to false. SetColors and the join and leave keys are written as empty
        // maps {}.
        assertEquals("ShowColorsCommand: true\nColoredNamesInChat: false\nColoredNamesInTab: false\nColoredTextInChat: false\n"
                + "ColoredTextOnSigns: false\nSetChatColors: false\nSetColors: {}\nColoredNamesWhenJoining: {}\n"
                + "ColoredNamesWhenLeaving: {}\nUseCustomJoinMessage: {}\nUseCustomLeaveMessage: {}\nCustomJoinMessage: {}\n"
                + "CustomLeaveMessage: {}\n", config());
        assertEquals(List.of("[INFO] ColoredTexts Has been Disabled!"), type("stop"));
    }

    @Test
    void showColorsListsEachHeldCodeInItsOwnStyle() throws Exception {
        start("ShowColorsCommand: true");
        type("join Bob coloredTexts.showcolors.show coloredTexts.colors.red coloredTexts.effects.bold");
        // Each held code appears in its & form, styled by its own § code and followed by §r, with
        // a space before each entry.
        assertTrue(type("chat Bob /showcolors").contains("to Bob:  §c&c§r §l&l§r"));
    }

    @Test
    void showColorsRefusesAMissingNodeAnArgumentAndTheConsole() throws Exception {
        start("ShowColorsCommand: true");
        type("join Bob coloredTexts.showcolors.show", "join Al");
        // Bob may run the command but holds no colour or effect, so there is nothing to show.
        assertTrue(type("chat Bob /showcolors").contains("to Bob: §cYou are unable to use colors!"));
        // An argument turns the answer into the permission refusal, the same one Al gets without
        // the node.
        assertTrue(type("chat Bob /showcolors red").contains("to Bob: " + REFUSED));
        assertTrue(type("chat Al /showcolors").contains("to Al: " + REFUSED));
        // The console is refused because the listing depends on a player's nodes.
        assertEquals(List.of("to console: §4You must be a player to use this command!"), type("showcolors"));
    }

    @Test
    void setColorTakesAColourNameAndNamesItInTheAnswer() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.set coloredTexts.colors.red");
        // The colour name is stored as its code letter c, and the answer names the colour in
        // words.
        assertTrue(type("chat Bob /setcolor red").contains("to Bob: §6Your chat has been set to be colored red!"));
        assertTrue(config().contains("SetColors:\n  Bob: c\n"));
    }

    @Test
    void setColorTakesAliasesAndCodeFormsButOnlyCodesHeld() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.set coloredTexts.colors.red coloredTexts.colors.gold coloredTexts.colors.darkRed");
        // orange is taken as another name for gold.
        assertTrue(type("chat Bob /setcolor orange").contains("to Bob: §6Your chat has been set to be colored gold!"));
        // DARK_RED is accepted and answered as "dark red".
        assertTrue(type("chat Bob /setcolor DARK_RED").contains("to Bob: §6Your chat has been set to be colored dark red!"));
        assertTrue(type("chat Bob /setcolor &c").contains("to Bob: §6Your chat has been set to be colored red!"));
        // &c and the bare upper-case C both resolve to red, and red, set last, is what the config
        // holds.
        assertTrue(type("chat Bob /setcolor C").contains("to Bob: §6Your chat has been set to be colored red!"));
        assertTrue(config().contains("  Bob: c\n"));
        // blue is a real colour that Bob does not hold, and pinkish is no colour at all. Both get
        // the same refusal.
        assertTrue(type("chat Bob /setcolor blue").contains("to Bob: §cThis is not a proper color!"));
        assertTrue(type("chat Bob /setcolor pinkish").contains("to Bob: §cThis is not a proper color!"));
        assertTrue(type("chat Bob /setcolor reset").contains("to Bob: §6Your chat color has been reset!"));
        // reset keeps the key and stores an empty string, written as ''.
        assertTrue(config().contains("  Bob: ''\n"));
    }

    @Test
    void setColorNeedsItsNodeAPlayerForOneselfAndOneOrTwoArguments() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.set coloredTexts.colors.red", "join Al coloredTexts.colors.red");
        // Al lacks setcolor.set, so he is refused whether he names himself implicitly or names
        // another player.
        assertTrue(type("chat Al /setcolor red").contains("to Al: " + REFUSED));
        assertTrue(type("chat Al /setcolor Bob red").contains("to Al: " + REFUSED));
        // Three arguments fall outside the allowed one or two, so the usage line is shown.
        assertTrue(type("chat Bob /setcolor a b c").contains("to Bob: /setcolor [player] <color|&code|reset>"));
        // With a single argument the target is the sender, so the console is refused.
        assertEquals(List.of("to console: §4You must be a player to use this command!"), type("setcolor red"));
    }

    @Test
    void setColorForAnotherStoresTheOnlinePlayersFullNameAndTellsBoth() throws Exception {
        start("SetChatColors: true");
        type("join Alice");
        // The console gives the prefix ali, which resolves to the online Alice. The console is
        // told "The player's chat" and Alice gets her own "Your chat" message, even though she
        // holds no colour node.
        assertEquals(List.of("to console: §6The player's chat has been set to be colored red!",
                "to Alice: §6Your chat has been set to be colored red!"), type("setcolor ali red"));
        // The stored key is the resolved full name, not the prefix that was typed.
        assertTrue(config().contains("  Alice: c\n"));
    }

    @Test
    void setColorForAnotherTakesAnOfflineNameAsTypedAndAPlayersCodeForm() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.other coloredTexts.colors.red");
        // zed is not online, so the name is stored exactly as typed. The console needs no colour
        // node to set blue.
        assertEquals(List.of("to console: §6The player's chat has been set to be colored blue!"), type("setcolor zed blue"));
        // Bob names himself through the other node and still gets the message meant for another
        // player. The &c form is accepted here too.
        assertTrue(type("chat Bob /setcolor Bob &c").contains("to Bob: §6The player's chat has been set to be colored red!"));
        // '9' is quoted because YAML would otherwise read a bare 9 as a number. The entries appear
        // in the order they were set.
        assertTrue(config().contains("SetColors:\n  zed: '9'\n  Bob: c\n"));
        assertEquals(List.of("to console: §cThis is not a proper color!"), type("setcolor zed pinkish"));
        // A command block is modelled as a CommandSender whose messages go to server.show. It is
        // neither a player nor the console, yet it may set a colour for another player.
        CommandSender commandBlock = message -> server.show("to command block: " + message);
        server.dispatch(commandBlock, "setcolor zed gold");
        assertTrue(server.shown().contains("to command block: §6The player's chat has been set to be colored gold!"));
        // The later gold replaces zed's earlier blue.
        assertTrue(config().contains("  zed: '6'\n"));
    }

    @Test
    void chatTurnsHeldCodesIntoSectionCodesLeavingOthersAndUpperCaseLiteral() throws Exception {
        start("ColoredTextInChat: true");
        type("join Bob coloredTexts.colors.red");
        // Only the held &c is converted. &a stays because Bob lacks it, and &C stays because only
        // lower-case codes are matched.
        assertEquals(List.of("<Bob> §chi &ayo &Cyou"), type("chat Bob &chi &ayo &Cyou"));
    }

    @Test
    void theStoredColourStartsEachMessageOnlyWithTheChatColourNode() throws Exception {
        start("SetChatColors: true", "SetColors:", "  Bob: c", "  Al: c");
        type("join Bob coloredTexts.colors.red coloredTexts.chat.color", "join Al coloredTexts.colors.red");
        assertEquals(List.of("<Bob> §chi"), type("chat Bob hi"));
        // Al has the stored colour and holds red, but without coloredTexts.chat.color no prefix is
        // added.
        assertEquals(List.of("<Al> hi"), type("chat Al hi"));
    }

    @Test
    void aStoredColourNotHeldIsDroppedAndAMessageLeftEmptyOrOnlyACodeIsCancelled() throws Exception {
        start("SetChatColors: true", "ColoredTextInChat: true", "SetColors:", "  Bob: c", "  Al: c");
        type("join Bob coloredTexts.colors.red coloredTexts.chat.color", "join Al coloredTexts.colors.blue coloredTexts.chat.color");
        // Al's stored c is a colour he does not hold, so it is dropped.
        assertEquals(List.of("<Al> hi"), type("chat Al hi"));
        // An empty message is cancelled, so nothing is shown.
        assertEquals(List.of(), type("chat Bob "));
        // After his held code is converted, Al's message is only a code, so it is cancelled.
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
        // With both red and darkAqua held, the name comes out §3. With no group node it falls back
        // to §f.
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
        // Worked numbers: §f plus 11 letters plus §r is 15 characters and 12 letters give exactly
        // 16, so the reset fits. With 13 letters the reset would make 17, so it is dropped. 14
        // letters with §f fill the 16 alone.
        assertTrue(type("join Abcdefghijk").contains("Abcdefghijk's tab-list name: §fAbcdefghijk§r"));
        assertTrue(type("join Abcdefghijkl").contains("Abcdefghijkl's tab-list name: §fAbcdefghijkl§r"));
        assertTrue(type("join Abcdefghijklm").contains("Abcdefghijklm's tab-list name: §fAbcdefghijklm"));
        assertTrue(type("join Abcdefghijklmn").contains("Abcdefghijklmn's tab-list name: §fAbcdefghijklmn"));
    }

    @Test
    void signLinesTakeTheCodesHeld() throws Exception {
        start("ColoredTextOnSigns: true");
        type("join Bob coloredtexts.signs.change coloredTexts.colors.red");
        // The four sign lines are joined by |. Only the held &c converts, and that applies on each
        // line.
        assertEquals(List.of("sign by Bob: §chi|&ayo||"), type("sign Bob &chi|&ayo"));
    }

    @Test
    void commandsTakeTheCodesHeld() throws Exception {
        start();
        type("join Bob coloredTexts.colors.red");
        // Commands are converted even with every switch off, and again only the held code changes.
        assertTrue(type("chat Bob /tell Al &chi &ayo").contains("[INFO] Bob issued server command: /tell Al §chi &ayo"));
    }

    @Test
    void theJoinMessageShowsTheDisplayName() throws Exception {
        start("ColoredNamesWhenJoining: true", "ColoredNamesInChat: true");
        // The default join line starts with yellow §e and wraps the display name, which
        // ColoredNamesInChat has already made §cBob§r. As a result, two resets follow the name.
        assertTrue(type("join Bob coloredTexts.group.red").contains("§e§cBob§r§r joined the game"));
    }

    @Test
    void theCustomJoinMessageTakesTheNameAndCodes() throws Exception {
        start("ColoredNamesWhenJoining: true", "UseCustomJoinMessage: true", "CustomJoinMessage: '&a%Player is here'");
        // %Player is replaced by the name followed by §r, and &a becomes §a.
        assertTrue(type("join Bob").contains("§aBob§r is here"));
    }

    @Test
    void theQuitMessageShowsTheDisplayNameOrTheCustomOne() throws Exception {
        start("ColoredNamesWhenLeaving: true", "ColoredNamesInChat: true");
        type("join Bob coloredTexts.group.red");
        // The quit line takes the same shape as the default join line.
        assertEquals(List.of("§e§cBob§r§r left the game"), type("quit Bob"));
        server.stop();
        // The server is restarted within the test to try the custom leave message. There, &7 and
        // &c convert even though Bob holds no colour node.
        start("ColoredNamesWhenLeaving: true", "UseCustomLeaveMessage: true", "CustomLeaveMessage: '&7%Player &cleft'");
        type("join Bob");
        assertEquals(List.of("§7Bob§r §cleft"), type("quit Bob"));
    }

    @Test
    void switchesOffOrNodesMissingLeaveEverythingAsTyped() throws Exception {
        start();
        // With every switch off, the join and quit lines are the plain yellow ones.
        assertEquals(List.of("§eBob joined the game"),
                type("join Bob coloredTexts.showcolors.show coloredTexts.setcolor.set coloredTexts.colors.red coloredTexts.group.red"));
        assertEquals(List.of("[INFO] Bob issued server command: /showcolors"), type("chat Bob /showcolors"));
        // /setcolor runs as a plain issued command with no plugin answer while SetChatColors is
        // off.
        assertEquals(List.of("[INFO] Bob issued server command: /setcolor red"), type("chat Bob /setcolor red"));
        assertEquals(List.of("<Bob> &chi"), type("chat Bob &chi"));
        assertEquals(List.of("sign by Bob: &chi|||"), type("sign Bob &chi"));
        assertEquals(List.of("§eBob left the game"), type("quit Bob"));
        // The server is restarted to check the case where the sign switch is on but the signs node
        // is missing.
        server.stop();
        start("ColoredTextOnSigns: true");
        type("join Bob coloredTexts.colors.red");
        assertEquals(List.of("sign by Bob: &chi|||"), type("sign Bob &chi"));
    }
}
