/*
 * Keeps the pop ad's first-show time and show count in a private SharedPreferences file, and
 * mirrors each in a static volatile field so repeat reads come from memory. The getters read the
 * file only while their cached field is zero. The writers first sync the cache through the
 * matching getter, then update both the cache and the file with apply(). clear() removes both keys
 * and zeroes both caches together, so later getters reload and see 0. Failures from the
 * application or preferences lookup are printed and swallowed, and the cached value stays as it
 * was.
 */
package com.youku.xadsdk.playerad.pop;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.youku.xadsdk.app.AppEnvironment;

public class PopAdStorage {
    private static final String KEY_FIRST_SHOW_TIME = "keyPopFirstShowTime";

    private static final String KEY_DAY_SHOW_COUNT = "keyPopDayShowCount";

    private static final String XADSDK_POP_AD_PREF = "pop_data";

    private static volatile long firstShowTime;

    private static volatile int dayShowCount;

    public static volatile boolean popEnabled;

    public static volatile int totalShowCount;

    /**
     * Stores the current time only when neither the cache nor the file holds one, so the earliest
     * recorded show is kept until clear().
     */
    public static void recordFirstShow() {
        firstShowTime = getFirstShowTime();
        if(firstShowTime != 0) {
            return;
        }

        try {
            Application mApplication = AppEnvironment.getApplication();
            SharedPreferences sp = mApplication.getSharedPreferences(XADSDK_POP_AD_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            firstShowTime = System.currentTimeMillis();
            editor.putLong(KEY_FIRST_SHOW_TIME, firstShowTime);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero means the value is not loaded or was never recorded, so with nothing stored every call
     * rereads the file; 0 is also returned when the read fails.
     */
    public static long getFirstShowTime() {
        if(firstShowTime != 0) {
            return firstShowTime;
        }
        try {
            Application mApplication = AppEnvironment.getApplication();
            SharedPreferences sp = mApplication.getSharedPreferences(XADSDK_POP_AD_PREF, Context.MODE_PRIVATE);
            firstShowTime = sp.getLong(KEY_FIRST_SHOW_TIME, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstShowTime;
    }

    /**
     * Syncs from the file first so the increment starts from the persisted count; for example, a
     * stored 2 becomes 3 in both the cache and the file.
     */
    public static void incrementDayShowCount() {
        dayShowCount = getDayShowCount();
        try {
            Application mApplication = AppEnvironment.getApplication();
            SharedPreferences sp = mApplication.getSharedPreferences(XADSDK_POP_AD_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The increment is inside the try, so a failed application or preferences lookup
            // leaves the cached count unchanged.
            dayShowCount++;
            editor.putInt(KEY_DAY_SHOW_COUNT, dayShowCount);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getDayShowCount() {
        if(dayShowCount != 0) {
            return dayShowCount;
        }
        try {
            Application mApplication = AppEnvironment.getApplication();
            SharedPreferences sp = mApplication.getSharedPreferences(XADSDK_POP_AD_PREF, Context.MODE_PRIVATE);
            dayShowCount = sp.getInt(KEY_DAY_SHOW_COUNT, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayShowCount;
    }

    //清除所有key数据
    public static void clear() {
        removeKey(KEY_FIRST_SHOW_TIME);
        removeKey(KEY_DAY_SHOW_COUNT);
        // The caches are zeroed after the keys are removed, so the next getters reread the
        // now-empty file instead of returning old values.
        dayShowCount = 0;
        firstShowTime = 0;
    }

    /**
     * Always returns 0; apply() writes to disk asynchronously.
     */
    public static long removeKey(String key) {
        try {
            Application mApplication = AppEnvironment.getApplication();
            SharedPreferences sp = mApplication.getSharedPreferences(XADSDK_POP_AD_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
