/*
 * Provides the in-game settings screen for the encryption switch and the three groups. A group
 * picked with the #1 to #3 buttons becomes selectedGroup, and the name, code, colour and style
 * controls are filled from CipherConfig for that group. The bold and italic buttons only flip
 * local flags until Save, Use or the colour button writes them through CipherConfig. A status line
 * drawn near the bottom reports the outcome of the last save, colour or invite action. Closing the
 * screen returns to the screen that opened it.
 */
package com.prirotro;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class IncognitoSettingsScreen extends Screen {

    private final Screen parent;
    /**
     * Starts as the active group but can differ from it: edits and invites go to this group, and
     * only Use makes it active.
     */
    private int selectedGroup;

    private EditBox groupNameBox, groupCodeBox, inviteBox, customColorBox;
    private final Button[] groupButtons = new Button[3];
    private Button boldBtn, italicBtn;

    private Component status = Component.empty();
    private int statusColor = 0xFFFFFFFF;

    private boolean currentBold, currentItalic;

    public IncognitoSettingsScreen(Screen parent) {
        super(Component.translatable("incognito.screen.title"));
        this.parent = parent;
        this.selectedGroup = CipherConfig.activeGroup;
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        // Centres a block about 220 pixels tall, but never less than 10 pixels from the top.
        int startY = Math.max(10, (height - 220) / 2);

        // 1. Кнопка вкл/выкл шифрование
        addRenderableWidget(Button.builder(getEncryptionLabel(), b -> {
            CipherConfig.toggleEncryption();
            b.setMessage(getEncryptionLabel());
        }).bounds(centerX - 100, startY, 200, 20).build());

        startY += 26;

        // 2. Кнопки выбора слотов
        for (int i = 0; i < 3; i++) {
            final int group = i + 1;
            // Buttons are 66 wide on a 67-pixel step, so the three start at centerX-100, -33 and
            // +34 and the last ends at centerX+100.
            groupButtons[i] = addRenderableWidget(Button.builder(Component.literal("#" + group), b -> switchGroup(group))
                    .bounds(centerX - 100 + (i * 67), startY, 66, 20).build());
        }
        startY += 35;

        // 3. Поля ввода
        groupNameBox = createEditBox(centerX - 100, startY, 98, "incognito.screen.field.name");
        groupCodeBox = createEditBox(centerX + 2, startY, 98, "incognito.screen.field.code");
        startY += 25;

        addRenderableWidget(Button.builder(Component.translatable("incognito.screen.button.save"), b -> saveGroup(false))
                .bounds(centerX - 100, startY, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("incognito.screen.button.use"), b -> saveGroup(true))
                .bounds(centerX + 2, startY, 98, 20).build());
        startY += 35;

        // 4. Запрошення
        inviteBox = createEditBox(centerX - 100, startY, 130, "incognito.screen.field.invite");
        addRenderableWidget(Button.builder(Component.translatable("incognito.screen.button.ok"), b -> sendInvite())
                .bounds(centerX + 35, startY, 65, 20).build());
        startY += 35;

        // 5. Стили
        boldBtn = addRenderableWidget(Button.builder(Component.literal("B"), b -> {
            currentBold = !currentBold;
            b.setMessage(getBoldLabel(currentBold));
        }).bounds(centerX - 100, startY, 48, 20).build());

        italicBtn = addRenderableWidget(Button.builder(Component.literal("I"), b -> {
            currentItalic = !currentItalic;
            b.setMessage(getItalicLabel(currentItalic));
        }).bounds(centerX - 50, startY, 48, 20).build());

        customColorBox = createEditBox(centerX + 2, startY, 65, "incognito.screen.field.color");
        addRenderableWidget(Button.builder(Component.translatable("incognito.screen.button.color"), b -> applyColor())
                .bounds(centerX + 70, startY, 30, 20).build());

        // 6. Готово
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(centerX - 100, height - 25, 200, 20).build());

        // Fields are filled last because loadGroupFields writes into the boxes and buttons created
        // above. They are reloaded from CipherConfig each time init runs, so unsaved edits are not
        // kept.
        loadGroupFields();
        updateButtonStates();
    }

    private EditBox createEditBox(int x, int y, int w, String key) {
        EditBox box = new EditBox(font, x, y, w, 20, Component.translatable(key));
        box.setHint(Component.translatable(key).withStyle(ChatFormatting.GRAY));
        box.setMaxLength(256);
        return addRenderableWidget(box);
    }

    private void loadGroupFields() {
        groupNameBox.setValue(CipherConfig.getGroupName(selectedGroup));
        groupCodeBox.setValue(CipherConfig.getSecretForGroup(selectedGroup));
        customColorBox.setValue(CipherConfig.getGroupColor(selectedGroup));
        currentBold = CipherConfig.isGroupBold(selectedGroup);
        currentItalic = CipherConfig.isGroupItalic(selectedGroup);
        boldBtn.setMessage(getBoldLabel(currentBold));
        italicBtn.setMessage(getItalicLabel(currentItalic));
    }

    private void updateButtonStates() {
        for (int i = 0; i < 3; i++) {
            int g = i + 1;
            // Green for the active group takes precedence, so a group that is both active and
            // selected shows green; yellow marks a selected group that is not active.
            ChatFormatting color = (g == CipherConfig.activeGroup) ? ChatFormatting.GREEN : (g == selectedGroup ? ChatFormatting.YELLOW : ChatFormatting.WHITE);
            groupButtons[i].setMessage(Component.literal("#" + g).withStyle(color));
        }
    }

    private Component getEncryptionLabel() {
        return Component.translatable("incognito.button.encryption_toggle").append(": ")
                .append(CipherConfig.enableEncryption ? Component.translatable("incognito.status.enabled").withStyle(ChatFormatting.GREEN) : Component.translatable("incognito.status.disabled").withStyle(ChatFormatting.RED));
    }

    private Component getBoldLabel(boolean active) {
        return Component.literal("B").withStyle(active ? ChatFormatting.GREEN : ChatFormatting.GRAY);
    }

    private Component getItalicLabel(boolean active) {
        return Component.literal("I").withStyle(active ? ChatFormatting.GREEN : ChatFormatting.GRAY);
    }

    private void switchGroup(int group) {
        this.selectedGroup = group;
        loadGroupFields();
        updateButtonStates();
    }

    private void saveGroup(boolean makeActive) {
        // Saves every box and the pending style flags for the selected group. With makeActive true
        // it also becomes the active group, so the button colours are refreshed afterwards.
        CipherConfig.configureGroup(selectedGroup, groupNameBox.getValue(), groupCodeBox.getValue(), customColorBox.getValue(), currentBold, currentItalic, makeActive);
        updateButtonStates();
        setStatus("incognito.screen.status.saved", 0xFF55FF55);
    }

    private void applyColor() {
        if (CipherConfig.isValidColor(customColorBox.getValue())) {
            // Writes only the colour and pending style flags; the name and code are re-read from
            // the config, so unsaved changes in those boxes are not stored.
            CipherConfig.updateStyle(selectedGroup, customColorBox.getValue(), currentBold, currentItalic);
            setStatus("incognito.screen.status.color_set", 0xFF55FF55);
        } else {
            setStatus("incognito.screen.status.error", 0xFFFF5555);
        }
    }

    private void sendInvite() {
        // An empty player box does nothing and leaves the status line unchanged.
        if (inviteBox.getValue().isEmpty()) return;
        boolean ok = ChatRelay.sendInvite(inviteBox.getValue(), selectedGroup);
        setStatus(ok ? "incognito.status.invite_sent_short" : "incognito.screen.status.error", ok ? 0xFF55FF55 : 0xFFFF5555);
    }

    private void setStatus(String key, int color) {
        this.status = Component.translatable(key);
        this.statusColor = color;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(font, title, width / 2, 5, 0xFFFFFFFF);

        int labelX = width / 2 - 100;
        int labelColor = 0xFFCCCCCC;
        // Each label is drawn 10 pixels above the field it names, using that field's current
        // position.
        guiGraphics.drawString(font, Component.translatable("incognito.screen.label.name_code"), labelX, groupNameBox.getY() - 10, labelColor, false);
        guiGraphics.drawString(font, Component.translatable("incognito.screen.label.invite"), labelX, inviteBox.getY() - 10, labelColor, false);
        guiGraphics.drawString(font, Component.translatable("incognito.screen.label.style"), labelX, customColorBox.getY() - 10, labelColor, false);

        // The status starts empty, so nothing is drawn here until an action sets one.
        if (!status.getString().isEmpty()) {
            guiGraphics.drawCenteredString(font, status, width / 2, height - 40, statusColor);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen instead of pausing it.
        return false;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
