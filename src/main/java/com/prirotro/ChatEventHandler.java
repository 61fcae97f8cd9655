/*
 * Client chat hooks: outgoing plain messages are swapped for their encrypted form in the active
 * group, and incoming messages that contain an encrypted part are decrypted and shown in green,
 * or, when the plaintext is an invite, passed to ChatRelay and hidden.
 */
package com.prirotro;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;

@EventBusSubscriber(modid = PriroTroMod.MODID)
public final class ChatEventHandler {

    /**
     * The characters left readable in front of the ciphertext; indexOf on this string tests
     * whether a character belongs to the set.
     */
    private static final String CHAT_PREFIXES = "!";

    @SubscribeEvent
    public static void onClientSendMessage(ClientChatEvent event) {
        String message = event.getMessage();
        
        // Commands, disabled encryption, text already encrypted and a missing secret all send the
        // message as typed.
        if (message.startsWith("/")) return;
        if (!CipherConfig.enableEncryption) return;
        if (ChatEncryptor.isEncrypted(message)) return;
        if (!CipherConfig.hasSharedSecret()) return;
        
        String prefix = "";
        String content = message;
        
        // For example "!hi" gives prefix "!" and content "hi", so only "hi" is encrypted.
        if (!message.isEmpty() && CHAT_PREFIXES.indexOf(message.charAt(0)) != -1) {
            prefix = String.valueOf(message.charAt(0));
            content = message.substring(1);
        }
        
        // Content that is blank or only whitespace is sent unencrypted.
        if (content.trim().isEmpty()) return;
        
        String encrypted = prefix + ChatEncryptor.encrypt(content, CipherConfig.activeGroup);
        event.setMessage(encrypted);
    }

    @SubscribeEvent
    public static void onClientChatReceived(ClientChatReceivedEvent event) {
        if (event.getMessage() == null) return;
        
        String raw = event.getMessage().getString();
        // The server may put a sender name before the ciphertext, so the search covers the whole
        // displayed string.
        String encryptedPart = ChatEncryptor.extractEncryptedPart(raw);
        
        if (encryptedPart != null) {
            Optional<String> decrypted = ChatEncryptor.tryDecrypt(encryptedPart);
            if (decrypted.isPresent()) {
                String data = decrypted.get();
                
                // The still-encrypted part goes to handleIncoming, which decrypts it again, and
                // canceling keeps the invite out of the chat window.
                if (data.startsWith("INVITE|")) {
                    ChatRelay.handleIncoming(encryptedPart);
                    event.setCanceled(true);
                    return;
                }

                // The rebuilt message keeps the readable prefix as plain text and drops the
                // original component styling.
                String prefix = ChatEncryptor.extractVisiblePrefix(raw);
                Component styled = Component.literal(prefix)
                    .append(Component.literal(data).withStyle(ChatFormatting.GREEN));
                event.setMessage(styled);
            }
        }
    }
}
