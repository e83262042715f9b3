// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.http;

import android.content.Context;
import java.util.Map;

public class WXHttpUtil {
    /** The user agent Weex sends: app, version and OS from the config. */
    public static String assembleUserAgent(Context context, Map<String, String> config) {
        StringBuilder sb = new StringBuilder();
        sb.append(config.get("appName") == null ? (context == null ? "app" : context.getPackageName()) : config.get("appName"));
        sb.append(" (Android ").append(android.os.Build.VERSION.RELEASE).append(") Weex");
        return sb.toString();
    }
}
