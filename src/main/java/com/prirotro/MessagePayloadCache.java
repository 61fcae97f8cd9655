/*
 * Keeps a queue of at most five recent byte payloads for each lower-cased sender name, and stamps
 * each payload with the time it was added. push appends a payload and trims the oldest. poll
 * removes entries in arrival order, drops those older than 15 seconds, and returns the first fresh
 * one.
 */
package com.prirotro;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public final class MessagePayloadCache {
    private static final Map<String, Queue<TimedPayload>> CACHE = new ConcurrentHashMap<>();
    private MessagePayloadCache() {}

    public static void push(String sender, byte[] data) {
        if (sender == null || sender.isEmpty() || data == null) return;
        // Lower-casing in both push and poll makes sender lookups case-insensitive.
        sender = sender.toLowerCase();
        CACHE.computeIfAbsent(sender, k -> new ArrayDeque<>()).add(new TimedPayload(data));
        // Trimming from the head drops the oldest entry, so a sixth push evicts the first payload.
        var q = CACHE.get(sender);
        while (q.size() > 5) q.poll();
    }

    public static Optional<byte[]> poll(String sender) {
        if (sender == null || sender.isEmpty()) return Optional.empty();
        sender = sender.toLowerCase();
        var q = CACHE.get(sender);
        if (q == null) return Optional.empty();
        // Stale entries are removed as they are passed, so if every entry has expired the queue
        // ends up empty.
        while (!q.isEmpty()) {
            var tp = q.poll();
            if (!tp.isExpired()) return Optional.of(tp.data);
        }
        return Optional.empty();
    }

    public static void clear() { CACHE.clear(); }

    private static class TimedPayload {
        final byte[] data;
        final long time;
        TimedPayload(byte[] data) { this.data = data; this.time = System.currentTimeMillis(); }
        /**
         * The age is measured in milliseconds, so a payload expires once it is more than 15
         * seconds old.
         */
        boolean isExpired() { return System.currentTimeMillis() - time > 15000; }
    }
}
