/*
 * Saves a string to preferences under a key made of the prefix ribut and the current local date,
 * so calls on the same day overwrite one entry.
 */
package com.youku.ribut.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 以当天日期为Key保存数据
 */
public class DailyRecorder {

    private static String dailyKey() {
        return "ribut" + "_" + getData();
    }

    public static void record(String value, Context context) {
        PrefsStore prefsStore = PrefsStore.getInstance(context);
        prefsStore.saveString(dailyKey(), value);
    }

    private static String getData() {
        // 通过日期来判断Key
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        // Month and day are zero-padded, so every key keeps one fixed length.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        return sdf.format(date);

    }
}
