/*
 * Reads the byte-per-second value from a download speed string, taking the text before the first
 * "|" and parsing it as a long. One method returns that number and the other formats it as a size
 * followed by "/S".
 */
package com.dalroria.android.usercenter.cache;

import android.text.TextUtils;

import com.yc.foundation.util.FileUtils2;

public class SpeedFormatter {
    public static String formatSpeed(String speed) {
        long bytePerSecond = 0;
        if (!TextUtils.isEmpty(speed)) {
            try {
                String[] speeds = speed.split("\\|");
                speed = speeds[0];
                // The literal "0 B/S", an empty first segment, or a non-numeric segment all leave
                // the value at 0. Parse errors are caught and printed.
                if (!"0 B/S".equals(speed)) {
                    bytePerSecond = Long.parseLong(speed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        speed = FileUtils2.formatFileSizeDecimal(bytePerSecond) + "/S";
        return speed;
    }

    /**
     * Parses the same way as formatSpeed but returns the raw count. For example, "4096|x" yields
     * 4096, and null yields 0.
     */
    public static long parseSpeedBytes(String speed) {
        long bytePerSecond = 0;
        if (!TextUtils.isEmpty(speed)) {
            try {
                String speeds[] = speed.split("\\|");
                speed = speeds[0];
                if (!"0 B/S".equals(speed)) {
                    bytePerSecond = Long.parseLong(speed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bytePerSecond;
    }
}
