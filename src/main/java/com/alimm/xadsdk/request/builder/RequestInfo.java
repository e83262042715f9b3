/*
 * Holds the settings shared by every ad request builder: the context, ad type, HTTP method,
 * callback thread, cookie, timeout and retry count, plus two string maps of extra parameters. The
 * setters return this for chaining and validate nothing. The maps are created with the object and
 * are final, so they are never null. Their getters hand out the live maps, not copies.
 */
package com.alimm.xadsdk.request.builder;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * What every ad request carries: context, ad type, method, threading, cookie and extra params.
 */
public class RequestInfo {
    /**
     * The Context is held by a strong reference for as long as this request object is reachable.
     */
    private Context mContext;
    private int mAdType;
    private boolean mUsePostMethod;
    private boolean mMainThreadCallback;
    private boolean mNeedAddCookie;
    /**
     * Like mRetryTimes below, this is 0 until set.
     */
    private int mTimeout;
    private int mRetryTimes;

    /**
     * HashMap keeps no insertion order, lets a later put on the same key replace the earlier
     * value, and accepts null keys and values.
     */
    private final Map<String, String> mExtraParams = new HashMap<>();
    private final Map<String, String> mExtInfoParams = new HashMap<>();

    /** Extra query params of the request. */
    public Map<String, String> getExtraParams() {
        // Writes through the returned map change this request directly.
        return mExtraParams;
    }

    public RequestInfo addExtraParams(String key, String value) {
        // Adding "k" twice keeps only the second value.
        mExtraParams.put(key, value);
        return this;
    }

    /** Params sent inside the request's ext info. */
    public Map<String, String> getExtInfoParams() {
        return mExtInfoParams;
    }

    public RequestInfo addExtInfoParams(String key, String value) {
        mExtInfoParams.put(key, value);
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public RequestInfo setContext(Context context) {
        mContext = context;
        return this;
    }

    public int getAdType() {
        return mAdType;
    }

    public RequestInfo setAdType(int adType) {
        mAdType = adType;
        return this;
    }

    public boolean isUsePostMethod() {
        return mUsePostMethod;
    }

    public RequestInfo setUsePostMethod(boolean usePostMethod) {
        mUsePostMethod = usePostMethod;
        return this;
    }

    public boolean isMainThreadCallback() {
        return mMainThreadCallback;
    }

    public RequestInfo setMainThreadCallback(boolean mainThreadCallback) {
        mMainThreadCallback = mainThreadCallback;
        return this;
    }

    public boolean isNeedAddCookie() {
        return mNeedAddCookie;
    }

    public RequestInfo setNeedAddCookie(boolean needAddCookie) {
        mNeedAddCookie = needAddCookie;
        return this;
    }

    /** Timeout of the request in ms; 0 takes the network's default. */
    public int getTimeout() {
        return mTimeout;
    }

    public RequestInfo setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public RequestInfo setRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
        return this;
    }

    @Override
    public String toString() {
        // The context appears through its own toString, and neither parameter map is printed.
        return "RequestInfo{context=" + mContext + ", adType=" + mAdType + ", usePostMethod=" + mUsePostMethod + ", mainThreadCallback=" + mMainThreadCallback + ", needAddCookie=" + mNeedAddCookie + ", timeout=" + mTimeout + ", retryTimes=" + mRetryTimes + "}";
    }
}
