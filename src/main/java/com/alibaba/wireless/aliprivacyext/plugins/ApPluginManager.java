/*
 * Registers the privacy bridge with both hybrid containers, Weex and WindVane, each in its own try
 * block so that a failure of one, including a missing class, neither stops the other nor reaches
 * the caller.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import com.alibaba.wireless.aliprivacy.PrivacyLog;

public class ApPluginManager {
    public static void registerAll() {
        registerWeex();
        registerWindVane();
    }

    public static void registerWeex() {
        try {
            ApWeexModule.registerSelf();
        } catch (Throwable e) {
            PrivacyLog.logError("ApPluginManager", "register weex plugin failed");
        }
    }

    public static void registerWindVane() {
        try {
            ApWindVanePlugin.registerSelf();
        } catch (Throwable e) {
            PrivacyLog.logError("ApPluginManager", "register WindWane plugin failed");
        }
    }
}
