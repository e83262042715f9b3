package com.alibaba.wireless.aliprivacy;

/** Thrown for a request the privacy component can't serve, such as an unknown auth type. */
public class ApException extends Exception {
    public ApException(String message) {
        super(message);
    }
}
