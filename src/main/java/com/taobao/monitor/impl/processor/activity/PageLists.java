/*
 * Keeps process-wide, static registries of page names and boolean flags, shared by every caller
 * with no instance needed. Pages are added through the add methods and checked later through the
 * matching lookups, which compare by equals.
 */
package com.taobao.monitor.impl.processor.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageLists {

    /**
     * Lists rather than sets, so adding the same page twice keeps both copies, and contains scans
     * the whole list.
     */
    private static List<String> blackList = new ArrayList<String>();
    private static List<String> whiteList = new ArrayList<String>();

    @Deprecated
    private static List<String> legacyList = new ArrayList<String>();

    private static List<String> excludedList = new ArrayList<String>();
    private static List<String> trustedList = new ArrayList<String>();

    private static Map<String, Boolean> flags = new HashMap<>();

    public static void addBlackPage(String pageName) {
        blackList.add(pageName);
    }

    public static boolean containsBlackPage(String pageName) {
        return blackList.contains(pageName);
    }

    public static void addWhitePage(String pageName) {
        whiteList.add(pageName);
    }

    public static boolean containsWhitePage(String pageName) {
        return whiteList.contains(pageName);
    }

    /**
     * True until the first addWhitePage call, which lets callers tell "no white list configured"
     * apart from "page not listed".
     */
    public static boolean isWhiteListEmpty() {
        return whiteList.isEmpty();
    }



    @Deprecated
    public static void addLegacyPage(String pageName) {
        legacyList.add(pageName);
    }

    public static boolean isExcluded(String pageName) {
        return excludedList.contains(pageName);
    }

    public static void addTrustedPage(String pageName) {
        trustedList.add(pageName);
    }

    public static boolean isTrusted(String pageName) {
        return trustedList.contains(pageName);
    }

    public static void putFlag(String key, boolean flag) {
        flags.put(key, flag);
    }

    public static boolean hasFlag(String key) {
        return flags.containsKey(key);
    }

    /**
     * Unboxing a missing key's null value throws NullPointerException, so check hasFlag first.
     */
    public static boolean getFlag(String key) {
        return flags.get(key);
    }
}
