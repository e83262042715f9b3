package com.renretra.tv.lib.ali_tvsharelib.all.utils;

/**
 * Another name of {@link Preconditions}: the same static checks.
 */
public class AssertUtil extends Preconditions {
    public static void isTrue(boolean cond) {
        check(cond);
    }
}
