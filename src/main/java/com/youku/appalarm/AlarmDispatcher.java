package com.youku.appalarm;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends business alarms: each is logged and counted as a failure of its business type in
 * AppMonitor, the error code and message with the page and extra data appended, and the
 * extension value set for its business type.
 */
public class AlarmDispatcher {
    private static final String TAG = "AlarmDispatcher";
    private static final String POINT = "alarm";
    private static final AlarmDispatcher INSTANCE = new AlarmDispatcher();

    private final Map<String, String> extendValues = new ConcurrentHashMap<>();

    public static AlarmDispatcher getInstance() {
        return INSTANCE;
    }

    public void alarm(String bizType, String errorCode, String errorMsg) {
        alarm(bizType, errorCode, errorMsg, new String[0]);
    }

    /** extras: page name, page spm, extra data 1, request data, extra data 2 to 5, in that order. */
    public void alarm(String bizType, String errorCode, String errorMsg, String... extras) {
        StringBuilder msg = new StringBuilder(errorMsg == null ? "" : errorMsg);
        if (extras != null) {
            for (String extra : extras) {
                if (extra != null && extra.length() > 0) {
                    msg.append(" | ").append(extra);
                }
            }
        }
        String extend = bizType != null ? extendValues.get(bizType) : null;
        if (extend != null && extend.length() > 0) {
            msg.append(" | ").append(extend);
        }
        Log.w(TAG, bizType + " " + errorCode + ": " + msg);
        AppMonitor.Alarm.commitFail(bizType, POINT, errorCode, msg.toString());
    }

    /** Sets the value appended to later alarms of bizType; null clears it. */
    public void setExtendWithType(String bizType, String value) {
        if (bizType == null) {
            return;
        }
        if (value == null) {
            extendValues.remove(bizType);
        } else {
            extendValues.put(bizType, value);
        }
    }
}
