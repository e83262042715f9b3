package com.fenvevo.android.base;

/** A media job could not run as asked. */
public class MediaException extends RuntimeException {
    public MediaException(String message) {
        super(message);
    }
}
