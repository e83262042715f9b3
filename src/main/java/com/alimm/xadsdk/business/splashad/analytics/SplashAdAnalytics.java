package com.alimm.xadsdk.business.splashad.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.alimm.xadsdk.base.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 开屏素材统计: keeps the time of the last splash request and the creatives of the latest
 * response ("today's assets", which cache trimming keeps), and logs each asset's cache state.
 */
public class SplashAdAnalytics {
    private static final String TAG = "SplashAdAnalytics";
    private static final String SP_NAME = "splash_ad_analytics";
    private static final String KEY_REQUEST_TIME = "request_time";
    private static final String KEY_CREATIVES = "creatives";

    private static final SplashAdAnalytics sInstance = new SplashAdAnalytics();

    private SharedPreferences mPrefs;
    private final Set<String> mTodayCreatives = new HashSet<>();

    public static SplashAdAnalytics getInstance() {
        return sInstance;
    }

    /**
     * Loads the stored creatives; later calls do nothing.
     */
    public synchronized void init(Context context) {
        if (mPrefs == null && context != null) {
            mPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            mTodayCreatives.addAll(mPrefs.getStringSet(KEY_CREATIVES, new HashSet<String>()));
        }
    }

    public long getAdRequestTime(Context context) {
        init(context);
        return mPrefs != null ? mPrefs.getLong(KEY_REQUEST_TIME, 0) : 0;
    }

    public void recordRequestTime(Context context, long time) {
        init(context);
        if (mPrefs != null) {
            mPrefs.edit().putLong(KEY_REQUEST_TIME, time).apply();
        }
    }

    /**
     * A new response starts caching: the creatives of the previous one are forgotten.
     */
    public synchronized void markCacheStart(Context context) {
        init(context);
        mTodayCreatives.clear();
        save();
    }

    public synchronized void recordCreativeName(String name) {
        if (name != null && mTodayCreatives.add(name)) {
            save();
        }
    }

    public synchronized boolean isTodayAsset(String name) {
        return mTodayCreatives.contains(name);
    }

    public void recordCreativeCache(Context context, String name, int state) {
        LogUtils.d(TAG, "recordCreativeCache: name = " + name + ", state = " + state);
    }

    /**
     * State: 0 queued, 2 cached, 1 missing after download, 3 deleted as expired, 4 deleted as the
     * cache was full.
     */
    public void recordAssetState(Context context, String name, int state) {
        LogUtils.d(TAG, "recordAssetState: name = " + name + ", state = " + state);
    }

    private void save() {
        if (mPrefs != null) {
            mPrefs.edit().putStringSet(KEY_CREATIVES, new HashSet<>(mTodayCreatives)).apply();
        }
    }
}
