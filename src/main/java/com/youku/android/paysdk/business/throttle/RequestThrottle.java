/*
 * Keeps one shared static timestamp and reports whether the current time is less than three
 * seconds after it; callers must set the timestamp themselves.
 */
package com.youku.android.paysdk.business.throttle;

/**
 * 请求节流控制工具类。
 */
public class RequestThrottle {

    // 最后一次调用时间戳
    public static long lastCallTime;
    public static String guardKey;

    /**
     * 检查距最后一次调用是否不足 3 秒
     *
     * @return true 表示在窗口内
     */
    public static boolean isWithinWindow() {
        // With lastCallTime at 10000 ms, a call at 12999 returns true and a call at 13000 returns
        // false.
        return System.currentTimeMillis() - lastCallTime < 3000L;
    }
}
