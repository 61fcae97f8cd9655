/*
 * Runs the mod end to end through the console start and the event bus, one scenario per test. The
 * first setup loads the mod into a temporary game directory. Every setup then closes any screen,
 * deletes the config file, reads the config again and clears the mod's caches, so each test starts
 * from a fresh config. Actions go through Main.handle as typed lines would, or as events posted
 * straight to the bus. What the player sees or the client sends is read back from standard output,
 * which each setup redirects into a buffer.
 */
package com.prirotro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Drives the mod as the game does: loaded once by the start, reset to a fresh config before each test. */
class IncognitoTest {
    /**
     * Static so the mod is loaded once for the whole class, since JUnit builds a new instance for
     * each test and instance fields would not carry it over.
     */
    private static ModContainer mod;
    private static Path gameDir;
    /**
     * A new buffer for each test instance; startFresh points System.out at it, so it gathers the
     * chat, action-bar, server and screen lines printed since.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void startFresh() throws IOException {
        // Loading registers the mod's handlers on the shared bus, so it happens only on the first
        // test.
        if (mod == null) {
            gameDir = Files.createTempDirectory("incognito");
            mod = Main.load("Alice", gameDir);
        }
        // Closes a screen left by the last test, so handle draws nothing extra and esc opens the
        // pause menu.
        mc.setScreen(null);
        // Files.delete throws if the file is absent, so this relies on loading or the last reload
        // having written it; the reload below then reads with no file.
        Files.delete(configFile());
        // Empties the mod's static caches so nothing from an earlier test carries over.
        ChatEncryptor.invalidateKeyCache();
        reload();
        MessagePayloadCache.clear();
        // Redirected last, so output from the reset above isn't captured; it must be redone each
        // test because out belongs to this instance.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    private static Path configFile() {
        return gameDir.resolve("config/incognito-client.toml");
    }

    /** Reads the config file again and posts the reload, as the game does when the file changes. */
    private static void reload() {
        // Relies on the client config being the first one registered.
        ModConfig config = mod.getConfigs().get(0);
        // The spec is loaded before the event is posted, so listeners see the new values.
        config.getSpec().load(configFile());
        NeoForge.EVENT_BUS.post(new ModConfigEvent.Reloading(config));
    }

