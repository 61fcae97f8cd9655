// Stand-in for the game's CommonComponents: the labels that the game's own screens share.
package net.minecraft.network.chat;

public final class CommonComponents {
    /**
     * Literal here; the game's is translatable, so it follows the language.
     */
    public static final Component GUI_DONE = Component.literal("Done");

    private CommonComponents() {}
}
