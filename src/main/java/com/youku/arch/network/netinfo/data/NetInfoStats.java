/*
 * Aggregate values over saved records, filled by `NetInfoStorage.computeStats` and printed through
 * `toString`.
 */
package com.youku.arch.network.netinfo.data;

public class NetInfoStats {
    public int medianSpeed;  // 中位网速
    public int fastSpeed;
    public int medianDelay;  // 中位延迟
    public int fastDelay;
    public int goodPercent;  // quality为3的记录占比

    public String toString() {
        // Zero median speed and zero good share stand for "no data" and print as empty.
        if (medianSpeed == 0 && goodPercent == 0) {
            return "";
        } else {
            return medianSpeed + "|" + fastSpeed + "|" + goodPercent + "|" + medianDelay + "|" + fastDelay;
        }
    }
}
