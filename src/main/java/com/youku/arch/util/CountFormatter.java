/*
 * Formats a count as a whole number below 10000, otherwise divided by 10000 or 100000000 with one
 * optional decimal, e.g. 123456 becomes "12.3万".
 */
package com.youku.arch.util;

import java.text.DecimalFormat;

public class CountFormatter {
    public static String formatCount(long count) {
        long scale = 1;
        String patter = "0";
        if (count >= 100000000) {
            patter = "0.#亿";
            scale = 100000000;
        } else if (count >= 10000) {
            patter = "0.#万";
            scale = 10000;
        }
        return new DecimalFormat(patter).format((double) count / scale);
    }
}
