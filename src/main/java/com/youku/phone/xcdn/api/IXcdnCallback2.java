package com.youku.phone.xcdn.api;

import com.youku.phone.xcdnengine.XcdnEngine;

/**
 * Download callback that also gets the downloaded bytes, chunk by chunk, as they arrive.
 */
public interface IXcdnCallback2 extends XcdnEngine.Callback {
    default void onData(long handle, byte[] data, Object extra) {
    }
}
