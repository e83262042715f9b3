/*
 * Loads the "opr" native library at most once per successful attempt, either on the calling thread
 * or by posting the load to a global handler, and records the result in a static flag that
 * isLoaded reports. A remote config switch can force the inline path even when the caller asks for
 * an asynchronous load.
 */
package com.youku.android.utils;

import android.text.TextUtils;
import android.util.Log;

import com.youku.monitor.handler.GlobalHandler;

public class OPRSoLoader {

    /**
     * Set only after System.loadLibrary returns, and reset to false on any throwable, so a later
     * loadSo call tries again after a failed load.
     */
    private static boolean mIsLoaded = false;

    public static boolean isLoaded() {
        return mIsLoaded;
    }

    public static synchronized void loadSo(boolean isAsync) {
        if (mIsLoaded) {
            Log.d("OPR_v3_OPRSoLoader", "so is already loaded");
            return;
        }
        boolean isLoadSoSync = true;
        String syncConfig = ApsConfigUtils.getInstance().getConfig("ns_opr2_so_load", "key_load_so_sync", "0");
        if (!TextUtils.isEmpty(syncConfig) && syncConfig.equals("1")) {
            isLoadSoSync = true;
        } else {
            isLoadSoSync = false;
        }
        // Loads inline when the config value is "1" or when isAsync is false; for example config
        // "0" with isAsync true takes the posted branch, and isLoaded stays false until that
        // runnable runs.
        if (isLoadSoSync || !isAsync) {
            try {
                System.loadLibrary("opr");
                mIsLoaded = true;
            } catch (Throwable throwable) {
                mIsLoaded = false;
                throwable.printStackTrace();
            }
        } else {
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        System.loadLibrary("opr");
                        mIsLoaded = true;
                    } catch (Throwable throwable) {
                        mIsLoaded = false;
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

}
