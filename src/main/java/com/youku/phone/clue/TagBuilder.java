/*
 * Collects custom tags for one log call. put accepts only non-empty keys and values until
 * snapshot, which freezes the builder and returns a plain copy of its entries. Example:
 * put("a","1").put("b","") keeps only a, and after snapshot, put("c","2") is ignored.
 */
package com.youku.phone.clue;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TagBuilder implements Cloneable
{
    private final AtomicBoolean frozen;
    private final Map<String, String> tags;

    public TagBuilder() {
        this.frozen = new AtomicBoolean(false);
        this.tags = new ConcurrentHashMap<String, String>();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    Map<String, String> snapshot() {
        // Freezing before copying stops later puts from changing what this builder holds.
        this.frozen.set(true);
        final Map<String, String> target = new HashMap<String, String>();
        for (final Map.Entry<String, String> entry : this.tags.entrySet()) {
            if (entry != null && !TextUtils.isEmpty((CharSequence)entry.getKey())) {
                if (!TextUtils.isEmpty((CharSequence)entry.getValue())) {
                    target.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return target;
    }

    @Deprecated
    public TagBuilder putLegacy(final String key, final String value) {
        return this.put(key, value);
    }

    public TagBuilder put(final String key, final String value) {
        if (!this.frozen.get() && !TextUtils.isEmpty((CharSequence)key) && !TextUtils.isEmpty((CharSequence)value)) {
            this.tags.put(key, value);
        }
        return this;
    }

    protected TagBuilder copy() {
        try {
            // Object.clone is shallow, so the copy shares this builder's tags map and frozen flag.
            return (TagBuilder)super.clone();
        }
        catch (CloneNotSupportedException e) {
            final TagBuilder clone = new TagBuilder();
            clone.tags.putAll(this.tags);
            return clone;
        }
    }
}
