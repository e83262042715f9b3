/*
 * Forwards debug and error messages to the logger supplied by ProxyManager; these methods never
 * read DEBUG, so they log regardless of it.
 */
package com.youku.onepage.util;

import com.youku.onepage.service.core.ProxyManager;

public class LogUtil2 {
    public static boolean DEBUG = false;

    public static void logDebug(String tag, String message) {
        ProxyManager.getLogger().tLogD(tag, message);
    }

    public static void logError(String tag, String message) {
        ProxyManager.getLogger().tLogE(tag, message);
    }

    public static void logException(String tag, String message, Throwable ee) {
        ProxyManager.getLogger().tLogE(tag, message, ee);
    }
}
