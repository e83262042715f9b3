/*
 * Writes game messages to the Android debug log under the tag "YKGame", unless $ipChange takes the
 * call through ipc$dispatch.
 */
package com.yc.module.interactive.game.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GameLog {
    private static transient IpChange $ipChange;

    public static void log(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27203")) {
            ipChange.ipc$dispatch("27203", new Object[]{msg});
            return;
        }
        Log.d("YKGame", msg);
    }
}
