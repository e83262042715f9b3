// Stand-in for the P2P/PCDN download accelerator service (a host program, not rebuilt here).
package com.youku.service.acc;

import android.content.Context;
import android.util.Log;

/**
 * The client of the download accelerator. The accelerator service is not in this build: binding
 * does nothing, it cannot serve a play (-1), it has no properties (""), and it hands back the
 * url it is given, which callers take as "no accelerated address".
 */
public class AcceleraterManager {
    private static final String TAG = "AcceleraterManager";
    private static AcceleraterManager sInstance;

    private AcceleraterManager() {
    }

    public static synchronized AcceleraterManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AcceleraterManager();
        }
        return sInstance;
    }

    public void bindService() {
        Log.d(TAG, "accelerator service not available");
    }

    /** 0 or more when the accelerator can serve a play, negative otherwise. */
    public int canPlayWithPcdn() {
        return -1;
    }

    public String getPcdnProperties(String type, String key, String... defaults) {
        return "";
    }

    public String getPcdnAddress(int type, String url, String[] errorCode) {
        return url;
    }
}
