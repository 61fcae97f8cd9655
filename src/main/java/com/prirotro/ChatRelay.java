/*
 * Shares group secrets between players by private message: sendInvite encrypts
 * "INVITE|sender|groupName|secret" with group 0's fixed table and sends it through the msg
 * command. handleIncoming decodes such a payload and stores it through CipherConfig.
 */
package com.prirotro;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class ChatRelay {
    
    private ChatRelay() {}

    public static boolean isRelayMessage(String text) {
        return text != null && ChatEncryptor.isEncrypted(text);
    }
    
    public static void handleIncoming(String rawText) {
        try {
            Optional<String> decrypted = ChatEncryptor.tryDecrypt(rawText);
            if (decrypted.isPresent() && decrypted.get().startsWith("INVITE|")) {
                String[] parts = decrypted.get().split("\\|");
                // It needs exactly four fields, so a name or secret that contains '|' splits into
                // more parts and the invite is ignored.
                if (parts.length == 4) {
                    var mc = Minecraft.getInstance();
                    // Drops invites whose sender name matches the local player, such as one's own
                    // message echoed back.
                    if (mc.player != null && parts[1].equalsIgnoreCase(mc.player.getName().getString())) return;
                    // storeInvite returns the group number, which the green notice then shows.
                    int group = CipherConfig.storeInvite(parts[2], parts[3], parts[1]);
                    mc.player.displayClientMessage(Component.literal(parts[1] + " запросив тебе в #" + group + " (" + parts[2] + ")").withStyle(ChatFormatting.GREEN), false);
                }
            }
        } catch (Exception ignored) {}
    }
    
    public static boolean sendInvite(String target, int group) {
        var mc = Minecraft.getInstance();
        // Returns false without sending when there is no player or the group has no secret.
        if (mc.player == null || !CipherConfig.hasGroupSecret(group)) return false;
        String rawData = "INVITE|" + mc.player.getName().getString() + "|" + CipherConfig.getGroupName(group) + "|" + CipherConfig.getSecretForGroup(group);
        String encryptedInvite = ChatEncryptor.encrypt(rawData, 0);
        mc.player.connection.sendCommand("msg " + target + " " + encryptedInvite);
        return true;
    }
}
