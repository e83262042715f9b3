/*
 * Reports monitoring data from script on a non-UI thread: events go out with the instance's
 * monitor info, and counters go to the instance's own monitor.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.weex_framework.MUSAppMonitor;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;

@MUSModuleSpec(name = "MUSAppMonitorModule")
public class AppMonitorModule {

    @OnDispatchMethod(uiThread = false)
    static void reportEvent(MUSModule module, String event, String detail) {
        MUSAppMonitor.reportEvent(module.getInstance().getMonitorInfo(), event, detail);
    }

    /**
     * The float value is rounded to the nearest int by Math.round, so 2.5 becomes 3 and -2.5
     * becomes -2.
     */
    @OnDispatchMethod(uiThread = false)
    static void reportCounter(MUSModule module, String name, float val) {
        ((MUSDKInstance)module.getInstance()).getMonitor().reportCounter(name, Math.round(val));
    }
}
