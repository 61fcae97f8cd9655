// Stand-in for the game's InputConstants: key types and key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_N = 78;

    /**
     * Only KEYSYM exists here; the game's Type also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }

    private InputConstants() {}
}
