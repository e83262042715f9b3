package com.youku.appalarm;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Sends business alarms: each is logged and counted as a failure of its business type in
 * AppMonitor, the error code and message with the page and extra data appended.
 */
public class AlarmDispatcher {
    private static final String TAG = "AlarmDispatcher";
    private static final String POINT = "alarm";
    private static final AlarmDispatcher INSTANCE = new AlarmDispatcher();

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
        Log.w(TAG, bizType + " " + errorCode + ": " + msg);
        AppMonitor.Alarm.commitFail(bizType, POINT, errorCode, msg.toString());
    }
}
