/*
 * Keeps a static, publicly writable map of string keys to integer counts, created empty when the
 * class loads.
 */
package com.youku.player2;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class FeedPreloadManager {
    private static transient IpChange $ipChange;
    private static String TAG;
    public static Map<String, Integer> preloadCounts;

    static {
        TAG = "FeedPreloadManager";
        preloadCounts = new HashMap<String, Integer>();
    }
}