    /**
     * The bus hands back the same event, so tests read its message or canceled flag after every
     * handler ran.
     */
    private static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }

    /**
     * Posts an incoming line without displaying it, unlike Main's receive, so tests inspect the
     * event itself.
     */
    private static ClientChatReceivedEvent receive(String line) {
        return post(new ClientChatReceivedEvent(Component.literal(line)));
    }

    /** What the player was shown and what was sent since the last call. */
    private String shown() {
        String text = out.toString(StandardCharsets.UTF_8);
        // Reset after reading, so each call returns only what was printed since the last one;
        // tests also call it just to discard output.
        out.reset();
        return text;
    }

    /** Clicks the open screen's button with that label, as the player does at the start's console. */
    private void press(String label) {
        // Searches the live widget list, so it finds the label a button shows now, and clicks by
        // 1-based position as the console does.
        List<AbstractWidget> widgets = mc.screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i) instanceof Button && widgets.get(i).getMessage().getString().equals(label)) {
                Main.handle("click " + (i + 1));
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    void outgoingChatIsEncryptedInTheActiveGroupsLanguage() {
        Main.handle("/incognito create 1 код");
        // Text after the ! prefix is encrypted with group 1's code and the prefix is kept: !привіт
        // becomes ! followed by encrypt(привіт, 1).
        assertEquals("!" + ChatEncryptor.encrypt("привіт", 1), post(new ClientChatEvent("!привіт")).getMessage());

        String encrypted = ChatEncryptor.encrypt("вже", 1);
        // A command, a ! followed only by spaces, and text already encrypted each pass through
        // unchanged.
        for (String asTyped : List.of("/msg Bob привіт", "!  ", encrypted)) {
            assertEquals(asTyped, post(new ClientChatEvent(asTyped)).getMessage());
        }
        Main.handle("/incognito toggle");
        assertEquals("привіт", post(new ClientChatEvent("привіт")).getMessage());
        Main.handle("/incognito toggle");
        // Group 2 has no code in this test, so with it active the text goes out plain.
        CipherConfig.setActiveGroup(2);
        assertEquals("привіт", post(new ClientChatEvent("привіт")).getMessage());
    }

    @Test
    void incomingChatIsDecryptedInGreenAndUnknownLanguagesAreLeft() throws IOException {
        Main.handle("/incognito create 3 чужий код");
        String foreign = "<Eve> " + ChatEncryptor.encrypt("таємниця", 3);
        // Resetting wipes group 3's code, so no group can read the line and it is shown exactly as
        // received.
        startFresh();
        assertEquals(foreign, receive(foreign).getMessage().getString());

        Main.handle("/incognito create 1 код");
        Component shown = receive("[G] <Bob> " + ChatEncryptor.encrypt("Слава Україні", 1)).getMessage();
        assertEquals("[G] <Bob> Слава Україні", shown.getString());
        // The decrypted text is expected as the first sibling, coloured ChatFormatting.GREEN.
        assertEquals(ChatFormatting.GREEN.getColor(), shown.getSiblings().get(0).getStyle().color().value());
    }

    @Test
    void inviteCommandWhispersTheActiveGroupOrReportsNoCode() {
        Main.handle("/incognito invite Bob");
        // No screen is open, so the output holds only the error and can be compared whole.
        assertEquals("[action bar] Помилка: Код не встановлено!\n", shown());

        Main.handle("/incognito create 1 наш код");
        shown();
        Main.handle("/incognito invite Bob");
        // Expected encrypted with group 0, fields joined by |: marker, sender (the name given to
        // load), group name and code; Група 1 is a group's default name.
        String invite = ChatEncryptor.encrypt("INVITE|Alice|Група 1|наш код", 0);
        assertEquals("[to server] /msg Bob " + invite + "\n[chat] Запрошення надіслано Bob\n", shown());
    }

    @Test
    void receivedInviteIsHiddenStoredAndAnnouncedButOwnIsIgnored() {
        Main.handle("/incognito create 1 свій");
        shown();
        String invite = ChatEncryptor.encrypt("INVITE|Bob|Друзі|їхній код", 0);
        // Canceling keeps the whisper out of chat; group 1 holds a code and is active, so the
        // invite lands in group 2.
        assertTrue(receive("Bob whispers to you: " + invite).isCanceled());
        assertEquals("їхній код", CipherConfig.getSecretForGroup(2));
        assertEquals("Друзі", CipherConfig.getGroupName(2));
        assertEquals("[chat] Bob запросив тебе в #2 (Друзі)\n", shown());

        String own = ChatEncryptor.encrypt("INVITE|Alice|Мої|мій код", 0);
        // An invite sent by this player's own name is still hidden, but neither stored nor
        // announced.
        assertTrue(receive("You whisper to Bob: " + own).isCanceled());
        assertFalse(CipherConfig.hasGroupSecret(3));
        assertEquals("", shown());
    }

    @Test
    void createSetsTheCodeWithSpacesAndRefusesAGroupOutOfRange() {
        Main.handle("/incognito create 2 код з пробілами");
        // Everything after the group number, spaces included, becomes the code.
        assertEquals("код з пробілами", CipherConfig.getSecretForGroup(2));
        assertEquals("[chat] Група 2 створена!\n", shown());

        Main.handle("/incognito create 4 інший");
        // The range error shows in chat rather than going to the server: it starts at cursor 17,
        // where the 4 stands in incognito create 4 інший, and Main.send forwards only errors at
        // cursor 0.
        assertTrue(shown().startsWith("[chat] Integer must not be more than 3"));
        assertFalse(CipherConfig.hasGroupSecret(1));
    }

    @Test
    void colorBoldAndItalicStyleTheActiveGroup() {
        Main.handle("/incognito color #FF8800");
        Main.handle("/incognito bold");
        Main.handle("/incognito italic");
        Style style = new Style(TextColor.fromRgb(0xFF8800), true, true);
        assertEquals(style, CipherConfig.getOwnMessageStyle());
        shown();

        Main.handle("/incognito color ніякий");
        assertEquals("[chat] Невірний колір!\n", shown());
        // A colour that can't be parsed leaves the earlier style as it was.
        assertEquals(style, CipherConfig.getOwnMessageStyle());
    }

    @Test
    void toggleSwitchesEncryptionAndBareCommandShowsStatus() {
        Main.handle("/incognito toggle");
        assertFalse(CipherConfig.enableEncryption);
        Main.handle("/incognito");
        assertEquals("[action bar] Incognito Chat: ВИМК\n[chat] Incognito: Група 1 (Група 1)\n", shown());
    }

    @Test
    void keyOpensSettingsOverTheCurrentScreenAndDoneOrEscReturns() {
        // With no screen open, esc opens the pause menu, which becomes the settings screen's
        // parent.
        Main.handle("esc");
        Screen pause = mc.screen;
        // The press is counted here and consumed in the client tick that handle posts right after.
        Main.handle("key N");
        assertInstanceOf(IncognitoSettingsScreen.class, mc.screen);
        press("Done");
        assertSame(pause, mc.screen);
        Main.handle("key N");
        // Esc on the settings screen is expected to return to its parent, not to close every
        // screen as the base Screen.onClose does.
        Main.handle("esc");
        assertSame(pause, mc.screen);
    }

    @Test
    void pauseMenuButtonsOpenSettingsToggleAndSelectTheGroup() {
        Main.handle("esc");
        press("#2");
        assertEquals(2, CipherConfig.activeGroup);
        // Checked with contains, since handle also draws the open pause menu into the output.
        assertTrue(shown().contains("[action bar] Вибрано групу #2 (Група 2)\n"));

        // The label flips with the state, so the next press looks for ВИМК.
        press("Шифрування: УВІМК");
        assertFalse(CipherConfig.enableEncryption);
        press("Шифрування: ВИМК");
        assertTrue(CipherConfig.enableEncryption);

        press("Incognito Chat: налаштування");
        assertInstanceOf(IncognitoSettingsScreen.class, mc.screen);
    }

    @Test
    void settingsScreenEditsTheSelectedGroup() {
        mc.setScreen(new IncognitoSettingsScreen(null));
        press("#2");
        // 5 and 6 are positions in the settings screen's widget list, here the name box and then
        // the code box, so reordering its widgets breaks these lines.
        Main.handle("type 5 Друзі");
        Main.handle("type 6 наш код");
        press("Зберегти");
        assertEquals("наш код", CipherConfig.getSecretForGroup(2));
        // Saving edits group 2 but leaves group 1 active.
        assertEquals(1, CipherConfig.activeGroup);

        press("OK");
        // With the name box empty, OK sends nothing to the server.
        assertFalse(shown().contains("[to server]"));
        Main.handle("type 9 Bob");
        press("OK");
        String invite = ChatEncryptor.encrypt("INVITE|Alice|Друзі|наш код", 0);
        // The invite carries the name and code just saved for group 2.
        assertTrue(shown().contains("[to server] /msg Bob " + invite + "\n"));

        press("Використати");
        assertEquals(2, CipherConfig.activeGroup);
        press("B");
        press("I");
        Main.handle("type 13 #123456");
        press("✔");
        Style style = new Style(TextColor.fromRgb(0x123456), true, true);
        assertEquals(style, CipherConfig.getOwnMessageStyle());
        assertTrue(shown().contains("Колір змінено!"));

        Main.handle("type 13 ніякий");
        press("✔");
        assertTrue(shown().contains("Помилка!"));
        // An invalid colour reports an error and keeps the style.
        assertEquals(style, CipherConfig.getOwnMessageStyle());

        press("Шифрування: УВІМК");
        assertFalse(CipherConfig.enableEncryption);
    }

    @Test
    void modListConfigButtonOpensSettings() {
        Main.handle("esc");
        Screen pause = mc.screen;
        // Opens the screen from the mod's registered config-screen factory, with the pause menu as
        // parent.
        Main.handle("config");
        assertInstanceOf(IncognitoSettingsScreen.class, mc.screen);
        press("Done");
        assertSame(pause, mc.screen);
    }

    @Test
    void configChangesAreSavedAndReadBackFromTheFile() throws IOException {
        Main.handle("/incognito create 2 збережений");
        String saved = Files.readString(configFile());
        // The change reaches the file at once, with no reload.
        assertTrue(saved.contains("secret = \"збережений\""));

        // Edits the file as a player would; both replacements need the exact key = value text the
        // config writes.
        Files.writeString(configFile(), saved.replace("збережений", "змінений").replace("activeGroup = 1", "activeGroup = 3"));
        reload();
        assertEquals("змінений", CipherConfig.getSecretForGroup(2));
        assertEquals(3, CipherConfig.activeGroup);
    }

    @Test
    void payloadCacheKeepsTheFiveNewestPerSenderIgnoringCase() {
        // Seven payloads 0 to 6 for Bob keep only 2 to 6, and poll hands back the oldest kept, so
        // 2 then 3, whatever the case of the name.
        for (byte i = 0; i < 7; i++) MessagePayloadCache.push("Bob", new byte[] { i });
        MessagePayloadCache.push("Eve", new byte[] { 9 });
        assertEquals(2, MessagePayloadCache.poll("BOB").orElseThrow()[0]);
        assertEquals(3, MessagePayloadCache.poll("bob").orElseThrow()[0]);
        // clear empties every sender, Eve included.
        MessagePayloadCache.clear();
        assertEquals(Optional.empty(), MessagePayloadCache.poll("Eve"));
    }

    @Test
    void storeInviteReusesTheSameCodeAndReplacesTheSlotAfterTheActiveOne() {
        // With no codes, A goes to 1; the same code a finds group 1 again; b and c fill 2 and 3;
        // with all full and 2 active, D replaces 3, and with 3 active, E wraps round to 1.
        assertEquals(1, CipherConfig.storeInvite("A", "a", "Bob"));
        assertEquals(1, CipherConfig.storeInvite("A2", "a", "Bob"));
        assertEquals(2, CipherConfig.storeInvite("B", "b", "Bob"));
        assertEquals(3, CipherConfig.storeInvite("C", "c", "Bob"));
        CipherConfig.setActiveGroup(2);
        assertEquals(3, CipherConfig.storeInvite("D", "d", "Eve"));
        CipherConfig.setActiveGroup(3);
        assertEquals(1, CipherConfig.storeInvite("E", "e", "Eve"));
        assertEquals("e", CipherConfig.getSecretForGroup(1));
    }

    @Test
    void cipherRoundTripsAnyTextAndAnotherCodeCannotReadIt() {
        Main.handle("/incognito create 1 перший");
        String text = "Ґанок, їжак & 😀";
        String encrypted = ChatEncryptor.encrypt(text, 1);
        // Every ciphertext character lies between U+2800 and U+28FF, one block of 256 code points.
        assertTrue(encrypted.chars().allMatch(c -> c >= 0x2800 && c <= 0x28FF));
        // Decryption is given no group number and still recovers the Ukrainian letters and the
        // emoji exactly.
        assertEquals(Optional.of(text), ChatEncryptor.tryDecrypt(encrypted));

        Main.handle("/incognito create 1 другий");
        // Once group 1's code is replaced, no group can read the old ciphertext.
        assertEquals(Optional.empty(), ChatEncryptor.tryDecrypt(encrypted));
    }
}
