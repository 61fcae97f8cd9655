// Stand-in for the game's ClientPacketListener: what the client sends to the server, printed.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    /**
     * Only prints; the game sends a packet to the server.
     */
    public void sendCommand(String command) {
        System.out.println("[to server] /" + command);
    }

    public void sendChat(String message) {
        System.out.println("[to server] " + message);
    }
}
