/*
 * Turns a count of seconds into either a clock-style minutes:seconds string or a Chinese duration
 * in hours and minutes.
 */
package com.dalroria.android.management.util;

/***
 * 时间格式化：
 * 两种格式切换，
 * 1、格式化播放时间点 00:00
 * 2、格式化播放时长 1小时20分钟
 */

public class TimeFormatter {

    /**
     * 格式化秒，成时间点格式 00：00
     *
     * @param second 秒
     */
    public static String formatMinuteSecond(long second) {
        if (second < 0) return "00:00";
        // Whole hours are dropped so that minutes stay below 60, e.g. 3725 s becomes 125 s and
        // formats as 02:05.
        second = second - (second / 3600) * 3600;
        long min = second / 60;
        long sec = second - (min * 60);

        StringBuffer sb = new StringBuffer();
        if (min < 0) min = 0;
        if (min < 10) {
            sb.append("0").append(min);
        } else {
            sb.append(min);
        }
        sb.append(":");

        if (sec < 0) sec = 0;
        if (sec < 10) {
            sb.append("0").append(sec);
        } else {
            sb.append(sec);
        }
        return sb.toString();
    }


    /**
     * 格式化时长
     *
     * @param duration 秒
     */
    public static String formatDuration(long duration) {
        if (duration <= 0) return "0分钟";

        StringBuffer sb= new StringBuffer();
        long hour= duration / 3600;
        if (hour > 0){
            sb.append(hour + "小时");
        }

        long min= (duration - 3600 * hour) / 60;
        if (min > 0){
            sb.append(min + "分钟");
            // Minutes are below 60 here, so this matches only exactly 30 minutes with at least one
            // hour, e.g. 5400 s gives 1.5小时 instead of 1小时30分钟.
            if (min % 30 == 0
                    && hour > 0){
                sb.setLength(0);
                sb.append(hour).append(".5小时");
            }
        }

        return sb.toString();
    }

}
