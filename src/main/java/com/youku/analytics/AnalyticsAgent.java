package com.youku.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** The app's tracking entry points, sent through AnalyticsTracker. */
public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";
    private static final int EVENT_CUSTOM = 19999;
    private static volatile String sUserId;

    /** Tracks under the signed-in user from now on. */
    public static void a(Context context, String userId) {
        sUserId = userId;
    }

    /** A page view of the activity under pageName. */
    public static void a(Activity activity, String pageName) {
        AnalyticsTracker.startSessionForUt(activity, pageName, null, null);
    }

    /** A custom event of the activity's page. */
    public static void a(Activity activity, String eventName, String eventValue) {
        String page = activity != null ? activity.getClass().getSimpleName() : null;
        utCustomEvent(page, EVENT_CUSTOM, eventName, eventValue, null, withUser(null, sUserId));
    }

    /** A custom event with its page and arguments (each may be null) and values. */
    public static void a(Context context, String page, String arg2, String arg3, String eventId, String userId,
                         Map<String, String> kvs) {
        utCustomEvent(page, EVENT_CUSTOM, eventId, arg2, arg3, withUser(kvs, userId));
    }

    public static void onKillProcess(Context context, String userId) {
        Log.d(TAG, "process killed, user " + userId);
    }

    public static void utCustomEvent(String page, int eventId, String arg1, String arg2, String arg3,
                                     Map<String, String> args) {
        AnalyticsTracker.utCustomEvent(page, eventId, arg1, arg2, arg3, args);
    }

    private static Map<String, String> withUser(Map<String, String> kvs, String userId) {
        Map<String, String> args = new HashMap<>();
        if (kvs != null) {
            args.putAll(kvs);
        }
        if (userId != null) {
            args.put("userId", userId);
        }
        return args;
    }
}
