// Stand-in for the analytics SDK's network helpers (outside code, not served by any registry).
package com.alibaba.analytics.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** The Wi-Fi MAC address: not read, so the placeholder Android itself answers. */
    public static String k(Context context) {
        return "02:00:00:00:00:00";
    }

    /** Whether a network is connected. */
    public static boolean o(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
