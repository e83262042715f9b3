package com.youku.oneadsdk.request.builder;

import android.content.Context;

/**
 * Common part of an ad request: the context whose cookies go along, GET or POST, the timeout and
 * an optional JSON body.
 */
public class RequestInfo {

    private Context mContext;
    private boolean mUsePostMethod;
    private int mTimeout = 5000;
    private String mBody;

    public Context getContext() {
        return mContext;
    }

    public RequestInfo setContext(Context context) {
        mContext = context;
        return this;
    }

    public boolean isUsePostMethod() {
        return mUsePostMethod;
    }

    public RequestInfo setUsePostMethod(boolean usePostMethod) {
        mUsePostMethod = usePostMethod;
        return this;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public RequestInfo setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public String getBody() {
        return mBody;
    }

    public RequestInfo setBody(String body) {
        mBody = body;
        return this;
    }

    @Override
    public String toString() {
        return "RequestInfo{usePost=" + mUsePostMethod + ", timeout=" + mTimeout + "}";
    }
}
