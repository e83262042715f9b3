/*
 * Static checks that state conditions the calling code relies on; each public check funnels into
 * verify with the given message or "[empty]". One volatile switch, shared by all threads, decides
 * whether a failed check is passed to AssertEx or only logged with the caller's location while the
 * code runs on.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

/**
 * Logic checks of the share lib. A failed check is logged; while enabled (the default) it then
 * fails through {@link AssertEx}, else the code goes on.
 */
public class Preconditions {
    /**
     * volatile so a change made by setEnabled on one thread is seen by checks running on others.
     */
    private static volatile boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    /** Whether failed checks crash. */
    public static boolean isDebug() {
        return sEnabled;
    }

    private static void verify(String msg, boolean cond) {
        if (cond) {
            return;
        }
        if (sEnabled) {
            AssertEx.checkMsg(msg, false);
        } else {
            // callerInfo(2) skips verify and the public check method to name their caller, e.g. a
            // method calling checkState(false) is reported rather than checkState; through
            // checkEmptyArr one more frame sits between, so checkEmptyArr is the name reported.
            Logger2.e("", "CHECK FAILED in " + Logger2.callerInfo(2) + ", msg: " + msg);
        }
    }

    public static void check(boolean cond) { verify("[empty]", cond); }
    public static void check(String msg, boolean cond) { verify(msg, cond); }
    public static void checkArgument(boolean cond) { verify("[empty]", cond); }
    public static void checkArgument(String msg, boolean cond) { verify(msg, cond); }
    public static void checkTrue(boolean cond) { verify("[empty]", cond); }
    public static void checkTrue(String msg, boolean cond) { verify(msg, cond); }
    public static void checkState(boolean cond) { verify("[empty]", cond); }
    public static void checkState(String msg, boolean cond) { verify(msg, cond); }
    public static void checkCond(boolean cond) { verify("[empty]", cond); }
    public static void assertTrue(boolean cond) { verify("[empty]", cond); }
    public static void checkMsg(String msg, boolean cond) { verify(msg, cond); }
    public static void checkWithMsg(String msg, boolean cond) { verify(msg, cond); }
    public static void checkWithMessage(String msg, boolean cond) { verify(msg, cond); }
    public static void checkTrueMsg(String msg, boolean cond) { verify(msg, cond); }
    public static void checkCondWithMsg(String msg, boolean cond) { verify(msg, cond); }

    /** Checks that no item is left, logging each one left. */
    public static void checkEmpty(Object[] items, String description) {
        // An empty array passes without calling verify; a null array throws NullPointerException
        // here.
        if (items.length > 0) {
            StringBuilder s = new StringBuilder();
            for (Object item : items) {
                Logger2.e("", "remain item: " + item);
                s.append(item).append(';');
            }
            // The remaining items are joined into the message, e.g. items "x" and "y" with
            // description "queue" give "queue should be empty, remain: x;y;".
            verify(description + " should be empty, remain: " + s, false);
        }
    }

    public static void checkEmptyArr(Object[] items, String description) {
        checkEmpty(items, description);
    }
}
