/*
 * Immutable pair of a code and a message. isSuccess is true only for CODE_SUCCESS, so
 * CODE_UNAVAILABLE and every other code count as failure.
 */
package com.alimm.ads.interaction;

/**
 * Outcome of an interaction request: a code (0 for success) and a message.
 */
public class InteractionResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_UNAVAILABLE = -1;

    /**
     * Both are final and set only in the constructor; the message may be null.
     */
    private final int mCode;
    private final String mMessage;

    public InteractionResult(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "InteractionResult{code=" + mCode + ", message=" + mMessage + "}";
    }
}
