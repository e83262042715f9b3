/*
 * Holds an item's fields in a thread-safe, string-keyed map created with each instance.
 */
package com.youku.player2.plugin.newarch.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemData {

    private Map<String, Object> mMap;

    {
        mMap = new ConcurrentHashMap<>();
    }
}
