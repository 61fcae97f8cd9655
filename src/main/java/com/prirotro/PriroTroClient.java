/*
 * Sets up the client-side controls: it registers the menu key and the client commands, opens the
 * settings screen when that key is pressed, and adds extra buttons to the pause menu. Those
 * buttons open settings, toggle encryption in CipherConfig, or pick one of three groups. Their
 * labels read CipherConfig again each time the pause screen is initialised. registerConfigScreen
 * lets the mod list open the same settings screen.
 */
package com.prirotro;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@EventBusSubscriber(modid = PriroTroMod.MODID, value = Dist.CLIENT)
public final class PriroTroClient {
    public static final String KEY_OPEN_MENU = "key.incognito.open_menu";

    /**
     * The key defaults to N, and players can rebind it under the multiplayer key category.
     */
    public static final KeyMapping OPEN_MENU_KEY = new KeyMapping(
            KEY_OPEN_MENU,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_N,
            "key.categories.multiplayer"
    );

    private PriroTroClient() {}

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MENU_KEY);
    }

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        IncognitoCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick takes one queued press, so each press opens the screen once rather than
        // once per tick.
        if (!OPEN_MENU_KEY.consumeClick()) return;
        Minecraft client = Minecraft.getInstance();

        // Whatever screen is open becomes the parent, which may be null in game, so closing the
        // settings returns there.
        openSettings(client.screen);
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof PauseScreen ps)) return;

        // ==================== Компактные кнопки в меню паузы ====================
        int w = 200;
        // Centres a 200-pixel column. The 144-pixel offset from a quarter of the height sets where
        // the first row of added buttons starts.
        int x = ps.width / 2 - w / 2;
        int y = ps.height / 4 + 144;

        // Кнопка настроек
        event.addListener(Button.builder(
                Component.translatable("incognito.button.open_settings").withStyle(ChatFormatting.GOLD),
                b -> openSettings(ps)
        ).bounds(x, y, w, 20).build());

        // Кнопка вкл/выкл шифрування
        event.addListener(Button.builder(getEncryptionToggleLabel(), b -> {
            // The label is rebuilt after the toggle, so it shows the new state straight away.
            CipherConfig.toggleEncryption();
            CipherConfig.notifyToggle(Minecraft.getInstance());
            b.setMessage(getEncryptionToggleLabel());
        }).bounds(x, y + 24, w, 20).build());

        // Кнопки переключения групп
        int gw = (w - 8) / 3;
        // Each button is gw = (200 - 8) / 3 = 64 wide with 4-pixel gaps, so buttons 1, 2 and 3
        // start at x, x + 68 and x + 136.
        for (int i = 1; i <= 3; i++) {
            // Copying the loop variable into a final local lets each button's lambda capture its
            // own group number.
            final int idx = i;
            event.addListener(Button.builder(getGroupLabel(idx), b -> {
                CipherConfig.setActiveGroup(idx);
                Minecraft.getInstance().player.displayClientMessage(
                    Component.literal("Вибрано групу #" + idx + " (" + CipherConfig.getGroupName(idx) + ")")
                        .withStyle(ChatFormatting.AQUA), true);
                // Setting the pause screen again re-runs its init, so this handler rebuilds the
                // buttons and the newly chosen group's label turns yellow.
                Minecraft.getInstance().setScreen(ps);
            }).bounds(x + (i - 1) * (gw + 4), y + 48, gw, 20).build());
        }
    }

    /**
     * Reads enableEncryption each time it is called, so the label always matches the current
     * state.
     */
    private static Component getEncryptionToggleLabel() {
        return Component.literal("Шифрування: ")
                .append(CipherConfig.enableEncryption
                        ? Component.literal("УВІМК").withStyle(ChatFormatting.GREEN)
                        : Component.literal("ВИМК").withStyle(ChatFormatting.RED));
    }

    /**
     * The active group is shown in yellow and the others in grey.
     */
    private static Component getGroupLabel(int g) {
        return Component.literal("#" + g).withStyle(
                CipherConfig.activeGroup == g ? ChatFormatting.YELLOW : ChatFormatting.GRAY);
    }

    public static void openSettings(Screen parent) {
        Minecraft.getInstance().setScreen(new IncognitoSettingsScreen(parent));
    }

    /**
     * The factory ignores the container and uses the mod list screen as the settings screen's
     * parent.
     */
    public static void registerConfigScreen(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (c, p) -> new IncognitoSettingsScreen(p));
    }
}
