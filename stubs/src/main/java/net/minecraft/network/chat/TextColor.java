// Stand-in for the game's TextColor: an RGB colour of text.
package net.minecraft.network.chat;

public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb);
    }
}
