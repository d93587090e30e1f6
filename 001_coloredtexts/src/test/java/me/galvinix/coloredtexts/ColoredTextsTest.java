/*
 * Runs the ColoredTexts plugin on a test server built from ServerTestBase and checks what it shows
 * and saves. Each test calls start with config lines, sends console input or scripted player
 * actions through type, and compares the returned output lines or the saved config text. In the
 * scripts, "join Name node..." brings in a player holding those permission nodes, "chat Name text"
 * speaks or runs a slash command as that player, "sign Name a|b" writes sign lines, and bare text
 * is a console command. The tests cover the config switches, /showcolors, /setcolor, colour codes
 * in chat, signs and commands, and coloured names in chat and the tab list.
 */
package me.galvinix.coloredtexts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ServerTestBase;
import org.junit.jupiter.api.Test;

class ColoredTextsTest extends ServerTestBase {

    @Test
    void startWritesEverySwitchKeepingTheAdminsValuesAndStopLogsTheDisable() throws Exception {
        // start returns the log lines written while the plugin enables, and the enable line names
        // version 1.0.
        assertTrue(start("ShowColorsCommand: true").contains("[INFO] ColoredTexts Version 1.0 Has been Enabled!"));
        // The whole file is compared, so key order matters: the switch passed to start stays true
        // and every other key the plugin adds is written as an empty map {}.
        assertEquals("ShowColorsCommand: true\nColoredNamesInChat: {}\nColoredNamesInTab: {}\nColoredTextInChat: {}\n"
                + "ColoredTextOnSigns: {}\nSetChatColors: {}\nSetColors: {}\n", config());
        // Stopping produces exactly one line, the disable log.
        assertEquals(List.of("[INFO] ColoredTexts Has been Disabled!"), type("stop"));
    }

    @Test
    void showColorsListsEachHeldCodeInItsOwnStyle() throws Exception {
        start("ShowColorsCommand: true");
        type("join Bob coloredTexts.showcolors.show coloredTexts.colors.red coloredTexts.effects.bold");
        // /colors reaches the same listing as /showcolors. Each held code is printed in its &
        // form, styled by its own § code and closed by §r, with a space before each entry, which
        // is why two spaces follow the colon.
        assertTrue(type("chat Bob /colors").contains("to Bob:  §c&c§r §l&l§r"));
    }

    @Test
    void showColorsLabelsDarkGreenAndDarkGreyByTheirCodesAndRefusesTheRest() throws Exception {
        start("ShowColorsCommand: true");
        // Al holds the command node but no colour or effect node, so he has nothing to list.
        type("join Bob coloredTexts.showcolors.show coloredTexts.colors.darkGrey coloredTexts.colors.darkGreen", "join Al coloredTexts.showcolors.show");
        assertTrue(type("chat Bob /showcolors").contains("to Bob:  §8&8§r §2&2§r"));
        assertTrue(type("chat Al /showcolors").contains("to Al: §cYou are unable to use colors!"));
        // Given an argument, the command is not run and the reply is just the label that was
        // typed, here the /sc alias.
        assertTrue(type("chat Al /sc red").contains("to Al: /sc"));
        // The console is refused because the listing depends on a player's nodes.
        assertEquals(List.of("to console: §4You must be a player to use this command!"), type("showcolors"));
    }

