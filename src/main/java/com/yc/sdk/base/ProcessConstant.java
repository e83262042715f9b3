/*
 * Copies four playback settings from AppPreferences into static fields when init runs, then logs
 * them on one line. The fields keep their Java defaults (false, 0) until init is called and do not
 * follow later preference changes.
 */
package com.yc.sdk.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.AppPreferences;

public class ProcessConstant {
    private static transient IpChange $ipChange;

    public static boolean enableNavUps;
    public static boolean enableDirectPlay;
    public static int preloadLevel;
    public static boolean enablePlayAhead;

    public static void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"763")){
            ipChange.ipc$dispatch("763",new Object[0]);
            return;
        }
        enableNavUps = AppPreferences.isNavUps();
        enableDirectPlay = AppPreferences.isDirectPlay();
        preloadLevel = AppPreferences.getPlayPreloadLevel();
        enablePlayAhead = AppPreferences.isPlayAhead();
        log();
    }

    public static void log() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"770")){
            ipChange.ipc$dispatch("770",new Object[0]);
            return;
        }
        // Uses Logger2.error under tag ProcessConstant for all four values; log can also be called
        // alone to print the current snapshot.
        Logger2.error("ProcessConstant","enableNavUps="+enableNavUps
                +" enableDirectPlay="+enableDirectPlay
                +" preloadLevel="+preloadLevel
                +" enablePlayAhead="+enablePlayAhead);
    }
}
