/*
 * Holds the settings of one mediation request as a fluent builder: each setter stores its value
 * and returns the same instance, so calls chain, as in new
 * AdRequestInfo().setAdType(t).setTimeout(ms). Unset ints read 0 and unset flags read false. Extra
 * parameters pile up in a map that belongs to the object.
 */
package com.youku.mediationad.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A mediation request: ad type, timeouts, threading and the platform's own request it wraps.
 */
public class AdRequestInfo {
    private int mAdType;
    private int mSubAdType;
    private int mDataType;
    /**
     * Stored as given; no unit or range is checked here.
     */
    private int mTimeout;
    private int mBidTimeout;
    private boolean mUseMainThreadCallback;
    private boolean mUseHighPriorityThread;
    /**
     * Held as a plain Object and passed along without being inspected.
     */
    private Object mRequestInfoObj;
    /**
     * Final and created with the object, so getExtraParams returns this same map for the object's
     * whole life.
     */
    private final Map<String, Object> mExtraParams = new HashMap<>();

    public AdRequestInfo setAdType(int adType) {
        mAdType = adType;
        return this;
    }

    public int getAdType() {
        return mAdType;
    }

    public AdRequestInfo setSubAdType(int subAdType) {
        mSubAdType = subAdType;
        return this;
    }

    public int getSubAdType() {
        return mSubAdType;
    }

    public AdRequestInfo setDataType(int dataType) {
        mDataType = dataType;
        return this;
    }

    public int getDataType() {
        return mDataType;
    }

    public AdRequestInfo setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public AdRequestInfo setBidTimeout(int bidTimeout) {
        mBidTimeout = bidTimeout;
        return this;
    }

    public int getBidTimeout() {
        return mBidTimeout;
    }

    public AdRequestInfo setUseMainThreadCallback(boolean useMainThreadCallback) {
        mUseMainThreadCallback = useMainThreadCallback;
        return this;
    }

    public boolean isUseMainThreadCallback() {
        return mUseMainThreadCallback;
    }

    public AdRequestInfo setUseHighPriorityThread(boolean useHighPriorityThread) {
        mUseHighPriorityThread = useHighPriorityThread;
        return this;
    }

    public boolean isUseHighPriorityThread() {
        return mUseHighPriorityThread;
    }

    public AdRequestInfo setRequestInfoObj(Object requestInfoObj) {
        mRequestInfoObj = requestInfoObj;
        return this;
    }

    public Object getRequestInfoObj() {
        return mRequestInfoObj;
    }

    public AdRequestInfo addExtraParams(String key, Object value) {
        // HashMap put: a repeated key replaces the earlier value, and null keys and values are
        // accepted.
        mExtraParams.put(key, value);
        return this;
    }

    public Map<String, Object> getExtraParams() {
        // Returns the live map, not a copy, so changes made through it show in this request.
        return mExtraParams;
    }
}
