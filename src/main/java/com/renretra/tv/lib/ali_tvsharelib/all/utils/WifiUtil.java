/*
 * Reads the current Wi-Fi SSID through a WifiManager taken from SharelibCtx when the class loads.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.renretra.tv.lib.ali_tvsharelib.SharelibCtx;

@SuppressWarnings("unused")
public class WifiUtil
{
    /**
     * Taken once at class initialization, so SharelibCtx.init must run before WifiUtil is first
     * used.
     */
    final static private WifiManager wifiManager = (WifiManager) SharelibCtx.getAppContext().getSystemService(Context.WIFI_SERVICE);

    public static String getSsid() {
        return getSsidOrDefault("NO_WIFI_SSID");
    }

    public static String getSsidOrDefault(String defaultSsid) {
        String ssid = null;
        try {
            WifiInfo winfo = wifiManager.getConnectionInfo();
            if (null == winfo) {
                LogEx.d("", "null wifi connection info");
            } else {
                // The SSID is returned as WifiInfo.getSSID() gives it, with no trimming.
                ssid = winfo.getSSID();
                StrUtil.isNotEmpty(ssid);
            }
        } catch (Exception e) {
            LogEx.e("", "get ssid exception: " + e);
        }

        // Null or empty falls back to the caller's default; getSsid uses "NO_WIFI_SSID".
        if (!StrUtil.isNotEmpty(ssid)) {
            LogEx.e("", "failed to get wifi ssid");
            ssid = defaultSsid;
        }
        return ssid;
    }
}
