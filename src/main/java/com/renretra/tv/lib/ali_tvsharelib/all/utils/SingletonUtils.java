package com.renretra.tv.lib.ali_tvsharelib.all.utils;

/**
 * The shared library's process-wide instance: created by the first UI bundle that needs it and
 * freed with that bundle.
 */
public class SingletonUtils {
    private static SingletonUtils mInst;

    public static void createInst() {
        Preconditions.check(null == mInst);
        mInst = new SingletonUtils();
    }

    public static void freeInstIf() {
        if (null != mInst) {
            mInst = null;
        }
    }

    public static boolean haveInst() {
        return null != mInst;
    }
}
