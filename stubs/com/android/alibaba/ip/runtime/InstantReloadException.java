// Stand-in for the hot-patch runtime's error for a patched call it can't route (outside code, not served by any
// registry); unchecked, as the generated dispatch methods declare no exceptions.
package com.android.alibaba.ip.runtime;

public class InstantReloadException extends RuntimeException {

    public InstantReloadException(String message) {
        super(message);
    }
}
