/*
 * Holds one process-wide boolean that callers set and read through two static accessors; it starts
 * false, and volatile makes a write on one thread visible to later reads on other threads.
 */
package com.yc.module.common.searchv2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SearchSwitch {

    private transient static IpChange $ipChange;

    private volatile static boolean isLexue;

    public static void setLexue(boolean v) {
        IpChange ipChange = $ipChange;
        // When the dispatcher reports support, it takes over the call and the field stays
        // unchanged.
        if (AndroidInstantRuntime.support(ipChange, "21512")) {
            ipChange.ipc$dispatch("21512", new Object[]{v});
            return;
        }
        isLexue = v;
    }

    public static boolean getLexue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21508")) {
            return ((Boolean) ipChange.ipc$dispatch("21508", new Object[0])).booleanValue();
        }
        return isLexue;
    }
}
