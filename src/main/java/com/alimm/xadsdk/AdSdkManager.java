package com.alimm.xadsdk;

import android.content.Context;

import com.alimm.xadsdk.base.expose.ExposeManager;
import com.alimm.xadsdk.base.ut.IUserTracker;
import com.alimm.xadsdk.base.ut.TraceUserTracker;

/**
 * Entry of the ad sdk: holds the app context, the settings, the tracker and the exposure manager.
 */
public class AdSdkManager {
    private static volatile AdSdkManager sInstance;

    private Context mAppContext;
    private AdSdkConfig mConfig = new AdSdkConfig();
    private TraceUserTracker mUserTracker = new TraceUserTracker(null);
    private final ExposeManager mExposeManager = new ExposeManager();

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        if (sInstance == null) {
            synchronized (AdSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new AdSdkManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, AdSdkConfig config) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (config != null) {
            mConfig = config;
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public AdSdkConfig getConfig() {
        return mConfig;
    }

    public void setUserTracker(IUserTracker userTracker) {
        mUserTracker = new TraceUserTracker(userTracker);
    }

    /** Traces to the tracker set by the app; drops every event while none is set. */
    public TraceUserTracker getUserTracker() {
        return mUserTracker;
    }

    public ExposeManager getExposeManager() {
        return mExposeManager;
    }
}
