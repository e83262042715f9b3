package com.youku.safekit.ckey;

/** Signing failed; carries the security component's error code. */
public class CKeyException extends Exception {
    private final int errorCode;

    public CKeyException(Throwable cause, int errorCode) {
        super(cause != null ? cause.getMessage() : null, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
