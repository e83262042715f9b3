/*
 * Starts the SafeModeWatcher singleton with a config built from the app's version name and ttid,
 * then registers a level callback. Both level handlers only write a debug log line under the tag
 * "SafemodeHandler", so reaching either level triggers no other action here. buildConfig runs
 * first because its result is passed to withConfig before start.
 */
package com.dalroria.android.boot;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.SafeModeConfig;
import com.tmall.SafeModeWatcher;
import com.tmall.interfae.ISafeModeLevelCallback;
import com.yc.sdk.base.AppInfo2;

public class SafeModeManager {
    private static transient IpChange $ipChange;

    public static void init(Context context) {
        if (!AndroidInstantRuntime.support($ipChange,"31634")) {
            SafeModeConfig config = buildConfig(context);
            SafeModeWatcher.getInstance().withConfig(config).start();

            SafeModeWatcher.getInstance().setLevelCallback(new ISafeModeLevelCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void processLvl1() {
                    if (!AndroidInstantRuntime.support($ipChange,"31638")) {
                        Log.d("SafemodeHandler", "processLvl1");
                    }else {
                        $ipChange.ipc$dispatch("31638",new Object[]{this});
                    }
                }

                @Override
                public void processLvl2() {
                    if (!AndroidInstantRuntime.support($ipChange,"31640")) {
                        Log.d("SafemodeHandler", "processLvl2");
                    }else {
                        $ipChange.ipc$dispatch("31640",new Object[]{this});
                    }
                }
            });
        }else {
            $ipChange.ipc$dispatch("31634",new Object[]{context});
        }
    }

    private static SafeModeConfig buildConfig(Context context) {
        if (!AndroidInstantRuntime.support($ipChange,"31632")) {
            // isPre is fixed at true, so every config built here has isPreEnv set.
            boolean isPre = true;
            // The version name comes from the foundation AppInfo2 and the ttid from the sdk
            // AppInfo2; the fourth argument is passed as false.
            SafeModeConfig config = new SafeModeConfig(context, com.yc.foundation.util.AppInfo2.getVersionName(), AppInfo2.getTtid(), false);
            config.isPreEnv = isPre;
            return config;
        }else {
            return (SafeModeConfig)$ipChange.ipc$dispatch("31632",new Object[]{context});
        }
    }
}
