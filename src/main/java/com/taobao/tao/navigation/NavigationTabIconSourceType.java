/*
 * Lists the two sources a navigation tab icon can come from: a drawable or a URL.
 */
package com.taobao.tao.navigation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum NavigationTabIconSourceType {
    DRAWABLE,
    URL;
    public static transient volatile IpChange $ipChange;

    /**
     * No method name is matched here, so every call ends in an InstantReloadException that carries
     * the requested name and its hash code.
     */
    public static Object ipc$super(NavigationTabIconSourceType type, String str, Object... args) {
        try {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tao/navigation/NavigationTabIconSourceType"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The cast to T is unchecked, so the throwable is thrown as it is, checked or not, without
     * being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
