package com.taobao.android.weex_framework;

/** Error codes a page reports; a fatal one leaves the page unusable. */
public class MUSErrorCodes {
    /** The page could not be loaded or run at all. */
    public static final int FATAL_EXCEPTION = 12;
    /** The engine failed while running the page. */
    public static final int ENGINE_FATAL = 13;

    public static boolean isFatal(int code) {
        return code == FATAL_EXCEPTION || code == ENGINE_FATAL;
    }
}
