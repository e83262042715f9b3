/*
 * Holds this module's process-wide switches as static fields. init records the debug flag and, if
 * it is given a source, stores that source and calls updateConfig. updateConfig reads every key
 * again from the source and overwrites the fields. The string switches count as on only when they
 * equal "1", so any other value reads as off. The two dp white lists exempt the named data
 * providers: a name on a list turns its check off, whatever the global switch says.
 */
package com.youku.phone.clue;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.utils.t;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 内部使用的一些开关控制
 */
public class ClueConfig {
    private static boolean debug;
    /**
     * These defaults match the fallbacks passed to configSource.get in updateConfig, so a source
     * that lacks a key gives the same result as never calling init with a source.
     */
    private static String openClue = "1";
    private static String openDpBreak = "0";
    private static String openDpHook = "1";
    private static String openRealtime = "1";
    private static String openVpm = "1";
    private static List<String> dpHookWhiteList = new ArrayList<>();
    private static List<String> dpBreakWhiteList = new ArrayList<>();
    private static String dpHookAllReport = "0";

    private static boolean forceWhole;
    private static String testPipe;
    private static DateSource configSource;

    public static void init(DateSource src, boolean localDebug) {
        debug = localDebug;
        // With a null source only the debug flag changes. Every switch keeps its current value,
        // and later calls to updateConfig do nothing.
        if (src == null) {
            return;
        }
        configSource = src;
        updateConfig();
    }
    public static void updateConfig() {
        if (configSource == null) {
            return;
        }
        openClue = configSource.get("openClue", "1");
        openVpm = configSource.get("openVpm", "1");
        openRealtime = configSource.get("openRealtime", "1");
        openDpHook = configSource.get("openDpHook", "1");
        openDpBreak = configSource.get("openDpBreak", "0");
        dpHookAllReport = configSource.get("dpHookAllReport", "0");
        // forceWhole is true only for the exact value "1". testPipe is replaced only while
        // forceWhole is true and the looked-up value is non-empty. An update that turns forceWhole
        // off keeps the earlier testPipe, and getTestPipe still returns it.
        forceWhole = "1".equals(configSource.get("forceWhole", "0"));
        if (forceWhole) {
            String tp = t.get("debug.com.youku.clue.testPipe");
            if (!TextUtils.isEmpty(tp)) {
                testPipe = tp;
            }
        }

        String dpHookWhiteListStr = configSource.get("dpHookWhiteList", "");

        // An empty or missing value keeps the previous list rather than clearing it. Entries are
        // split on commas and not trimmed, so "a, b" gives "a" and " b", and isDpHookEnabled must
        // match that exact text, spaces included.
        if (!TextUtils.isEmpty(dpHookWhiteListStr)) {
            try {
                String[] dpHookWhiteListStrArray = dpHookWhiteListStr.split(",");
                if (dpHookWhiteListStrArray.length > 0) {
                    dpHookWhiteList = Arrays.asList(dpHookWhiteListStrArray);
                }
            } catch (Throwable throwable) {
                Log.e("ykClue", "dpHookWhiteListStr init error ", throwable);
            }
        }

        String dpBreakWhiteListStr = configSource.get("dpBreakWhiteList", "");
        if (!TextUtils.isEmpty(dpBreakWhiteListStr)) {
            try {
                String[] dpBreakWhiteListStrArray = dpBreakWhiteListStr.split(",");
                if (dpBreakWhiteListStrArray.length > 0) {
                    dpBreakWhiteList = Arrays.asList(dpBreakWhiteListStrArray);
                }
            } catch (Throwable throwable) {
                Log.e("ykClue", "dpBreakWhiteListStr init error ", throwable);
            }
        }
        // Every update writes the full resulting state to the error log under the "ykClue" tag.
        // This includes lists that were kept from earlier updates.
        Log.e("ykClue", "********* Clue配置更新 *********");
        Log.e("ykClue", "openClue = " + openClue);
        Log.e("ykClue", "openVpm = " + openVpm);
        Log.e("ykClue", "openRealtime = " + openRealtime);
        Log.e("ykClue", "isForceWhole = " + forceWhole);
        Log.e("ykClue", "openDpHook = " + openDpHook);
        Log.e("ykClue", "openDpBreak = " + openDpBreak);
        Log.e("ykClue", "dpHookWhiteList = " + dpHookWhiteList);
        Log.e("ykClue", "dpBreakWhiteList = " + dpBreakWhiteList);
        Log.e("ykClue", "dpHookAllReport = " + dpHookAllReport);
        if (!TextUtils.isEmpty(testPipe)) {
            Log.e("ykClue", "ycTestPipe = " + testPipe);
        }
    }

    static boolean isOpenClue() {
        return "1".equals(openClue);
    }

    static boolean isForceWhole() {
        return forceWhole;
    }

    public static boolean isDebug() {
        return debug;
    }

    static boolean isOpenVpm() {
        return "1".equals(openVpm);
    }

    static boolean isOpenRealtime() {
        return "1".equals(openRealtime);
    }

    static String getTestPipe() {
        return testPipe;
    }

    public static boolean isDpHookAllReport() {
        return "1".equals(dpHookAllReport);
    }

    /**
     * A name on the white list returns false before the global switch is checked, so the list can
     * only turn hooking off. Example: with openDpHook "1" and the list ["feed"], "feed" gives
     * false and "home" gives true.
     */
    public static boolean isDpHookEnabled(String dataproviderName) {
        if (dpHookWhiteList.contains(dataproviderName)) {
            Log.e("AppMonitorHook", "DP [hook] white module = " + dataproviderName + ", skip");
            return false;
        }
        return "1".equals(openDpHook);
    }

    /**
     * Works the same way as isDpHookEnabled, but its global switch defaults to "0", so with no
     * config every name gives false.
     */
    public static boolean isDpBreakEnabled(String dataproviderName) {
        if (dpBreakWhiteList.contains(dataproviderName)) {
            Log.e("AppMonitorHook", "DP [break] white module = " + dataproviderName + ", skip");
            return false;
        }
        return "1".equals(openDpBreak);
    }

    public interface DateSource {
        String get(String key, String def);
    }
}
