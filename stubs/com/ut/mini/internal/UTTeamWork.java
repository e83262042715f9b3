// Stand-in for the analytics SDK's debug and exposure switches (outside code, not served by any
// registry).
package com.ut.mini.internal;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Map;

public class UTTeamWork {

    private static final String TAG = "UTTeamWork";
    private static final UTTeamWork INSTANCE = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void turnOnRealTimeDebug(Map<String, String> params) {
        Log.i(TAG, "turnOnRealTimeDebug " + params);
    }

    /** Exposure of views is not tracked here. */
    public boolean startExpoTrack(Activity activity) {
        return false;
    }

    public void setIgnoreTagForExposureView(View view) {
    }

    public void clearIgnoreTagForExposureView(View view) {
    }
}
