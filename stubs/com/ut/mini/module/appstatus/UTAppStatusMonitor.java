// Stand-in for the analytics SDK's foreground watcher (outside code, not served by any registry).
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.util.Log;

public class UTAppStatusMonitor {

    private static final UTAppStatusMonitor INSTANCE = new UTAppStatusMonitor();

    public static UTAppStatusMonitor getInstance() {
        return INSTANCE;
    }

    public void onActivityStarted(Activity activity) {
        Log.d("UTAppStatusMonitor", "onActivityStarted " + activity);
    }
}
