// Stand-in for the old security SDK's set-up (security guard; outside code, not served by any registry).
package com.taobao.securityjni;

import android.content.ContextWrapper;

public class GlobalInit {

    private static volatile String appKey;

    public static void SetGlobalAppKey(String key) {
        appKey = key;
    }

    /** Loads the native security library; it is not available here. */
    public static void GlobalSecurityInitAsyncSo(ContextWrapper context) {
        throw new UnsupportedOperationException("security guard not available");
    }
}
