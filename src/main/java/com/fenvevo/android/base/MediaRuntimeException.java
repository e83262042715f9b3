package com.fenvevo.android.base;

/** A media job failed where no checked exception can be thrown. */
public class MediaRuntimeException extends RuntimeException {
    public MediaRuntimeException(String message) {
        super(message);
    }
}
