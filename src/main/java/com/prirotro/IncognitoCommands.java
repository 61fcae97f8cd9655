/*
 * Registers the /incognito client command tree and turns each subcommand into a call on
 * CipherConfig, ChatRelay or a chat message. Most subcommands act on the active group, create
 * targets a given slot, and a bare /incognito prints the active group's number and name. Handlers
 * return 1 on success and 0 on failure.
 */
package com.prirotro;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class IncognitoCommands {
    private IncognitoCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // group is limited to 1..3 by the argument type. code is greedy, so it takes the rest of
        // the line, spaces included. player and value are single words unless quoted.
        dispatcher.register(Commands.literal("incognito")
                .then(Commands.literal("create")
                        .then(Commands.argument("group", IntegerArgumentType.integer(1, 3))
                                .then(Commands.argument("code", StringArgumentType.greedyString())
                                        .executes(ctx -> createGroup(
                                                IntegerArgumentType.getInteger(ctx, "group"),
                                                StringArgumentType.getString(ctx, "code"))))))
                .then(Commands.literal("invite")
                        .then(Commands.argument("player", StringArgumentType.string())
                                .executes(ctx -> invitePlayer(StringArgumentType.getString(ctx, "player")))))
                .then(Commands.literal("color")
                        .then(Commands.argument("value", StringArgumentType.string())
                                .executes(ctx -> setOwnColor(StringArgumentType.getString(ctx, "value")))))
                .then(Commands.literal("bold")
                        .executes(ctx -> toggleBold()))
                .then(Commands.literal("italic")
                        .executes(ctx -> toggleItalic()))
                .then(Commands.literal("toggle")
                        .executes(ctx -> toggleEncryption()))
                .executes(ctx -> showStatus()));
    }

    private static int createGroup(int group, String code) {
        // Resets the slot's name to the default label and sets its code, keeping its colour and
        // style, but does not make it the active group.
        CipherConfig.configureGroup(group, "Група " + group, code);
        notifyUser("Група " + group + " створена!", ChatFormatting.GREEN);
        return 1;
    }

    private static int invitePlayer(String player) {
        // An invite needs a secret on the active group; without one, an action-bar error is shown
        // and nothing is sent.
        if (!CipherConfig.hasSharedSecret()) {
            CipherConfig.notifyMissingKey(Minecraft.getInstance());
            return 0;
        }
        // Uses the active group, whereas the settings screen invites with whichever group is
        // selected there.
        boolean ok = ChatRelay.sendInvite(player, CipherConfig.activeGroup);
        notifyUser(ok ? "Запрошення надіслано " + player : "Помилка відправки!",
                ok ? ChatFormatting.GREEN : ChatFormatting.RED);
        return ok ? 1 : 0;
    }

    private static int setOwnColor(String color) {
        if (!CipherConfig.isValidColor(color)) {
            notifyUser("Невірний колір!", ChatFormatting.RED);
            return 0;
        }
        int active = CipherConfig.activeGroup;
        // Only the active group's colour changes; its current bold and italic flags are passed
        // back unchanged.
        CipherConfig.updateStyle(active, color, CipherConfig.isGroupBold(active), CipherConfig.isGroupItalic(active));
        notifyUser("Колір змінено на " + color, ChatFormatting.GREEN);
        return 1;
    }

    private static int toggleBold() {
        int active = CipherConfig.activeGroup;
        // Reads the stored flag and writes its inverse, so each run flips the bold state of the
        // active group.
        boolean newState = !CipherConfig.isGroupBold(active);
        CipherConfig.updateStyle(active, CipherConfig.getGroupColor(active), newState, CipherConfig.isGroupItalic(active));
        notifyUser("Жирний текст: " + (newState ? "УВІМК" : "ВИМК"), ChatFormatting.AQUA);
        return 1;
    }

    private static int toggleItalic() {
        int active = CipherConfig.activeGroup;
        boolean newState = !CipherConfig.isGroupItalic(active);
        CipherConfig.updateStyle(active, CipherConfig.getGroupColor(active), CipherConfig.isGroupBold(active), newState);
        notifyUser("Курсив: " + (newState ? "УВІМК" : "ВИМК"), ChatFormatting.AQUA);
        return 1;
    }

    private static int toggleEncryption() {
        CipherConfig.toggleEncryption();
        CipherConfig.notifyToggle(Minecraft.getInstance());
        return 1;
    }

    private static int showStatus() {
        String msg = "Incognito: Група " + CipherConfig.activeGroup + " (" + CipherConfig.getGroupName(CipherConfig.activeGroup) + ")";
        notifyUser(msg, ChatFormatting.GOLD);
        return 1;
    }

    /**
     * Passing false puts the message in the chat log, unlike the action-bar notices in
     * CipherConfig. Nothing is shown when no player exists.
     */
    private static void notifyUser(String msg, ChatFormatting color) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.literal(msg).withStyle(color), false);
        }
    }
}
