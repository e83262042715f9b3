/*
 * Assertion helpers whose failed checks all go through fail, which either throws AssertionError or
 * only logs, depending on the shared static throwOnFail flag.
 */
package com.youku.onepage.util;

import android.util.Log;

public class ConditionUtil {
    public static String TAG = "ConditionUtil";
    // do not throw AssertionError if throwOnFail=false;
    public static boolean throwOnFail = false;

    public static void fail(String message) {
        if (throwOnFail) {
            // A null message uses the no-argument constructor, so the error carries no detail
            // text.
            if (message == null) throw new AssertionError();
            throw new AssertionError(message);
        } else {
            // In this mode the caller keeps running after a failed check.
            Log.e(TAG, "fail with message:" + message);
        }
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            fail(message);
        }
    }

    public static void assertNotNull(Object object) {
        // Passes a null message to the two-argument overload.
        assertNotNull(null, object);
    }

    public static void assertNotNull(String message, Object value) {
        assertTrue(message, value != null);
    }

    public static void assertNull(String message, Object value) {
        assertTrue(message, value == null);
    }
}
