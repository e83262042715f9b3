/*
 * Holds process-wide P2P tuning values in public static fields and reads two on/off switches from
 * the shared preferences file p2p_init. The download switch reads as true when unset, while the
 * play switch falls back to playSwitchDefault, which starts as false.
 */
package com.youku.service.acc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class P2pConfig {

    public static int initialDelay = 1;
    public static int timeoutSeconds = 47;
    public static int bufferSize = 800;
    public static int priority = 9;
    public static int mode = 0;
    public static String p2pBucket = null;
    public static Boolean downloadSwitchDefault = true;
    public static Boolean playSwitchDefault = false;
    private static boolean downloadSwitchCached = false;
    private static boolean playSwitchCached = false;

    public static Boolean isDownloadSwitchOn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("p2p_init", Context.MODE_MULTI_PROCESS);
        // The fallback is the literal true, so changing downloadSwitchDefault does not change this
        // result.
        boolean flag = preferences.getBoolean("download_switch", true);
        return flag;
    }

    public static Boolean isPlaySwitchOn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("p2p_init", Context.MODE_MULTI_PROCESS);
        boolean flag = preferences.getBoolean("play_switch", playSwitchDefault);
        Log.d("Accelerater_InitData", "getPlaySwitch : flag = " + flag);
        return flag;
    }

}
