/*
 * Reads the current Wi-Fi SSID and BSSID, and returns a caller-supplied default when no valid
 * value is obtained. On API level 27 the SSID comes from the active network's extra info. In every
 * other case, both values are read only when the connection info shows the supplicant in the
 * COMPLETED state, through the WifiConnectionInfo and WifiAddressInfo helpers. Exceptions are
 * logged and also lead to the default.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.youku.limitedinfo.sdk.WifiAddressInfo;
import com.youku.limitedinfo.sdk.WifiConnectionInfo;

public class WifiInfoUtils {
    /**
     * Obtained once at class load from the application context, so AppContext must already hold a
     * context by then.
     */
    private static final WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    private static final ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    public static String getSSID() {
        return getSsidOrDefault("NO_WIFI_SSID");
    }

    public static String getSsidOrDefault(String defSsid) {
        String rs = null;
        try {
            // Only on API 27, and only with an active network, the SSID is taken from that
            // network's extra info. This path makes no supplicant check.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                    && connectivityManager.getActiveNetworkInfo() != null) {
                rs = connectivityManager.getActiveNetworkInfo().getExtraInfo();
            } else {
                WifiInfo info = WifiConnectionInfo.getConnectionInfo();
                if (info == null) {
                    Logger2.w("", "null wifi connection info");
                } else if (info.getSupplicantState() != SupplicantState.COMPLETED) {
                    Logger2.w("", "unexpected supplicant state: " + info.getSupplicantState());
                } else {
                    rs = WifiAddressInfo.getSSID();
                    StrUtil.isValidStr(rs);
                }
            }
        } catch (Exception e) {
            Logger2.e("", "get ssid exception: " + e);
        }

        // Null, or any value that StrUtil rejects, is replaced by the default and logged.
        if (!StrUtil.isValidStr(rs)) {
            rs = defSsid;
            Logger2.e("", "failed to get wifi ssid");
        }
        return rs;
    }

    public static String getBSSID() {
        return getBssidOrDefault("NO_WIFI_BSSID");
    }

    public static String getBssidOrDefault(String defBssid) {
        String rs = null;
        try {
            // Same flow as getSsidOrDefault, but without the API 27 branch.
            WifiInfo info = WifiConnectionInfo.getConnectionInfo();
            if (info == null) {
                Logger2.w("", "null wifi connection info");
            } else if (info.getSupplicantState() != SupplicantState.COMPLETED) {
                Logger2.w("", "unexpected supplicant state: " + info.getSupplicantState());
            } else {
                rs = WifiAddressInfo.getBSSID();
                StrUtil.isValidStr(rs);
            }
        } catch (Exception e) {
            Logger2.e("", "get bssid exception: " + e);
        }

        if (!StrUtil.isValidStr(rs)) {
            rs = defBssid;
            Logger2.e("", "failed to get wifi bssid");
        }
        return rs;
    }
}
