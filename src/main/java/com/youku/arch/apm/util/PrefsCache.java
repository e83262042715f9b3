/*
 * Static wrappers over one private SharedPreferences file, opened lazily from the APM application.
 * They swallow every error and fall back to defaults. Writes go through one cached Editor and use
 * apply, so they are saved in the background. isToday and markToday store and compare the current
 * date as a yyyyMMdd string in the device's default time zone, which gives once-per-day checks.
 */
package com.youku.arch.apm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.youku.arch.apm.core.APM;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsCache {
    /**
     * Both are cached after the first successful lookup; they stay null while APM has no
     * application, so calls made before init do nothing or return defaults.
     */
    private static SharedPreferences sSharedPreferences;
    private static SharedPreferences.Editor sEditor;

    /**
     * Description: 存储String类型
     *
     * @param key   key
     * @param value value
     */
    public static void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = getEditor();
            if (editor != null) {
                // apply updates the in-memory values at once and writes to disk in the background,
                // so a following get already sees the value.
                editor.putString(key, value).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 查询string
     *
     * @param key key
     * @return string值
     */
    public static String getString(String key) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs != null) {
                // A missing key gives an empty string, while no prefs or a failure gives null, so
                // callers must handle both.
                return prefs.getString(key, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Description: 存储int值
     *
     * @param key   key
     * @param value value
     */
    public static void putInt(String key, int value) {
        try {
            SharedPreferences.Editor editor = getEditor();
            if (editor != null) {
                editor.putInt(key, value).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 获取int值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return int值
     */
    public static int getInt(String key, int defaultValue) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs != null) {
                // A key stored with another type throws ClassCastException, which is caught so the
                // default is returned.
                return prefs.getInt(key, defaultValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Description: 存储long值
     *
     * @param key   key
     * @param value value
     */
    public static void putLong(String key, long value) {
        try {
            SharedPreferences.Editor editor = getEditor();
            if (editor != null) {
                editor.putLong(key, value).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 是否是今天
     *
     * @param key key
     * @return true为今天
     */
    public static boolean isToday(String key) {
        // equals is called on today's string, so a null from getString gives false instead of
        // throwing; a key marked on any earlier day compares unequal.
        return getTodayDate().equals(getString(key));
    }

    /**
     * Description: 标记今天
     *
     * @param key key
     */
    public static void markToday(String key) {
        // Overwrites any earlier mark for the key with today's date.
        putString(key, getTodayDate());
    }

    /**
     * Description: 获取今日日期
     *
     * @return 日期字符串 (yyyyMMdd)
     */
    public static String getTodayDate() {
        Date date = new Date();
        return getDateFormat().format(date);
    }

    /**
     * Description: 获取时间格式
     *
     * @return SimpleDateFormat
     */
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getDateFormat() {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd");
    }

    /**
     * Description: 获取long值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return long
     */
    public static long getLong(String key, long defaultValue) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs != null) {
                return prefs.getLong(key, defaultValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    private static SharedPreferences getPrefs() {
        try {
            if (sSharedPreferences == null) {
                // If the application is still null, the NullPointerException is swallowed without
                // a trace and null is returned.
                sSharedPreferences = APM.instance.getApplication().getSharedPreferences("yk_apm_evaluator", Context.MODE_PRIVATE);
            }
        } catch (Throwable e) {
        }
        return sSharedPreferences;
    }

    private static SharedPreferences.Editor getEditor() {
        try {
            if (sEditor == null) {
                // One Editor is shared by every put call; if getPrefs returns null, the exception
                // is printed and the editor stays null, so put calls skip the write.
                sEditor = getPrefs().edit();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sEditor;
    }

}
