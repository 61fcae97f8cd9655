// Stand-in for the game's KeyMapping: a key binding whose presses are queued until consumed.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> BOUND = new HashMap<>();

    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        // Name, type and category are dropped; the game's mapping keeps them.
        this.keyCode = keyCode;
    }

    /** Binds the mapping to its key, as the game does for each registered mapping. */
    public void bind() {
        BOUND.put(keyCode, this);
    }

    /** Presses the key with that key code. */
    public static void click(int keyCode) {
        KeyMapping mapping = BOUND.get(keyCode);
        if (mapping != null) mapping.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
