/*
 * Holds the outcome of one network call; error code, message, HTTP status and body are fixed at
 * construction, and only the success flag is set afterwards.
 */
package com.alimm.xadsdk.base.net;

/**
 * Result of one network call: error, HTTP status and body.
 */
public class AdNetResponse {
    private final int mErrorCode;
    private final String mErrorMessage;
    private final int mResponseCode;
    private final byte[] mBytes;
    /**
     * Starts false and changes only through setCallSucceed, so a response counts as succeeded only
     * once a caller marks it.
     */
    private boolean mCallSucceed;

    public AdNetResponse(int errorCode, String errorMessage, int responseCode, byte[] bytes) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mResponseCode = responseCode;
        mBytes = bytes;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public boolean isCallSucceed() {
        return mCallSucceed;
    }

    public void setCallSucceed(boolean callSucceed) {
        mCallSucceed = callSucceed;
    }
}