    @Test
    void setColorStoresTheCodeUnderThePlayer() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.set");
        assertTrue(type("chat Bob /setcolor c").contains("to Bob: §6Your chat color has been set!"));
        // The code is stored as a bare letter, keyed by the player's name under SetColors.
        assertTrue(config().contains("SetColors:\n  Bob: c\n"));
    }

    @Test
    void setColorRefusesWhatIsNotACodeResetsAndNeedsAPlayerWithTheNodeAndOneArgument() throws Exception {
        start("SetChatColors: true", "SetColors:", "  Bob: c");
        type("join Bob coloredTexts.setcolor.set", "join Al");
        // z is not a colour code.
        assertTrue(type("chat Bob /setcolor z").contains("to Bob: §cThis is not a proper color!"));
        // r is refused too, so the reset code cannot be stored as a chat colour.
        assertTrue(type("chat Bob /setcolor r").contains("to Bob: §cThis is not a proper color!"));
        assertTrue(type("chat Bob /setcolor reset").contains("to Bob: §6Your chat color has been reset!"));
        // reset keeps the key and stores an empty string, which YAML writes as ''.
        assertTrue(config().contains("SetColors:\n  Bob: ''\n"));
        // Two arguments and a player without the node both get the usage line instead of an
        // answer.
        assertTrue(type("chat Bob /setcolor c d").contains("to Bob: /setcolor <code|reset>"));
        assertTrue(type("chat Al /setcolor c").contains("to Al: /setcolor <code|reset>"));
        assertEquals(List.of("to console: §4You must be a player to use this command!"), type("setcolor c"));
    }

    @Test
    void chatTurnsHeldCodesIntoSectionCodesLeavingOthersAndUpperCaseLiteral() throws Exception {
        start("ColoredTextInChat: true");
        type("join Bob coloredTexts.colors.red");
        // Bob holds only red, so only &c becomes §c. &a stays because he lacks that colour, and &C
        // stays because only lower-case codes are matched.
        assertEquals(List.of("<Bob> §chi &ayo &Cyou"), type("chat Bob &chi &ayo &Cyou"));
    }

    @Test
    void theStoredColourStartsEachMessageEvenWhenSetInUpperCase() throws Exception {
        start("SetChatColors: true");
        type("join Bob coloredTexts.setcolor.set coloredTexts.colors.red", "chat Bob /setcolor C");
        // The stored colour applies even though ColoredTextInChat is off, and the upper-case C
        // given to /setcolor still yields a §c prefix.
        assertEquals(List.of("<Bob> §chi"), type("chat Bob hi"));
    }

    @Test
    void aStoredColourNotHeldIsDroppedAndAMessageLeftEmptyOrOnlyACodeIsCancelled() throws Exception {
        start("SetChatColors: true", "ColoredTextInChat: true", "SetColors:", "  Bob: c", "  Al: c");
        type("join Bob coloredTexts.colors.red", "join Al coloredTexts.colors.blue");
        // Al's stored c is red, which he does not hold, so his message gets no prefix.
        assertEquals(List.of("<Al> hi"), type("chat Al hi"));
        // An empty message is cancelled outright, so nothing is shown.
        assertEquals(List.of(), type("chat Bob "));
        // Once Al's held code is converted, his message is only a code, so it is cancelled as
        // well.
        assertEquals(List.of(), type("chat Al &9"));
    }

    @Test
    void namesInChatTakeTheFirstGroupColourHeldOnJoin() throws Exception {
        start("ColoredNamesInChat: true");
        type("join Bob coloredTexts.group.red");
        // The group colour is placed before the name and a §r follows it, so the rest of the line
        // keeps its own colour.
        assertEquals(List.of("<§cBob§r> hi"), type("chat Bob hi"));
    }

    @Test
    void groupColoursGoInTheirOrderWithWhiteByDefault() throws Exception {
        start("ColoredNamesInChat: true");
        type("join Bob coloredTexts.group.red coloredTexts.group.aqua", "join Al");
        // With both red and aqua held, Bob's name comes out §b. Al holds no group node and falls
        // back to white §f.
        assertEquals(List.of("<§bBob§r> hi"), type("chat Bob hi"));
        assertEquals(List.of("<§fAl§r> hi"), type("chat Al hi"));
    }

    @Test
    void theTabListNameTakesTheGroupColour() throws Exception {
        start("ColoredNamesInTab: true");
        assertTrue(type("join Bob coloredTexts.group.red").contains("Bob's tab-list name: §cBob§r"));
    }

    @Test
    void theTabListNameIsCutToSixteen() throws Exception {
        start("ColoredNamesInTab: true");
        // Worked numbers: §f plus the 11-letter name plus §r is 15 characters, and with 12 letters
        // it is exactly 16, so the reset is kept in both cases.
        assertTrue(type("join Abcdefghijk").contains("Abcdefghijk's tab-list name: §fAbcdefghijk§r"));
        assertTrue(type("join Abcdefghijkl").contains("Abcdefghijkl's tab-list name: §fAbcdefghijkl§r"));
        // With 13 letters the name plus its colour code is already 15 characters, and the reset
        // would make it 17, so the reset is dropped. With 14 letters the name plus its colour code
        // fills exactly 16.
        assertTrue(type("join Abcdefghijklm").contains("Abcdefghijklm's tab-list name: §fAbcdefghijklm"));
        assertTrue(type("join Abcdefghijklmn").contains("Abcdefghijklmn's tab-list name: §fAbcdefghijklmn"));
    }

    @Test
    void signLinesTakeTheCodesHeld() throws Exception {
        start("ColoredTextOnSigns: true");
        type("join Bob coloredtexts.signs.change coloredTexts.colors.red");
        // The four sign lines are joined by | with the unused lines empty. Only the held &c is
        // converted, and that applies on each line.
        assertEquals(List.of("sign by Bob: §chi|&ayo||"), type("sign Bob &chi|&ayo"));
    }

    @Test
    void commandsTakeTheCodesHeld() throws Exception {
        start();
        type("join Bob coloredTexts.colors.red");
        // Command text is converted even with every switch off, and again only the held code
        // changes.
        assertTrue(type("chat Bob /tell Al &chi &ayo").contains("[INFO] Bob issued server command: /tell Al §chi &ayo"));
    }

    @Test
    void switchesOffOrNodesMissingLeaveEverythingAsTyped() throws Exception {
        start();
        type("join Bob coloredTexts.showcolors.show coloredTexts.setcolor.set coloredTexts.colors.red coloredTexts.group.red");
        // With ShowColorsCommand off, /showcolors runs as a plain issued command with no answer
        // from the plugin.
        assertEquals(List.of("[INFO] Bob issued server command: /showcolors"), type("chat Bob /showcolors"));
        assertEquals(List.of("[INFO] Bob issued server command: /setcolor c"), type("chat Bob /setcolor c"));
        assertEquals(List.of("<Bob> &chi"), type("chat Bob &chi"));
        assertEquals(List.of("sign by Bob: &chi|||"), type("sign Bob &chi"));
        // The server is restarted within the test to check the case where the sign switch is on
        // but Bob lacks the signs node.
        server.stop();
        start("ColoredTextOnSigns: true");
        type("join Bob coloredTexts.colors.red");
        assertEquals(List.of("sign by Bob: &chi|||"), type("sign Bob &chi"));
    }
}
