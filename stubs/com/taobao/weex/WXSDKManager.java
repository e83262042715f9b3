// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Weex's shared services: the UI thread and the registered adapters. */
public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    /**
     * Starts as an adapter that only logs the type and timings to logcat; in Weex the tracking
     * adapter is null until the app sets one.
     */
    private IWXUserTrackAdapter userTrackAdapter = new IWXUserTrackAdapter() {
        @Override
        public void commit(android.content.Context context, String eventId, String type,
                com.taobao.weex.common.WXPerformance perf, Map<String, java.io.Serializable> params) {
            android.util.Log.d("WXUserTrack", type + " " + perf);
        }
    };

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public static WXSDKManager a_6() {
        return INSTANCE;
    }

    public void postOnUiThread(Runnable r, long delayMillis) {
        main.postDelayed(r, delayMillis);
    }

    public IWXUserTrackAdapter getIWXUserTrackAdapter() {
        return userTrackAdapter;
    }

    public void setIWXUserTrackAdapter(IWXUserTrackAdapter adapter) {
        if (adapter != null) {
            userTrackAdapter = adapter;
        }
    }

    public void registerInstance(WXSDKInstance instance) {
        instances.put(instance.getInstanceId(), instance);
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instances.get(instanceId);
    }

    /** The instance of this id, or null. */
    public WXSDKInstance a(String instanceId) {
        return getSDKInstance(instanceId);
    }
}
