/*
 * Keeps one reusable StringBuilder behind a SoftReference so the collector can reclaim it under
 * memory pressure. get() recreates it if it was cleared and always returns it empty. A caller must
 * finish with it before the next get().
 */
package com.youku.mtop.downgrade.util;

import java.lang.ref.SoftReference;

public class StringBuilderCache {
    private SoftReference<StringBuilder> builderRef;
    private final int capacity;

    public StringBuilderCache(int capacity) {
        this.capacity = capacity;
        StringBuilder builder = new StringBuilder(this.capacity);
        this.builderRef = new SoftReference<StringBuilder>(builder);
    }

    public StringBuilder get() {
        StringBuilder builder = builderRef.get();
        if (builder == null) {
            builder = new StringBuilder(capacity);
            builderRef = new SoftReference<StringBuilder>(builder);
        }
        builder.setLength(0);
        return builder;
    }
}
