/*
 * Formats a byte count as whole megabytes below 1000 MB, and as gigabytes with one truncated
 * decimal above that.
 */
package com.youku.phone.freeflow.utils;

public class TrafficFormatter {
    public static String formatTraffic(long trafficBytes) {

        // Integer division truncates, so 1.9 MB shows as "1M"; anything under 1 MB, zero and
        // negatives included, is shown as "1M".
        long trafficMBytes = trafficBytes / 1024 / 1024;

        if (trafficMBytes < 1) {
            return 1 + "M";
        } else if (trafficMBytes < 1000) {
            return trafficMBytes + "M";
        } else {
            // Tenths of a GB, truncated. For example, 1.5 GB gives 15 → "1.5G" and 2 GB gives 20 →
            // "2G". 1000 MB is about 0.977 GB, which gives 9 → "0.9G", so the jump from "999M"
            // goes to "0.9G".
            int someTens = (int) (((trafficBytes / 1024f / 1024 / 1024) * 10));

            if (someTens < 1) {
                return "0.1G";        //最少显示 0.1G
            } else {
                int rest = someTens % 10;
                if (rest == 0) {
                    return someTens / 10 + "G";
                } else {
                    return someTens / 10 + "." + rest + "G";
                }
            }
        }
    }
}
