// Stands in for the openad library's math helper.
package org.openad.common.util;

import java.util.Random;

public class MathUtils {
    private static final Random RANDOM = new Random();

    /** A random int from min to max, both included. */
    public static int generateRandom(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
