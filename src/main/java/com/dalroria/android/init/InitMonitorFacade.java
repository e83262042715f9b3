/*
 * Pairs launch timing with logging. record passes a message to the AppInitializer's LaunchTracker,
 * which keeps only the first occurrence of each name. The combined methods also write the message
 * through InitMonitor.
 */
package com.dalroria.android.init;

import com.yc.sdk.util.LogUtil2;
import com.dalroria.android.init.base.AppInitializer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 启动耗时记录与初始化日志输出的包装
 */

public class InitMonitorFacade {

    public static void record(String msg) {
        AppInitializer.getInstance().getInitTimer().record(msg);
    }

    public static void recordAndLog(String msg) {
        record(msg);
        InitMonitor.log(msg);
    }

    public static void recordAndLogTimed(String msg) {
        record(msg);
        InitMonitor.logWithMillis(msg, true);
    }

    public static void flushLogs(){
        CopyOnWriteArrayList<String> logLines = InitMonitor.logLines;
        LaunchTracker launchTracker = AppInitializer.getInstance().getInitTimer();
        int bootIndex = launchTracker.bootIndex;
        if(logLines != null && logLines.size() > 0){
            // Each stored line is prefixed with bootIndex. That value is set only when
            // onLaunchDuration reports, so it is 0 before then.
            for(String info : logLines){
                LogUtil2.loge("InitMonitor", "", bootIndex + " " + info);
            }
        }
    }

}
