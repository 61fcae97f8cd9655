// Stand-in for the game's LocalPlayer: the player's name, messages to the player, and the connection.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public final ClientPacketListener connection;
    private final String name;

    public LocalPlayer(String name, ClientPacketListener connection) {
        this.name = name;
        this.connection = connection;
    }

    public Component getName() {
        return Component.literal(name);
    }

    /** Prints the message to the chat, or to the action bar above the hotbar. */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
