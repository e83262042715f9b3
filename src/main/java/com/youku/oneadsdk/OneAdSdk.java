package com.youku.oneadsdk;

import android.content.Context;

import com.youku.oneadsdk.base.ut.IUserTracker;
import com.youku.oneadsdk.base.ut.UserTrackerWrapper;

/**
 * Entry of the one-ad sdk: holds the app context and the tracker once the app has started it.
 */
public class OneAdSdk {
    private static final OneAdSdk INSTANCE = new OneAdSdk();

    private volatile boolean mInit;
    private Context mAppContext;
    private IUserTracker mTracker = new UserTrackerWrapper(null);
    private final OneAdSdkConfig mConfig = new OneAdSdkConfig();

    public static OneAdSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, IUserTracker tracker) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mTracker = new UserTrackerWrapper(tracker);
        mInit = true;
    }

    public boolean hasInit() {
        return mInit;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public OneAdSdkConfig getConfig() {
        return mConfig;
    }

    /** The app's tracker; drops every event until the sdk is started. */
    public IUserTracker getTracker() {
        return mTracker;
    }
}
