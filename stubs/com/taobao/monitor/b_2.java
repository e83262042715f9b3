// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor;

import com.taobao.monitor.procedure.IProcedure;

/** The monitor's procedure registry. */
public class b_2 {
    public static final b_2 a_6 = new b_2();
    private volatile IProcedure launcherProcedure;

    public IProcedure getLauncherProcedure() {
        return launcherProcedure;
    }

    public void setLauncherProcedure(IProcedure procedure) {
        launcherProcedure = procedure;
    }
}
