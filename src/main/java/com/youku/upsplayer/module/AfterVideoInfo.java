/*
 * Extends PreVideoInfo without adding any state or behaviour of its own, apart from the static
 * $ipChange hook.
 */
package com.youku.upsplayer.module;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class AfterVideoInfo extends PreVideoInfo {
    public static transient volatile IpChange $ipChange;

    /**
     * No cases are defined, so every method name passed in raises InstantReloadException. That
     * exception is rethrown unchanged.
     */
    public static Object ipc$super(AfterVideoInfo afterVideoInfo, String str, Object... objArr) {
        try {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/youku/upsplayer/module/AfterVideoInfo"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
