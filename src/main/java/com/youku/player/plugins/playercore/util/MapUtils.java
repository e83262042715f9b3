/*
 * Returns the first non-null value in the map's iteration order, or null when the map is empty or
 * every value is null.
 */
package com.youku.player.plugins.playercore.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class MapUtils {
    private static transient IpChange $ipChange;

    /**
     * Which value counts as first depends on the map type; with a HashMap the order is
     * unspecified. A null map throws.
     */
    public static <K, V> V firstNonNull(Map<K, V> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6991")) {
            return (V) change.ipc$dispatch("6991", new Object[]{map});
        }
        for (V v : map.values()) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
