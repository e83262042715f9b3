/*
 * Sends init log messages to Logger2 and, in the main process only, keeps a copy in the shared
 * logLines list, which InitMonitorFacade.flushLogs later prints.
 */
package com.dalroria.android.init;

import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.dalroria.android.init.base.AppInitializer;

import java.util.concurrent.CopyOnWriteArrayList;

public class InitMonitor {

    public static boolean isMainProcess = true;
    // 主进程中收集的初始化日志
    public static CopyOnWriteArrayList<String> logLines = new CopyOnWriteArrayList<>();

    public static void log(String info){
        // Only log is gated by the debug flag. logPlain, logTimed and logDirect always write, and
        // they also append to logLines.
        if(SimpleBaseFlags.debugLogEnabled){
            Logger2.warn("InitMonitor", info);
            appendToLog(info);
        }
    }

    private static void appendToLog(String info){
        if(!isMainProcess){
            return;
        }
        logLines.add(info);
    }

    public static void logWithMillis(String info, boolean millis){
        if(millis){
            // The world-time string is appended to the message itself, so the stored copy in
            // logLines carries it too.
            info += AppInitializer.getInstance().getWorldTimeStr();
        }
        Logger2.error("InitMonitor", info);
        appendToLog(info);
    }

    public static void logPlain(String info){
        logWithMillis(info, false);
    }

    public static void logTimed(String info){
        logWithMillis(info, true);
    }

    public static void logDirect(String info){
        Logger2.warn("InitMonitor", info);
        appendToLog(info);
    }
}
