// Stand-in for the app-environment helper (outside code, not served by any registry): debug means the running
// application is debuggable.
package com.taobao.android.env;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class AppEnv {

    public static boolean isDebug() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
