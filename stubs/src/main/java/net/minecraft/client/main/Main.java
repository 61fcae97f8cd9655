// The start: a stand-in for the game client, which loads the mod and plays the game's part at the console.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.prirotro.ChatEventHandler;
import com.prirotro.CipherConfig;
import com.prirotro.PriroTroClient;
import com.prirotro.PriroTroMod;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static ModContainer mod;

    private Main() {}

    public static void main(String[] args) throws IOException {
        String username = "Player";
        Path gameDir = Path.of("run");
        // The game's Main accepts many more options; this loop reads only --username and
        // --gameDir, stepping through the arguments in pairs, so a flag without a value shifts
        // every later pair.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        // The bus logs through log4j-api; the game ships a logger, this start its plain one.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        load(username, gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                handle(line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
        }
    }

    /** Loads the mod as NeoForge does, then joins a server as the player. */
    public static ModContainer load(String username, Path gameDir) {
        mod = new ModContainer(PriroTroMod.MODID);
        new PriroTroMod(mod);
        for (Class<?> subscriber : List.of(CipherConfig.class, ChatEventHandler.class, PriroTroClient.class)) {
            NeoForge.EVENT_BUS.register(subscriber);
        }
        for (ModConfig config : mod.getConfigs()) {
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            NeoForge.EVENT_BUS.post(new ModConfigEvent.Loading(config));
        }
        Language.loadFrom(mod.getModId());
        NeoForge.EVENT_BUS.post(new RegisterKeyMappingsEvent());
        Minecraft.getInstance().player = new LocalPlayer(username, new ClientPacketListener());
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(DISPATCHER));
        return mod;
    }

    /** Plays one line of input (see README), then one client tick, then draws the open screen. */
    public static void handle(String line) {
        Minecraft mc = Minecraft.getInstance();
        line = line.strip();
        if (line.startsWith("> ")) {
            receive(line.substring(2));
        } else if (line.startsWith("key ")) {
            // The game gets key codes from GLFW, where a letter's code is its upper-case ASCII
            // value; here the code is taken from the first character typed after key, so key n
            // gives 78, which is KEY_N.
            KeyMapping.click(Character.toUpperCase(line.charAt(4)));
        } else if (line.equals("esc")) {
            if (mc.screen != null) mc.screen.onClose();
            else mc.setScreen(new PauseScreen(true));
        } else if (line.equals("config")) {
            mc.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, mc.screen));
        } else if (line.startsWith("click ")) {
            if (widget(line.substring(6)) instanceof Button button) button.onPress();
        } else if (line.startsWith("type ")) {
            String[] parts = line.split(" ", 3);
            if (widget(parts[1]) instanceof EditBox box) box.setValue(parts.length > 2 ? parts[2] : "");
        } else if (!line.isEmpty()) {
            send(line);
        }
        // The game posts this tick on a fixed clock, twenty times a second; here exactly one
        // follows each line, so a queued key press is handled before the screen is drawn.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (mc.screen != null) mc.screen.render(new GuiGraphics(), 0, 0, 0);
    }

    private static AbstractWidget widget(String number) {
        return Minecraft.getInstance().screen.children().get(Integer.parseInt(number) - 1);
    }

    /** A line from the server: shown in the chat unless a listener cancels it. */
    private static void receive(String text) {
        ClientChatReceivedEvent event = NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(Component.literal(text)));
        if (!event.isCanceled()) Minecraft.getInstance().player.displayClientMessage(event.getMessage(), false);
    }

    /**
     * What the player types: a command runs on the client when the dispatcher knows its first word,
     * else it goes to the server; chat goes to the server, which sends it back to everyone.
     */
    private static void send(String line) {
        LocalPlayer player = Minecraft.getInstance().player;
        ClientChatEvent event = NeoForge.EVENT_BUS.post(new ClientChatEvent(line));
        if (event.isCanceled()) return;
        String message = event.getMessage();
        if (message.startsWith("/")) {
            try {
                DISPATCHER.execute(message.substring(1), new CommandSourceStack());
            } catch (CommandSyntaxException e) {
                if (e.getCursor() == 0) player.connection.sendCommand(message.substring(1));
                else player.displayClientMessage(Component.literal(e.getMessage()), false);
            }
        } else {
            player.connection.sendChat(message);
            receive("<" + player.getName().getString() + "> " + message);
        }
    }
}
