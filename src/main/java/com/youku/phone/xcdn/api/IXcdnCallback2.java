package com.youku.phone.xcdn.api;

/**
 * Download callback that also gets the downloaded bytes, chunk by chunk, as they arrive.
 */
public interface IXcdnCallback2 extends IXcdnCallback {
    default void onData(long handle, byte[] data, Object extra) {
    }
}
