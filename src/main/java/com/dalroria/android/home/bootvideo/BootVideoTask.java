/*
 * Runnable that starts the startup video download, choosing the tablet or phone video from
 * ChildUtils.isTablet(); when the runtime supports a dispatch for run, the call is forwarded there
 * and no download starts.
 */
package com.dalroria.android.home.bootvideo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.util.ChildUtils;

public class BootVideoTask implements Runnable {
    private static transient IpChange $ipChange;

    public BootVideoTask() {
    }

    @Override
    public void run() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10196")) {
            ipChange$.ipc$dispatch("10196", new Object[]{this});
            return;
        }
        BootVideoUtil.downloadBootVideo(ChildUtils.isTablet());
    }
}
