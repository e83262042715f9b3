// Stand-in for the Alibaba login SDK's analytics adapter (outside code, not served by any registry): analytics are
// not sent from this build, events are only written to the debug log.
package com.ali.user.mobile.log;

import android.app.Activity;
import android.util.Log;

import java.util.Map;
import java.util.Properties;

public class UserTrackAdapter {

    private static final String TAG = "UserTrackAdapter";

    public static void sendUT(String event) {
        Log.d(TAG, event);
    }

    public static void sendUT(String event, Properties properties) {
        Log.d(TAG, event + " " + properties);
    }

    public static void sendUT(String page, String event) {
        Log.d(TAG, page + " " + event);
    }

    public static void sendUT(String page, String event, Properties properties) {
        Log.d(TAG, page + " " + event + " " + properties);
    }

    public static void sendUT(String page, String event, String arg1, Properties properties) {
        Log.d(TAG, page + " " + event + " " + arg1 + " " + properties);
    }

    public static void sendUT(String page, String event, String arg1, String arg2, Properties properties) {
        Log.d(TAG, page + " " + event + " " + arg1 + " " + arg2 + " " + properties);
    }

    public static void sendControlUT(String page, String control) {
        Log.d(TAG, page + " " + control);
    }

    public static void sendControlUT(String page, String control, String spm, Map<String, String> properties) {
        Log.d(TAG, page + " " + control + " " + spm + " " + properties);
    }

    public static void sendControlUT(String page, String control, String spm, String arg,
            Map<String, String> properties) {
        Log.d(TAG, page + " " + control + " " + spm + " " + arg + " " + properties);
    }

    public static void UIShown(String page, String control, String spm) {
        Log.d(TAG, page + " " + control + " " + spm);
    }

    /**
     * This method and both updatePageName overloads do nothing in this stub, so no page is
     * reported as left or renamed. The login SDK's own adapter passes these page events on to its
     * analytics tracker.
     */
    public static void pageDisAppear(Activity activity) {
    }

    public static void updatePageName(Activity activity, String page) {
    }

    public static void updatePageName(Activity activity, String page, String spm) {
    }
}
