/*
 * Reads and writes user download preferences in one SharedPreferences file,
 * "download.user.settings", taken from the application that AppInfo2 returns. The generic getters
 * and setters take a key, and the getters also take a default. The two named pairs, for the finish
 * sound and for keeping the screen awake, wrap getBoolean and setBoolean with fixed keys and a
 * default of false. Each method first asks AndroidInstantRuntime whether the $ipChange hook
 * handles its string id. If it does, the method passes its boxed arguments to ipc$dispatch and
 * skips the body.
 */
package com.dalroria.android.playback.download.v2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;

public class DownloadSettings {
    private static transient IpChange $ipChange;

    public static boolean getBoolean(String key, boolean defValue) {
        IpChange ipChange = $ipChange;
        // Mode 4 is Context.MODE_MULTI_PROCESS. A key that was never stored yields defValue.
        return AndroidInstantRuntime.support(ipChange, "17441") ? ((Boolean) ipChange.ipc$dispatch("17441", new Object[]{key, Boolean.valueOf(defValue)})).booleanValue() : AppInfo2.getApplication().getSharedPreferences("download.user.settings", 4).getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17474")) {
            ipChange.ipc$dispatch("17474", new Object[]{key, Boolean.valueOf(value)});
            return;
        }
        // commit() writes synchronously on the calling thread, so a getBoolean made right after
        // sees the new value. Its boolean result is not checked.
        AppInfo2.getApplication().getSharedPreferences("download.user.settings", 4).edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17457") ? (String) ipChange.ipc$dispatch("17457", new Object[]{key, defValue}) : AppInfo2.getApplication().getSharedPreferences("download.user.settings", 4).getString(key, defValue);
    }

    public static void setString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17487")) {
            ipChange.ipc$dispatch("17487", new Object[]{key, value});
            return;
        }
        // This setter opens the file with mode 0 (MODE_PRIVATE), while getString uses mode 4. Both
        // name the same file.
        AppInfo2.getApplication().getSharedPreferences("download.user.settings", 0).edit().putString(key, value).commit();
    }

    public static long getLong(String key) {
        IpChange ipChange = $ipChange;
        // There is no default parameter, so an absent key reads as 0.
        return AndroidInstantRuntime.support(ipChange, "17452") ? ((Long) ipChange.ipc$dispatch("17452", new Object[]{key})).longValue() : AppInfo2.getApplication().getSharedPreferences("download.user.settings", 0).getLong(key, 0);
    }

    public static boolean getTaskFinishSound() {
        IpChange ipChange = $ipChange;
        // Unset means off, because the default passed is false.
        return AndroidInstantRuntime.support(ipChange, "17466") ? ((Boolean) ipChange.ipc$dispatch("17466", new Object[0])).booleanValue() : getBoolean("task.finish.sound", false);
    }

    public static void setTaskFinishSound(boolean on) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17494")) {
            ipChange.ipc$dispatch("17494", new Object[]{Boolean.valueOf(on)});
        } else {
            setBoolean("task.finish.sound", on);
        }
    }

    public static boolean isScreenAwakeEnabled() {
        IpChange ipChange = $ipChange;
        // This stays false until setScreenAwakeEnabled(true) has been stored.
        return AndroidInstantRuntime.support(ipChange, "17463") ? ((Boolean) ipChange.ipc$dispatch("17463", new Object[0])).booleanValue() : getBoolean("screen.awake.enabled", false);
    }

    public static void setScreenAwakeEnabled(boolean on) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17484")) {
            ipChange.ipc$dispatch("17484", new Object[]{Boolean.valueOf(on)});
        } else {
            setBoolean("screen.awake.enabled", on);
        }
    }
}
