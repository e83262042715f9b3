// Stand-in for the UC crash SDK (crash reporting: logs what it is given) (outside code, not served by any registry).
package com.uc.crashsdk.export;

import android.util.Log;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The crash reporter: custom logs and header values are written to android.util.Log; nothing is sent. */
public class CrashApi {
    private static final String TAG = "CrashApi";
    private static final CrashApi INSTANCE = new CrashApi();
    private final Map<String, String> headers = new ConcurrentHashMap<>();

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public void addHeaderInfo(String key, String value) {
        headers.put(key, String.valueOf(value));
        Log.i(TAG, "header " + key + "=" + value);
    }

    public boolean generateCustomLog(CustomLogInfo info) {
        if (info == null) {
            return false;
        }
        Log.w(TAG, "custom log (" + info.mLogType + ") threads=" + info.mDumpTids + "\n" + info.mData);
        return true;
    }
}
