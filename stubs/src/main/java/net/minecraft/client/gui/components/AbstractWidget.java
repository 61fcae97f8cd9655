// Stand-in for the game's AbstractWidget: a widget's place and message.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int y;
    private Component message;

    /**
     * Drops x, width, height, which the game's widget keeps.
     */
    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.y = y;
        this.message = message;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }
}
