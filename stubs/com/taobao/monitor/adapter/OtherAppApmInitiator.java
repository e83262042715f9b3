// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.adapter;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;
import java.util.HashMap;

/** Starts the performance monitor with the app's parameters (kept; nothing is uploaded) and notes a first launch. */
public class OtherAppApmInitiator {
    private static HashMap<String, Object> params;

    public void init(Application application, HashMap<String, Object> params) {
        OtherAppApmInitiator.params = params;
        SharedPreferences sp = application.getSharedPreferences("apm_launch", Application.MODE_PRIVATE);
        com.taobao.monitor.impl.data.LaunchInfo.qe = !sp.getBoolean("launched", false);
        if (com.taobao.monitor.impl.data.LaunchInfo.qe) {
            sp.edit().putBoolean("launched", true).apply();
        }
        Log.d("APM", "init " + params);
    }

    public static HashMap<String, Object> getParams() {
        return params;
    }
}
