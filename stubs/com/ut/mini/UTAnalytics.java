// Stand-in for the analytics SDK (outside code, not served by any registry): hands out trackers that log
// and send nothing.
package com.ut.mini;

import android.app.Application;
import android.util.Log;

import com.ut.mini.module.plugin.UTPlugin;
import com.ut.mini.module.plugin.UTPluginMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UTAnalytics {

    private static final String TAG = "UTAnalytics";
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    private final Map<String, UTTracker> trackers = new ConcurrentHashMap<String, UTTracker>();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    /** Same as {@link #getDefaultTracker()}. */
    public UTTracker apu() {
        return defaultTracker;
    }

    public UTTracker getTrackerByAppkey(String appKey) {
        if (appKey == null) {
            return defaultTracker;
        }
        UTTracker tracker = trackers.get(appKey);
        if (tracker == null) {
            tracker = new UTTracker();
            trackers.put(appKey, tracker);
        }
        return tracker;
    }

    /**
     * Only logs the app version here, while the SDK's own method starts its tracking for the given
     * application.
     */
    public void setAppApplicationInstance4sdk(Application application, IUTApplication utApplication) {
        Log.i(TAG, "init for " + (utApplication == null ? null : utApplication.getUTAppVersion()));
    }

    public void updateUserAccount(String userId, String userNick) {
        Log.i(TAG, "updateUserAccount " + userId);
    }

    public void registerPlugin(UTPlugin plugin) {
        UTPluginMgr.getInstance().registerPlugin(plugin);
    }
}
