// Stand-in for the WisePlay DRM SDK's settings (outside code, a device DRM service not served by any registry).
package com.youku.wiseplay;

public class Util {
    private static volatile String appVersion;

    public static void setAppVersion(String version) {
        appVersion = version;
    }
}
