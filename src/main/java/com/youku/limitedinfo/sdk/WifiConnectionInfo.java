/*
 * Gives a null WifiInfo on every call, so callers must null-check it.
 */
package com.youku.limitedinfo.sdk;

import android.net.wifi.WifiInfo;

public class WifiConnectionInfo {
    public static WifiInfo getConnectionInfo() {
        return null;
    }
}
