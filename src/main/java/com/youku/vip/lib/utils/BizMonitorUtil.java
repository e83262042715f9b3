package com.youku.vip.lib.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Business state monitor of the membership module. The monitor service is not part of this
 * build; the states are written to the debug log.
 */
public class BizMonitorUtil {

    private static final String TAG = "BizMonitorUtil";

    public static void commitBizState(String scene, String arg1, String arg2, String arg3, String arg4,
            String arg5, String arg6, String arg7, String arg8, String state, String arg9, String extra) {
        Log.d(TAG, scene + " " + state + " " + Arrays.asList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9)
                + " " + extra);
    }
}
