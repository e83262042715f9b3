/*
 * Gates a call to Patrons.init behind two checks: the device must run API 26 through 30 in a
 * 32-bit process, and a remote config switch must be on. Callers go through INSTANCE.init, which
 * only logs the boolean outcome.
 */
package com.youku.patrons;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alibaba.android.patronus.Patrons;

public enum PatronsInit {
    INSTANCE;

    private static final String TAG = PatronsInit.class.getSimpleName();
    /**
     * Inclusive upper bound of the accepted SDK range; 30 is Android R's API level.
     */
    private static final int VERSION_CODES_R = 30;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean initPatrons(Context context) {

        if (!isSupport()) {
            Log.d(TAG, "initPatrons: is not supported");
            return false;
        }
        if (!PatronsSwitch.getInstance().isSupported()) {
            Log.d(TAG, "initPatrons: is disabled by dynamic");
            return false;
        }
        // A return of 0 counts as success; any other code makes this method return false.
        int ret = Patrons.init(context, null);
        Log.e(TAG, "initPatrons result=" + ret);
        return ret == 0;
    }

    private static boolean isSupport() {
        // Example: SDK 29 in a 32-bit process passes; SDK 31, or any 64-bit process, fails.
        boolean isHighRom = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT <= VERSION_CODES_R;
        boolean is32App = !Process.is64Bit();
        return isHighRom && is32App;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void init(Context context) {
        boolean ret = PatronsInit.initPatrons(context);
        Log.e(TAG, "initPatrons is" + ret);
    }
}
