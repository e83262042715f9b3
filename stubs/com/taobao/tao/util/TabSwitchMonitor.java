// Stand-in for the image URL strategy utilities (outside code, not served by any registry).
package com.taobao.tao.util;

import android.os.SystemClock;
import android.util.Log;

/** Notes when the user switches tabs. */
public class TabSwitchMonitor {
    private static final TabSwitchMonitor INSTANCE = new TabSwitchMonitor();
    private long lastSwitch;

    public static TabSwitchMonitor getInstance() {
        return INSTANCE;
    }

    public void onTabSwitch(int index) {
        lastSwitch = SystemClock.uptimeMillis();
        Log.d("TabSwitchMonitor", "tab " + index);
    }
}
