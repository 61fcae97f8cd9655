// Stand-in for the game's Font: nothing is rendered here, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
