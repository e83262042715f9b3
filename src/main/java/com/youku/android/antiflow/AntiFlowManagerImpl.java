/*
 * Each instance is bound to the host of its URL and checks one map of block deadlines that all
 * instances share. afterCall records a deadline when a 420, 429 or 503 answer carries a positive
 * Retry-After in seconds. beforeCall reports true until that deadline passes, then drops the
 * entry.
 */
package com.youku.android.antiflow;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Back-off per host: when a host answers 420, 429 or 503 with a Retry-After of some seconds, calls
 * to it are held back until that time has passed (the call answers 420 without going out).
 */
public class AntiFlowManagerImpl implements IAntiFlowManager {
    /**
     * The map is static, so two managers for the same host share one block. ConcurrentHashMap lets
     * calls on different threads read and write it.
     */
    private static final Map<String, Long> BLOCKED_UNTIL = new ConcurrentHashMap<>();

    private final String host;

    public AntiFlowManagerImpl(Context context, String url, boolean cacheEnabled, boolean sslVerify) {
        // An empty URL or a URL without a host maps to "", so every such instance shares a single
        // entry.
        String parsed = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        host = parsed == null ? "" : parsed;
    }

    @Override
    public boolean beforeCall() {
        Long until = BLOCKED_UNTIL.get(host);
        if (until == null) {
            return false;
        }
        if (System.currentTimeMillis() < until) {
            return true;
        }
        // The two-argument remove deletes the entry only if it still holds this deadline, so a
        // newer block written at the same time by afterCall is kept.
        BLOCKED_UNTIL.remove(host, until);
        return false;
    }

    @Override
    public void afterCall(int responseCode, Map<String, List<String>> headers) {
        if (responseCode != 420 && responseCode != 429 && responseCode != 503) {
            return;
        }
        // For example, "Retry-After: 30" blocks the host for 30 × 1000 = 30000 ms from now. A
        // later answer replaces the deadline.
        long seconds = retryAfterSeconds(headers);
        // A zero, negative, missing or non-numeric value (such as a date) sets no block.
        if (seconds > 0) {
            BLOCKED_UNTIL.put(host, System.currentTimeMillis() + seconds * 1000L);
        }
    }

    private static long retryAfterSeconds(Map<String, List<String>> headers) {
        if (headers == null) {
            return 0;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // The header name is matched without regard to case, and only the header's first value
            // is read.
            if ("retry-after".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                try {
                    return Long.parseLong(entry.getValue().get(0).trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
