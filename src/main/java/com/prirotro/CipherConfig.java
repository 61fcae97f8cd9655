/*
 * Holds the client's chat-encryption settings: an on/off switch, the active group number, and, for
 * each of three groups, a name, secret, colour and bold/italic flags. Values are declared on a
 * NeoForge ModConfigSpec and mirrored into public static fields and 1-based arrays. reloadFromFile
 * copies spec values into the mirrors when the config loads, and the setters write both the
 * mirrors and the spec and then save. Callers such as the command and screen classes read the
 * mirrors, so changes show at once. Whenever a group's secret is loaded or set, it is passed to
 * ChatEncryptor.generateLanguage with that group number.
 */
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

@EventBusSubscriber(modid = PriroTroMod.MODID)
public final class CipherConfig {

    /**
     * Shared by the static block and SPEC; each push/pop pair opens a section, so the keys become
     * general.enableEncryption, group1.name and so on.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_ENCRYPTION;
    public static final ModConfigSpec.IntValue ACTIVE_GROUP;

    /**
     * One name, secret, colour, bold and italic entry per group section; the digit in each field's
     * name is the group number it reads and writes.
     */
    private static final ModConfigSpec.ConfigValue<String> GROUP1_NAME, GROUP1_SECRET, GROUP1_COLOR;
    private static final ModConfigSpec.ConfigValue<String> GROUP2_NAME, GROUP2_SECRET, GROUP2_COLOR;
    private static final ModConfigSpec.ConfigValue<String> GROUP3_NAME, GROUP3_SECRET, GROUP3_COLOR;
    private static final ModConfigSpec.BooleanValue GROUP1_BOLD, GROUP1_ITALIC;
    private static final ModConfigSpec.BooleanValue GROUP2_BOLD, GROUP2_ITALIC;
    private static final ModConfigSpec.BooleanValue GROUP3_BOLD, GROUP3_ITALIC;

    static {
        BUILDER.push("general");
        ENABLE_ENCRYPTION = BUILDER.define("enableEncryption", true);
        // The spec accepts only 1 to 3, the same range the group arrays and the getters' bounds
        // checks use.
        ACTIVE_GROUP = BUILDER.defineInRange("activeGroup", 1, 1, 3);
        BUILDER.pop();

        BUILDER.push("group1");
        GROUP1_NAME = BUILDER.define("name", "Група 1");
        // An empty secret means the group has no key: hasGroupSecret returns false for it and
        // getDecryptSecrets skips it.
        GROUP1_SECRET = BUILDER.define("secret", "");
        GROUP1_COLOR = BUILDER.define("color", "LIGHT_PURPLE");
        GROUP1_BOLD = BUILDER.define("bold", false);
        GROUP1_ITALIC = BUILDER.define("italic", false);
        BUILDER.pop();

        BUILDER.push("group2");
        GROUP2_NAME = BUILDER.define("name", "Група 2");
        GROUP2_SECRET = BUILDER.define("secret", "");
        GROUP2_COLOR = BUILDER.define("color", "YELLOW");
        GROUP2_BOLD = BUILDER.define("bold", false);
        GROUP2_ITALIC = BUILDER.define("italic", false);
        BUILDER.pop();

        BUILDER.push("group3");
        GROUP3_NAME = BUILDER.define("name", "Група 3");
        GROUP3_SECRET = BUILDER.define("secret", "");
        GROUP3_COLOR = BUILDER.define("color", "AQUA");
        GROUP3_BOLD = BUILDER.define("bold", false);
        GROUP3_ITALIC = BUILDER.define("italic", false);
        BUILDER.pop();
    }

