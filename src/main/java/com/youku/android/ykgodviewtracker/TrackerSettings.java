package com.youku.android.ykgodviewtracker;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * 运行环境设置
 */
class TrackerSettings {
    private static boolean debug;

    static void init(Application application) {
        debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** 可调试的包：埋点参数写入 View 的 contentDescription */
    static boolean isDebug() {
        return debug;
    }
}
