/*
 * Shared Random for inclusive integer picks, plus an absolute-tolerance float comparison.
 */
package com.dalroria.android.guide.component;

import java.util.Random;

public class RandomUtils {

    private static Random random = new Random();

    public static boolean nearlyEqual(float a, float b) {
        final float diff = Math.abs(a - b);
        return diff < 0.0001f;
    }

    public static int randomInRange(int start, int end) {
        if (start < 0 || end < 0) return 0;
        if (end == start) return start;
        // Inclusive on both ends: (20, 100) calls nextInt(81), giving 20..100.
        return random.nextInt(end - start + 1) + start;
    }
}
