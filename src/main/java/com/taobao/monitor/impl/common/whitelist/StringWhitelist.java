/*
 * Holds a process-wide list of exact strings and answers whether a given string was added; null or
 * empty strings are never stored and never reported as present.
 */
package com.taobao.monitor.impl.common.whitelist;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WhiteList
 *
 */
public class StringWhitelist {

    private final static List<String> whitelist = new ArrayList<>();

    /**
     * addEntry
     *
     * @param entry
     */
    public static void addEntry(String entry) {
        if (TextUtils.isEmpty(entry)) {
            return;
        }

        // Duplicates are kept, and clear is the only way to remove an entry.
        whitelist.add(entry);
    }

    /**
     * clear
     */
    public static void clear() {
        whitelist.clear();
    }

    /**
     * contains
     *
     * @param entry
     * @return boolean
     */
    public static boolean contains(String entry) {
        if (TextUtils.isEmpty(entry)) {
            return false;
        }

        return whitelist.contains(entry);
    }

}
