/*
 * Null-tolerant string checks, plus a formatter that turns millisecond durations into zero-padded
 * hours and minutes.
 */
package com.draralor.utils;

import java.text.DecimalFormat;
import java.util.Random;

public class StringUtil {

    private static Random random = new Random();
    private static DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * 判断字符串是否为空或空串
     *
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 将null值转换为空串
     */
    public static String nullToEmpty(String str){
        return str == null ? "" : str;
    }

    /**
     * 将毫秒数格式化为 时:分
     */
    public static String formatDuration(long duration) {
        // Example: 5,400,000 ms leaves 1,800,000 after whole hours, giving 30 minutes and 1 hour,
        // so "01:30"; seconds are dropped.
        long modulo = duration % 3600000L;
        long mins = modulo / 60000L;
        String minutes = mins < 10L ? "0" + mins : String.valueOf(mins);
        long hours = (duration - modulo) / 3600000L;
        return (hours < 10L ? "0" + hours : String.valueOf(hours)) + ":" + minutes;
    }
}
