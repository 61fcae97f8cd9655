/*
 * Turns chat text into strings of substitution symbols and back, with one table per numbered
 * group. generateLanguage shuffles the distinct symbols with a Random seeded from the secret's
 * hashCode, so the same secret always gives the same table, and it keeps an inverse map to undo
 * it. encrypt writes a two-symbol header from the group's table and then one symbol for each UTF-8
 * byte. tryDecrypt, isEncrypted and the extract methods all find text by that header. Group 0 is
 * built at class load from a fixed key and again after invalidateKeyCache; the other groups take
 * their secrets from CipherConfig.
 */
package com.prirotro;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatEncryptor {
    
    private static final String SYMBOLS = "⠀⠁⠂⠃⠄⠅⠆⠇⠈⠉⠊⠋⠌⠍⠎⠏⠐⠑⠒⠓⠔⠕⠖⠗⠘⠙⠚⠛⠜⠝⠞⠟⠠⠡⠢⠣⠤⠥⠦⠧⠨⠩⠪⠫⠬⠭⠮⠯⠰⠱⠲⠳⠴⠵⠶⠷⠸⠹⠺⠻⠼⠽⠾⠿⡀⡁⡂⡃⡄⡅⡆⡇⡈⡉⡊⡋⡌⡍⡎⡏⡐⡑⡒⡓⡔⡕⡖⡗⡘⡙⡚⡛⡜⡝⡞⡟⡠⡡⡢⡣⡤⡥⡦⡧⡨⡩⡪⡫⡬⡭⡮⡯⡰⡱⡲⡳⡴⡵⡶⡷⡸⡹⡺⡻⡼⡽⡾⡿⢀⢁⢂⢃⢄⢅⢆⢇⢈⢉⢊⢋⢌⢍⢎⢏⢐⢑⢒⢓⢔⢕⢖⢗⢘⢙⢚⢛⢜⢝⢞⢟⢠⢡⢢⢣⢤⢥⢦⢧⢨⢩⢪⢫⢬⢭⢮⢯⢰⢱⢲⢳⢴⢵⢶⢷⢸⢹⢺⢻⢼⢽⢾⢿⣀⣁⣂⣃⣄⣅⣆⣇⣈⣉⣊⣋⣌⣍⣎⣏⣐⣑⣒⣓⣔⣕⣖⣗⣘⣙⣚⣛⣜⣝⣞⣟⣠⣡⣢⣣⣤⣥⣦⣧⣨⣩⣪⣫⣬⣭⣮⣯⣰⣱⣲⣳⣴⣵⣶⣷⣸⣹⣺⣻⣼⣽⣾⣿";
    private static final String INVITE_KEY = "incognito_system_invite_v1";
    
    /**
     * Shared static state keyed by group number: each value is a 256-entry byte-to-symbol table,
     * paired with the entry of the same key in groupInverse.
     */
    private static final Map<Integer, char[]> groupAlphabet = new ConcurrentHashMap<>();
    private static final Map<Integer, Map<Character, Character>> groupInverse = new ConcurrentHashMap<>();

    static {
        generateLanguage(0, INVITE_KEY);
    }

    private ChatEncryptor() {}

    public static void generateLanguage(int group, String secret) {
        // With no secret the group gets no table, so encrypt returns the text unchanged and the
        // decrypt paths skip the group.
        if (secret == null || secret.isEmpty()) return;
        
        List<Character> symList = new ArrayList<>();
        for (char c : SYMBOLS.toCharArray()) {
            // Removes duplicates so each symbol appears once before the shuffle.
            if (!symList.contains(c)) symList.add(c);
        }
        
        // A seed taken from the secret makes the shuffle repeatable, so every client holding the
        // same secret derives the same table.
        Random rand = new Random(secret.hashCode());
        Collections.shuffle(symList, rand);
        
        char[] alphabet = new char[256];
        Map<Character, Character> inverse = new HashMap<>();
        
        for (int i = 0; i < 256; i++) {
            // The modulo keeps all 256 slots filled even if there are fewer distinct symbols than
            // that; a symbol used twice then maps back to its later index in the inverse map.
            char sym = symList.get(i % symList.size());
            alphabet[i] = sym;
            inverse.put(sym, (char) i);
        }
        groupAlphabet.put(group, alphabet);
        groupInverse.put(group, inverse);
    }
    
    public static String encrypt(String text, int group) {
        // Builds the table lazily on first use; if CipherConfig gives a null or empty secret,
        // nothing is stored and the next check returns the plaintext.
        if (!groupAlphabet.containsKey(group)) generateLanguage(group, CipherConfig.getSecretForGroup(group));
        char[] alphabet = groupAlphabet.get(group);
        if (alphabet == null) return text;
        
        // two-symbol header marks the text as encrypted for this group
        StringBuilder sb = new StringBuilder();
        sb.append(alphabet[222]).append(alphabet[173]);
        
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            // The mask turns signed bytes into indexes 0..255, for example byte -61 (0xC3) becomes
            // index 195.
            sb.append(alphabet[b & 0xFF]);
        }
        return sb.toString();
    }
    
    public static Optional<String> tryDecrypt(String raw) {
        if (raw == null || raw.length() < 2) return Optional.empty();
        
        // Tries group 0 first, then groups 1 to 3 that have secrets; the first group whose header
        // matches and whose body fully decodes wins.
        Optional<String> invite = tryDecryptWithGroup(raw, 0);
        if (invite.isPresent()) return invite;
        
        for (int i = 1; i <= 3; i++) {
            if (CipherConfig.hasGroupSecret(i)) {
                Optional<String> res = tryDecryptWithGroup(raw, i);
                if (res.isPresent()) return res;
            }
        }
        return Optional.empty();
    }
    
    private static Optional<String> tryDecryptWithGroup(String raw, int group) {
        // Groups without a table are skipped here, not built.
        if (!groupAlphabet.containsKey(group)) return Optional.empty();
        char[] alphabet = groupAlphabet.get(group);
        Map<Character, Character> inverse = groupInverse.get(group);
        
        if (raw.charAt(0) != alphabet[222] || raw.charAt(1) != alphabet[173]) return Optional.empty();
        
        try {
            String body = raw.substring(2);
            byte[] decoded = new byte[body.length()];
            for (int j = 0; j < body.length(); j++) {
                Character original = inverse.get(body.charAt(j));
                if (original == null) return Optional.empty();
                // Inverse values lie in 0..255, so the cast restores the original byte; invalid
                // UTF-8 becomes replacement characters rather than an error.
                decoded[j] = (byte) original.charValue();
            }
            return Optional.of(new String(decoded, StandardCharsets.UTF_8));
        } catch (Exception e) { return Optional.empty(); }
    }
    
    public static boolean isEncrypted(String text) {
        if (text == null || text.length() < 2) return false;
        // Compares only the header against tables already built, so a true result does not mean
        // the body will decode.
        for (int i = 0; i <= 3; i++) {
            if (groupAlphabet.containsKey(i)) {
                char[] alphabet = groupAlphabet.get(i);
                if (text.charAt(0) == alphabet[222] && text.charAt(1) == alphabet[173]) return true;
            }
        }
        return false;
    }

    public static void invalidateKeyCache() {
        // After clearing, groups 1 to 3 come back only when encrypt next builds them; until then,
        // tryDecrypt cannot match them.
        groupAlphabet.clear();
        groupInverse.clear();
        generateLanguage(0, INVITE_KEY);
    }

    public static String extractEncryptedPart(String text) {
        if (text == null) return null;
        // Tries every start offset so that readable text before the header, such as a sender name,
        // is skipped; it returns the suffix from the first header found.
        for (int i = 0; i <= text.length() - 2; i++) {
            if (isEncrypted(text.substring(i))) return text.substring(i);
        }
        return null;
    }
    
    public static String extractVisiblePrefix(String text) {
        String part = extractEncryptedPart(text);
        if (part == null) return "";
        // indexOf finds the same offset where the scan stopped, so the result is everything before
        // the encrypted part.
        return text.substring(0, text.indexOf(part));
    }
}
