package com.youku.yktalk.sdk.base.core;

import android.content.Context;

/**
 * Stand-in for the instant-messaging SDK's start-up, which is not in this build: it keeps which
 * device and user the SDK was started for, and connects to no message server.
 */
public class IMSDKInitManager {
    private static final IMSDKInitManager INSTANCE = new IMSDKInitManager();

    private String deviceId;
    private String utdid;
    private String userId;

    public static IMSDKInitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String deviceId, String utdid, String userId) {
        this.deviceId = deviceId;
        this.utdid = utdid;
        this.userId = userId;
    }

    public synchronized void unInit(Context context, String deviceId, String utdid) {
        this.deviceId = null;
        this.utdid = null;
        this.userId = null;
    }
}
