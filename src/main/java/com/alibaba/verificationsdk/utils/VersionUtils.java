/*
 * Compares dotted version strings by packing each into one integer, where each component weighs
 * 100 times less than the one before it.
 */
package com.alibaba.verificationsdk.utils;

import android.text.TextUtils;

public class VersionUtils {
    public static boolean isAtLeast(String baseVersion, String targetVersion) {
        // True when base is equal to or newer than target.
        return -1 != compareVersions(baseVersion, targetVersion);
    }

    private static int compareVersions(String baseVersion, String targetVersion) {
        int baseNo = parseVersion(baseVersion);
        int targetNo = parseVersion(targetVersion);
        return baseNo > targetNo ? 1 : baseNo < targetNo ? -1 : 0;
    }

    private static int parseVersion(String version) {
        try {
            String[] split = version.split("\\.");
            if (split.length <= 0) return 0;
            String[] number = new String[split.length];
            int[] numbers = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                // Empty components, such as the middle one in "1..2", count as 0.
                number[i] = TextUtils.isEmpty(split[i]) ? "0" : split[i];
                numbers[i] = Integer.parseInt(number[i]);
            }

            int length = numbers.length;
            int sum = 0;
            int carry = 1000000;
            // Example: "2.3.1" gives 2*1000000 + 3*10000 + 1*100 = 2030100. Weights run 1000000,
            // 10000, 100, 1, then 0, so components past the fourth add nothing.
            for (int i = 0; i < length; i++) {
                sum += numbers[i]*carry;
                carry /= 100;
            }

            return sum;
        } catch (Exception e) {
            // Null or non-numeric input parses as 0.
            return 0;
        }
    }

}
