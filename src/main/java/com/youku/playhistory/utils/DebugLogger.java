/*
 * Sends diagnostic messages to the local error log or to RemoteLogger, depending on a system
 * property read in init. Until init runs, the flag stays false, so messages go to RemoteLogger.
 */
package com.youku.playhistory.utils;

import android.content.Context;
import android.util.Log;

import com.youku.media.arch.instruments.utils.RemoteLogger;

public class DebugLogger
{

    private static boolean debugLogEnabled;

    public static void init(Context appContext)
    {
        String debugLogEnabledFlag = SystemPropertyUtil.getSystemProperty("debug.play.history.enable.log", null);
        // Only the exact value "1" turns on local logging; a missing property comes back as null
        // and turns it off.
        if ("1".equals(debugLogEnabledFlag))
        {
            debugLogEnabled = true;
        }
        else
        {
            debugLogEnabled = false;
        }
    }

    public static void loge(String tag, String msg)
    {
        if (debugLogEnabled)
        {
            Log.e(tag, msg);
        }
        else
        {
            RemoteLogger.log(tag, msg);
        }
    }
}
