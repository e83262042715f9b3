/*
 * Sorts the device into tier 0, 1 or 2, where 2 means low end, using a cached score, a stored
 * score or the Android version, in that order; it also reports whether the screen is large.
 */
package com.dalroria.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.yc.sdk.business.AppPreferences;

public final class DeviceLevel {

    // 缓存数据
    public static int cachedLevel = -1;
    public static String cachedDeviceInfo = "";
    public static float cachedScore = -1;

    /**
     * 调用业务中的接口获取设备打分，若接口值异常，使用默认策略计算等级。
     */
    private static int getLevel() {
        // 优先使用缓存的打分
        if (cachedScore != -1) {
            return scoreToLevel(cachedScore);
        }
        // A stored score uses other cut-offs than scoreToLevel: 50 gives tier 2 here but tier 1
        // there, and 80 or more falls through to tier 0.
        int score = AppPreferences.getDeviceScore();
        if (score != -1) {
            if (score < 60) {
                return 2;
            } else if (score < 80) {
                return 1;
            }
        } else {
            // With no stored score, Android 8.1 and newer is tier 0, 7.0 to 8.0 is tier 1, older
            // versions tier 2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                return 0;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return 1;
            }
            return 2;
        }
        return 0;
    }
    
    public static int scoreToLevel(float f) {
        if (f >= 80) {
            return 0;
        } else if (f >= 20) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 判断设备是否是低端设备
     */
    public static boolean isLowDevice() {
        return getLevel() == 2;
    }

    /**
     * 判断是否为大屏设备
     */
    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits, so both large and extra-large layouts count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration
            .SCREENLAYOUT_SIZE_LARGE;
    }
}
