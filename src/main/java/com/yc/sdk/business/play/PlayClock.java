/*
 * Supplies monotonic millisecond timestamps for play timing records.
 */
package com.yc.sdk.business.play;

public class PlayClock {
    /**
     * 单调时钟的毫秒值
     */
    public static long getCurrentTime() {
        // Integer division truncates, e.g. 2_500_000 ns gives 2 ms.
        return System.nanoTime() / 1000_000;
    }
}
