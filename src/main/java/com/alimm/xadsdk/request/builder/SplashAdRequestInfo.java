/*
 * Holds the settings of one splash ad request: request type, cold-start flag, cache list,
 * pre-request id, retry count, and connect and read timeouts. Each setter logs the new value when
 * debug logging is on and returns this, so calls can be chained. No setter checks its argument.
 */
package com.alimm.xadsdk.request.builder;

import com.alimm.xadsdk.base.utils.LogUtils;

/**
 * 开屏请求类，实时/预请求/缓存请求。
 *
 */
public class SplashAdRequestInfo extends RequestInfo {
    /**
     * Log tag used by the setters.
     */
    private static final String TAG = "SplashAdRequestInfo";

    /**
     * 预加载
     */
    public static final int REQUEST_TYPE_SYNC_PRE = 2;
    /**
     * 实时
     */
    public static final int REQUEST_TYPE_SYNC_RT = 1;
    /**
     * 普通
     */
    public static final int REQUEST_TYPE_SYNC_REGULAR = 100;

    // 建议超时时间
    private static final int DEFAULT_CONNECTION_TIMEOUT = 5000;
    private static final int DEFAULT_READ_TIMEOUT = 5000;
    /**
     * 1:实时;2:预加载;100:普通
     */
    private int mRequestType = REQUEST_TYPE_SYNC_PRE;
    /**
     * 是否是冷启动
     */
    private boolean mIsColdStart = true;
    /**
     * 缓存列表，可以为空
     */
    private String mCacheList = "";

    /**
     * 请求ID
     */
    private String mPreRequestId = "";

    /**
     * 重试次数
     */
    private int mRetryTimes = 0;
    /**
     * 网络请求连接超时时长，单位：ms
     */
    private int mConnectTimeout = 5000;
    /**
     * 网络请求数据读取超时时长，单位：ms
     */
    private int mReadTimeout = 5000;

    public boolean isColdStart() {
        return mIsColdStart;
    }

    /**
     * The flag defaults to true, so an info that never calls this is treated as a cold start.
     */
    public SplashAdRequestInfo setColdStart(boolean isColdStart) {
        mIsColdStart = isColdStart;
        return this;
    }

    public int getRequestType() {
        return mRequestType;
    }

    /**
     * The value is stored as given, without checking it against the REQUEST_TYPE constants. The
     * default is REQUEST_TYPE_SYNC_PRE.
     */
    public SplashAdRequestInfo setRequestType(int requestType) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "setRequestType: requestType = " + requestType);
        }
        mRequestType = requestType;
        return this;
    }

    public String getCacheList() {
        return mCacheList;
    }

    /**
     * The default is an empty string. A null passed here is stored as null, so readers may see
     * either.
     */
    public SplashAdRequestInfo setCacheList(String cacheList) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "setCacheList: cacheList = " + cacheList);
        }
        mCacheList = cacheList;
        return this;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    /**
     * The value is in milliseconds and defaults to 5000. Zero or negative values are stored
     * unchanged.
     */
    public SplashAdRequestInfo setConnectTimeout(int connectTimeout) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "setConnectTimeout: connectTimeout = " + connectTimeout);
        }
        mConnectTimeout = connectTimeout;
        return this;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    /**
     * The value is in milliseconds and defaults to 5000, with no range check.
     */
    public SplashAdRequestInfo setReadTimeout(int readTimeout) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "setReadTimeout: readTimeout = " + readTimeout);
        }
        mReadTimeout = readTimeout;
        return this;
    }

    /**
     * Returns this class's own counter, which starts at 0.
     */
    @Override
    public int getRetryTimes() {
        return mRetryTimes;
    }

    /**
     * Returns the splash type, so chained calls keep access to the splash-specific setters.
     */
    @Override
    public SplashAdRequestInfo setRetryTimes(int retryTimes) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "setRetryTimes: retryTimes = " + retryTimes);
        }
        mRetryTimes = retryTimes;
        return this;
    }

    public String getPreRequestId() {
        return mPreRequestId;
    }

    public SplashAdRequestInfo setPreRequestId(String preRequestId) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "setPreRequestId: preRequestId = " + preRequestId);
        }
        mPreRequestId = preRequestId;
        return this;
    }

    /**
     * Lists every field of this class, then appends the base class's string.
     */
    @Override
    public String toString() {
        return "SplashAdRequestInfo{" +
                "mRequestType=" + mRequestType +
                ", mIsColdStart=" + mIsColdStart +
                ", mCacheList='" + mCacheList + '\'' +
                ", mPreRequestId='" + mPreRequestId + '\'' +
                ", mRetryTimes=" + mRetryTimes +
                ", mConnectTimeout=" + mConnectTimeout +
                ", mReadTimeout=" + mReadTimeout +
                "} " + super.toString();
    }
}
