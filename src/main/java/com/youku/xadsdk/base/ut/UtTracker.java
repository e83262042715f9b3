/*
 * A process-wide singleton that passes custom hit events to the UT analytics default tracker,
 * either at once or after a delay on the main thread. sendTrack is the single sink. sendTrace and
 * sendTraceWithoutExtras fix the page to xad_trace and the event id to 19999, track implements the
 * IUserTracker interface, and trackBoot waits five seconds before sending.
 */
package com.youku.xadsdk.base.ut;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alimm.xadsdk.base.ut.IUserTracker;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.info.GlobalInfoManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.xadsdk.DebugConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * UT 管理类
 */
public class UtTracker implements IUserTracker {

    // 单例模式
    private static volatile UtTracker instance;

    /**
     * Bound to the main looper, so delayed tracks run on the UI thread whatever thread posted
     * them.
     */
    private Handler mHandler;

    private UtTracker() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    // 双重锁单例
    public static UtTracker getInstance() {
        // The field is volatile, so the second null check inside the lock sees an instance that
        // another thread may have just published.
        if (instance == null) {
            synchronized (UtTracker.class) {
                if (instance == null) {
                    instance = new UtTracker();
                }
            }
        }
        return instance;
    }

    public void trackBoot(String page, String arg1, String arg2) {
        trackBootDelayed(null, 19999, page, arg1, arg2, null);
    }

    public void trackBootDelayed(String referPage, int eventId, String currentPage, String arg1, String arg2, Map<String, String> args) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("AdUtAnalytics", "sendBootAdUt: arg1 = " + arg1);
        }
        // Sent after a 5s delay.
        int delayMillis = 5 * 1000;
        postTrackDelayed(referPage, eventId, currentPage, arg1, arg2, args, delayMillis);
    }

    /**
     * A map passed here is read only when the runnable runs, so changes made to it before then are
     * included in the send.
     */
    public void postTrackDelayed(final String referPage, final int eventId, final String currentPage, final String arg1, final String arg2, final Map<String, String> args, int delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendTrack(referPage, eventId, currentPage, arg1, arg2, args);
            }
        }, delayMillis);
    }

    public void sendTrack(String referPage, int eventId, String currentPage, String arg1, String arg2, Map<String, String> args) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("AdUtAnalytics", "sendUtData: page = " + referPage + ",event = " + eventId + ",arg1 = " + currentPage + ",arg2 = " + arg1 + ",arg3 = " + arg2 + ",args = " + args);
        }
        try {
            Map<String, String> map;

            // A caller's map is used directly, so home_style is added to that same map.
            if (args == null) {
                map = new HashMap<>(2);
            } else {
                map = args;
            }

            String homeStyle = GlobalInfoManager.getInstance().getGlobalInfo("home_style");
            if (!TextUtils.isEmpty(homeStyle)) {
                map.put("home_style", homeStyle);
            }

            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(referPage, eventId, currentPage, arg1, arg2, map);
            // Exceptions from building or sending the hit are logged and not rethrown.
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            LogUtils.d("AdUtAnalytics", "send UT exception.", e);
        }
    }

    /**
     * The trace category goes in the hit's current-page slot, and arg1 and arg2 are passed through
     * unchanged.
     */
    public void sendTrace(String type, String arg1, String arg2, Map<String, String> args) {
        sendTrack("xad_trace", 19999, type, arg1, arg2, args);
    }

    public void sendTraceWithoutExtras(String type, String arg1, String arg2) {
        sendTrack("xad_trace", 19999, type, arg1, arg2, null);
    }

    @Override
    public void track(String referPage, int eventId, String currentPage, String arg1, String arg2, Map<String, String> args) {
        sendTrack(referPage, eventId, currentPage, arg1, arg2, args);
    }
}