    /**
     * Static initializers run in source order, so this build comes after the static block has
     * defined every value; moving it above that block would build an empty spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Mirrors of the spec values that other classes read and write directly. These defaults apply
     * until the first reloadFromFile.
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
        // The handler also receives events for other configs, so the spec is compared by identity
        // to react only to this one.
        if (event.getConfig().getSpec() == SPEC) {
            reloadFromFile();
        }
    }

    public static void reloadFromFile() {
        enableEncryption = ENABLE_ENCRYPTION.get();
        activeGroup = ACTIVE_GROUP.get();

        names[1] = GROUP1_NAME.get();
        secrets[1] = GROUP1_SECRET.get();
        colors[1] = GROUP1_COLOR.get();
        bolds[1] = GROUP1_BOLD.get();
        italics[1] = GROUP1_ITALIC.get();

        names[2] = GROUP2_NAME.get();
        secrets[2] = GROUP2_SECRET.get();
        colors[2] = GROUP2_COLOR.get();
        bolds[2] = GROUP2_BOLD.get();
        italics[2] = GROUP2_ITALIC.get();

        names[3] = GROUP3_NAME.get();
        secrets[3] = GROUP3_SECRET.get();
        colors[3] = GROUP3_COLOR.get();
        bolds[3] = GROUP3_BOLD.get();
        italics[3] = GROUP3_ITALIC.get();

        // Regenerates all three groups, not just changed ones, so any group whose secret was
        // edited in the file is picked up.
        for (int i = 1; i <= 3; i++) {
            ChatEncryptor.generateLanguage(i, secrets[i]);
        }
    }

    /**
     * All the per-group getters guard the 1 to 3 range and return a fallback otherwise: an empty
     * secret, the name "Група " plus the number, LIGHT_PURPLE, or false for bold and italic.
     */
    public static String getSecretForGroup(int g) {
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
     * Updates the mirror arrays first so the getters see the new values immediately, then writes
     * the matching spec section so save persists them. Numbers outside 1 to 3 return before
     * anything changes.
     */
    public static void configureGroup(int g, String n, String s, String color, boolean bold, boolean italic, boolean active) {
        if (g < 1 || g > 3) return;
        names[g] = n;
        secrets[g] = s;
        colors[g] = color;
        bolds[g] = bold;
        italics[g] = italic;

        if (g == 1) {
            GROUP1_NAME.set(n);
            GROUP1_SECRET.set(s);
            GROUP1_COLOR.set(color);
            GROUP1_BOLD.set(bold);
            GROUP1_ITALIC.set(italic);
        } else if (g == 2) {
            GROUP2_NAME.set(n);
            GROUP2_SECRET.set(s);
            GROUP2_COLOR.set(color);
            GROUP2_BOLD.set(bold);
            GROUP2_ITALIC.set(italic);
        } else if (g == 3) {
            GROUP3_NAME.set(n);
            GROUP3_SECRET.set(s);
            GROUP3_COLOR.set(color);
            GROUP3_BOLD.set(bold);
            GROUP3_ITALIC.set(italic);
        }

        // Only when active is true does this group also become the active one; otherwise the
        // active group stays as it was.
        if (active) {
            activeGroup = g;
            ACTIVE_GROUP.set(g);
        }

        // Runs after both stores are updated, so the group's generated state follows the secret
        // just written.
        ChatEncryptor.generateLanguage(g, s);
        save();
    }

    /**
     * Changes only the name and secret; colour and style are re-read from the current values, and
     * the active group is left alone.
     */
    public static void configureGroup(int g, String n, String s) {
        configureGroup(g, n, s, getGroupColor(g), isGroupBold(g), isGroupItalic(g), false);
    }

    /**
     * Keeps the stored name and secret, so only the style fields change.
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

    /**
     * Switches which group is active without changing any group's data.
     */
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
     * A "#" value is read as hex: "#FF8800" gives 0xFF8800. If parsing fails, or the value is a
     * name such as "GOLD", ChatFormatting looks it up and its colour is used.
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
        // 0xFF55FF is LIGHT_PURPLE's colour, the same as group 1's default, used when no named
        // colour matches.
        return (f != null && f.getColor() != null) ? f.getColor() : 0xFF55FF;
    }

    public static Style getOwnMessageStyle() {
        var s = Style.EMPTY.withColor(TextColor.fromRgb(getOwnMessageRgb()));
        if (isGroupBold(activeGroup)) s = s.withBold(true);
        if (isGroupItalic(activeGroup)) s = s.withItalic(true);
        return s;
    }

    /**
     * Any string that begins with "#" passes here without checking its digits; getOwnMessageRgb
     * then uses the fallback colour for one that does not parse.
     */
    public static boolean isValidColor(String c) {
        return ChatFormatting.getByName(c) != null || c.startsWith("#");
    }

    /**
     * A secret already held by any group returns that group number and changes nothing. Otherwise
     * the first group with an empty secret is used, and if all three are full, the group after the
     * active one is overwritten.
     */
    public static int storeInvite(String name, String secret, String from) {
        for (int i = 1; i <= 3; i++) {
            if (secrets[i] != null && secrets[i].equals(secret)) return i;
        }

        int target;
        if (secrets[1].isEmpty()) target = 1;
        else if (secrets[2].isEmpty()) target = 2;
        else if (secrets[3].isEmpty()) target = 3;
        else target = (activeGroup % 3) + 1;

        // The invite supplies only the name and secret; the target slot keeps its existing style
        // and the active group is unchanged.
        configureGroup(target, name, secret, getGroupColor(target), isGroupBold(target), isGroupItalic(target), false);
        return target;
    }

    public static void notifyToggle(Minecraft mc) {
        if (mc.player != null) {
            // Passing true shows the text on the action bar instead of in chat.
            mc.player.displayClientMessage(Component.literal("Incognito Chat: " + (enableEncryption ? "УВІМК" : "ВИМК")), true);
        }
    }

    public static void notifyMissingKey(Minecraft mc) {
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.literal("Помилка: Код не встановлено!").withStyle(ChatFormatting.RED), true);
        }
    }

    /**
     * Skipped while the spec is not yet loaded, so setters called before that update only the
     * in-memory values.
     */
    private static void save() {
        if (SPEC.isLoaded()) SPEC.save();
    }

    /**
     * Collects the non-empty secrets in group order; if only group 2 has one, the result has a
     * single element.
     */
    public static String[] getDecryptSecrets() {
        List<String> s = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            if (!secrets[i].isEmpty()) s.add(secrets[i]);
        }
        return s.toArray(new String[0]);
    }
}
