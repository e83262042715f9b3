// Stand-in for the WisePlay DRM SDK's log switch (outside code, a device DRM service not served by any registry).
package com.youku.wiseplay;

public class Logger {
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
