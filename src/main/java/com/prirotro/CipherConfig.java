package com.prirotro;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Handles config load and reload events for this mod so the cached fields below stay in step with
 * the file.
 */
@EventBusSubscriber(modid = "incognito")
public final class CipherConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_ENCRYPTION;
    public static final ModConfigSpec.IntValue ACTIVE_GROUP;

    /**
     * One name, secret and colour entry per group section; the field's digit is the group number
     * it reads and writes.
     */
    private static final ModConfigSpec.ConfigValue<String> G1N, G1S, G1C;
    private static final ModConfigSpec.ConfigValue<String> G2N, G2S, G2C;
    private static final ModConfigSpec.ConfigValue<String> G3N, G3S, G3C;
    private static final ModConfigSpec.BooleanValue G1B, G1I;
    private static final ModConfigSpec.BooleanValue G2B, G2I;
    private static final ModConfigSpec.BooleanValue G3B, G3I;

    static {
        BUILDER.push("general");
        ENABLE_ENCRYPTION = BUILDER.define("enableEncryption", true);
        ACTIVE_GROUP = BUILDER.defineInRange("activeGroup", 1, 1, 3);
        BUILDER.pop();

        BUILDER.push("group1");
        G1N = BUILDER.define("name", "Група 1");
        G1S = BUILDER.define("secret", "");
        G1C = BUILDER.define("color", "LIGHT_PURPLE");
        G1B = BUILDER.define("bold", false);
        G1I = BUILDER.define("italic", false);
        BUILDER.pop();

        BUILDER.push("group2");
        G2N = BUILDER.define("name", "Група 2");
        G2S = BUILDER.define("secret", "");
        G2C = BUILDER.define("color", "YELLOW");
        G2B = BUILDER.define("bold", false);
        G2I = BUILDER.define("italic", false);
        BUILDER.pop();

        BUILDER.push("group3");
        G3N = BUILDER.define("name", "Група 3");
        G3S = BUILDER.define("secret", "");
        G3C = BUILDER.define("color", "AQUA");
        G3B = BUILDER.define("bold", false);
        G3I = BUILDER.define("italic", false);
        BUILDER.pop();
    }

    /**
     * Built after the static block because static initialisers run in source order; building
     * earlier would leave out every entry defined in it.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Cached copies read by other classes; they hold these defaults until the first load event
     * runs reloadFromFile.
     */
    public static boolean enableEncryption = true;
    public static int activeGroup = 1;

    // Indexed by group number 1..3; slot 0 is unused
    private static final String[] names = new String[4];
    private static final String[] secrets = new String[4];
    private static final String[] colors = new String[4];
    private static final boolean[] bolds = new boolean[4];
    private static final boolean[] italics = new boolean[4];

    @SubscribeEvent
    static void onLoad(ModConfigEvent event) {
        // The same event fires for every config of the mod, so only this spec triggers a reload.
        if (event.getConfig().getSpec() == SPEC) {
            reloadFromFile();
        }
    }

    public static void reloadFromFile() {
        enableEncryption = ENABLE_ENCRYPTION.get();
        activeGroup = ACTIVE_GROUP.get();

        names[1] = G1N.get();
        secrets[1] = G1S.get();
        colors[1] = G1C.get();
        bolds[1] = G1B.get();
        italics[1] = G1I.get();

        names[2] = G2N.get();
        secrets[2] = G2S.get();
        colors[2] = G2C.get();
        bolds[2] = G2B.get();
        italics[2] = G2I.get();

        names[3] = G3N.get();
        secrets[3] = G3S.get();
        colors[3] = G3C.get();
        bolds[3] = G3B.get();
        italics[3] = G3I.get();

        // Each group's language is regenerated only after all secrets are read, including empty
        // ones, so a cleared secret also replaces its old language.
        for (int i = 1; i <= 3; i++) {
            ChatEncryptor.generateLanguage(i, secrets[i]);
        }
    }

    public static String getSecretForGroup(int g) {
        // Any group outside 1..3 reads as an empty secret, so hasGroupSecret reports false for it.
        return (g >= 1 && g <= 3) ? secrets[g] : "";
    }

    public static String getGroupName(int g) {
        return (g >= 1 && g <= 3) ? names[g] : "Група " + g;
    }

    public static String getGroupColor(int g) {
        return (g >= 1 && g <= 3) ? colors[g] : "LIGHT_PURPLE";
    }

    public static boolean isGroupBold(int g) {
        return g >= 1 && g <= 3 && bolds[g];
    }

    public static boolean isGroupItalic(int g) {
        return g >= 1 && g <= 3 && italics[g];
    }

    /**
     * Group numbers outside 1..3 are ignored without changing anything. The arrays are updated
     * first, then the spec entries, then the language, and the file is written last.
     */
    public static void configureGroup(int g, String n, String s, String color, boolean bold, boolean italic, boolean active) {
        if (g < 1 || g > 3) return;
        names[g] = n;
        secrets[g] = s;
        colors[g] = color;
        bolds[g] = bold;
        italics[g] = italic;

        if (g == 1) {
            G1N.set(n);
            G1S.set(s);
            G1C.set(color);
            G1B.set(bold);
            G1I.set(italic);
        } else if (g == 2) {
            G2N.set(n);
            G2S.set(s);
            G2C.set(color);
            G2B.set(bold);
            G2I.set(italic);
        } else if (g == 3) {
            G3N.set(n);
            G3S.set(s);
            G3C.set(color);
            G3B.set(bold);
            G3I.set(italic);
        }

        // The active group changes only when asked; a plain save leaves the current group active.
        if (active) {
            activeGroup = g;
            ACTIVE_GROUP.set(g);
        }

        ChatEncryptor.generateLanguage(g, s);
        save();
    }

    /**
     * Keeps the group's current colour and bold/italic settings and does not change the active
     * group.
     */
    public static void configureGroup(int g, String n, String s) {
        configureGroup(g, n, s, getGroupColor(g), isGroupBold(g), isGroupItalic(g), false);
    }

    /**
     * Keeps the group's name and secret and changes only its style.
     */
    public static void updateStyle(int g, String color, boolean bold, boolean italic) {
        configureGroup(g, getGroupName(g), getSecretForGroup(g), color, bold, italic, false);
    }

    public static boolean hasGroupSecret(int g) {
        return !getSecretForGroup(g).isEmpty();
    }

    public static boolean hasSharedSecret() {
        return hasGroupSecret(activeGroup);
    }

    public static void setActiveGroup(int g) {
        activeGroup = g;
        ACTIVE_GROUP.set(g);
        save();
    }

    public static void toggleEncryption() {
        enableEncryption = !enableEncryption;
        ENABLE_ENCRYPTION.set(enableEncryption);
        save();
    }

    /**
     * A "#" value is read as hex, for example "#FF8800" gives 0xFF8800. If it cannot be parsed, it
     * is looked up as a formatting name, and 0xFF55FF is used when that also fails.
     */
    public static int getOwnMessageRgb() {
        String c = getGroupColor(activeGroup);
        if (c.startsWith("#")) {
            try {
                return Integer.parseInt(c.substring(1), 16);
            } catch (Exception ignored) {
            }
        }
        ChatFormatting f = ChatFormatting.getByName(c);
        return (f != null && f.getColor() != null) ? f.getColor() : 0xFF55FF;
    }

    public static Style getOwnMessageStyle() {
        var s = Style.EMPTY.withColor(TextColor.fromRgb(getOwnMessageRgb()));
        if (isGroupBold(activeGroup)) s = s.withBold(true);
        if (isGroupItalic(activeGroup)) s = s.withItalic(true);
        return s;
    }

    /**
     * A "#" value passes without checking its digits; getOwnMessageRgb falls back if they do not
     * parse.
     */
    public static boolean isValidColor(String c) {
        return ChatFormatting.getByName(c) != null || c.startsWith("#");
    }

    /**
     * If a slot already holds the same secret, that slot is returned and nothing is overwritten.
     * Otherwise the first empty slot is used. When all three are full, the slot after the active
     * one is replaced, wrapping 3 to 1, for example active 3 gives 1 and active 1 gives 2.
     */
    public static int storeInvite(String name, String secret, String from) {
        for (int i = 1; i <= 3; i++) {
            if (secrets[i] != null && secrets[i].equals(secret)) return i;
        }

        int target = 1;
        if (secrets[1].isEmpty()) target = 1;
        else if (secrets[2].isEmpty()) target = 2;
        else if (secrets[3].isEmpty()) target = 3;
        else target = (activeGroup % 3) + 1;

        configureGroup(target, name, secret, getGroupColor(target), isGroupBold(target), isGroupItalic(target), false);
        return target;
    }

    public static void notifyToggle(Minecraft mc) {
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.literal("Incognito Chat: " + (enableEncryption ? "УВІМК" : "ВИМК")), true);
        }
    }

    public static void notifyMissingKey(Minecraft mc) {
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.literal("Помилка: Код не встановлено!").withStyle(ChatFormatting.RED), true);
        }
    }

    private static void save() {
        // Before the spec is loaded, changes stay in memory only.
        if (SPEC.isLoaded()) SPEC.save();
    }

    /**
     * Empty secrets are skipped, so the result may have zero to three entries, in slot order.
     */
    public static String[] getDecryptSecrets() {
        List<String> s = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            if (!secrets[i].isEmpty()) s.add(secrets[i]);
        }
        return s.toArray(new String[0]);
    }
}
