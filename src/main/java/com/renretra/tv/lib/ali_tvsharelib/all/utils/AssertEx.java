/*
 * Logic assertions that log a failure with caller info, report it, and then throw through JUnit's
 * Assert.fail, since crashOnFail is true and never changed.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import junit.framework.Assert;

import org.jetbrains.annotations.Contract;

/**
 * <pre>
 * Assert Ex
 * @note    : #FEAT
 *          : 'will crash' for fatal logic error.
 */
public class AssertEx {
    private static boolean crashOnFail = true;
    
    @Contract("_, false -> fail")
    public static void checkMsg(String msg, boolean assertion) {
        if (! assertion) {
            fail(msg);
        }
    }
    @Contract("false -> fail")
    public static void check(boolean assertion) {
        if (! assertion) {
            fail("[empty]");
        }
    }
    private static void fail(String msg) {
        String fullMsg = "LOGIC ASSERT FAILED in " + LogEx.callerInfo(1) + ", msg: " + msg;

        if (crashOnFail) {
            fullMsg += "(will crash)";
        } else {
            fullMsg += "(will NOT crash)";
        }
        
        LogEx.e("", fullMsg);
        LogEx.report(fullMsg);
        
        if (crashOnFail) {
            // Assert.fail throws, so code after a failed check does not continue.
            Assert.fail(fullMsg);
        }
    }
    
    /**
     * Passes for an empty array. Otherwise it logs each remaining item and fails with all of them
     * joined, e.g. items a and b give "remain: a;b;".
     */
    public static void checkEmpty(Object[] pieces, String description) {
        if (pieces.length > 0) {
            String s = "";
            for (Object piece : pieces) {
                LogEx.e("", "remain item: " + piece);
                s += piece + ";";
            }
            checkMsg(description + " should be empty, remain: " + s, false);
        }
    }
}
