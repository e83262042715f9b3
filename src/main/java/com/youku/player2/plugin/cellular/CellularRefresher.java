/*
 * Provides one entry point, refresh, that calls CellularInterruptHelper.refresh in advance when
 * the technical switch cellularInterruptDataPreRefresh is on, which it is by default. Any
 * Throwable from the switch lookup or the refresh is swallowed, so callers never see a failure.
 */
package com.youku.player2.plugin.cellular;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.plugin.cellular.data.CellularInterruptHelper;

public class CellularRefresher {
    private static transient IpChange $ipChange;

    public static void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "466")) {
            $ipChange.ipc$dispatch("466", new Object[0]);
        } else {
            refreshCellularData();
        }
    }

    private static void refreshCellularData() {
        if (AndroidInstantRuntime.support($ipChange, "464")) {
            $ipChange.ipc$dispatch("464", new Object[0]);
            return;
        }
        try {
            if (CellularConfig.getSwitch("cellularInterruptDataPreRefresh", true)) {
                CellularInterruptHelper.refresh();
            }
        } catch (Throwable th) {
        }
    }
}
