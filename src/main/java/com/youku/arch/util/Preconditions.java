/*
 * Null and state checks that throw exceptions without messages, plus a blank-string test.
 */
package com.youku.arch.util;

public class Preconditions {
    public static <T> T requireNonNull(T t) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException();
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Throws when expression is true and returns quietly when it is false; checkStateWithMessage
     * behaves the same but adds a message.
     */
    public static void checkState(boolean expression) {
        if (expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean expression, String format) {
        if (expression) {
            throw new IllegalStateException(format);
        }
    }

    /**
     * Whitespace-only text counts as empty, e.g. "  " gives true.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }
}
