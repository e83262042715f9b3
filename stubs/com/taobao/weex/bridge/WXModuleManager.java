// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.bridge;

/** Tells a page's modules about activity events; no page runs here. */
public class WXModuleManager {
    public static void onActivityCreate(String instanceId) {
    }

    public static void onActivityResume(String instanceId) {
    }

    public static void onActivityPause(String instanceId) {
    }

    public static void onActivityDestroy(String instanceId) {
    }
}
