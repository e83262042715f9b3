/*
 * Logging hooks called by the privacy core; both discard their arguments and return 0.
 */
package com.alibaba.wireless.aliprivacy;

public class PrivacyLog {

    public static int logDebug(String tag, String msg) {
        return 0;
    }

    public static int logError(String tag, String msg) {
        return 0;
    }
}
