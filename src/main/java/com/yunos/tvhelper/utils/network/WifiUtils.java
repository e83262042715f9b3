/*
 * Reads the SSID and BSSID of the current Wi-Fi connection from the system WifiManager, using the
 * application context, and opens the system Wi-Fi settings screen from a given activity. Both
 * getters catch and log any exception. When StrUtil.isNotEmpty rejects the value, they return a
 * fixed placeholder string instead. No method here throws to its caller.
 */
package com.yunos.tvhelper.utils.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;

@SuppressLint("MissingPermission")
public class WifiUtils {

    /**
     * Returns the SSID exactly as WifiInfo reports it. A null connection info, or an exception
     * from the lookup, leaves ssid null, so the check below decides the result.
     */
    public static String getSSID() {
        final WifiManager wifimanager = (WifiManager) LegoApp.getApplication().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiinfo = null;
        String ssid = null;
        try {
            wifiinfo = wifimanager.getConnectionInfo();

            if (wifiinfo == null) {
                LogEx.d("", "null wifi connection info");
            } else {
                ssid = wifiinfo.getSSID();
                StrUtil.isNotEmpty(ssid);
            }
        } catch (final Exception e) {
            LogEx.e("", "get ssid exception: " + e);
        }

        // The no-info path and the exception path both arrive here with ssid null. Any value
        // rejected by this check is replaced by the placeholder.
        if (!StrUtil.isNotEmpty(ssid)) {
            ssid = "NO_WIFI_SSID";
            LogEx.e("", "failed to get wifi ssid");
        }

        return ssid;
    }

    /**
     * Follows the same steps as getSSID but reads the BSSID, and falls back to "NO_WIFI_BSSID".
     */
    public static String getBSSID() {
        final WifiManager wifimanager = (WifiManager) LegoApp.getApplication().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiinfo = null;
        String bssid = null;
        try {
            wifiinfo = wifimanager.getConnectionInfo();

            if (wifiinfo == null) {
                LogEx.d("", "null wifi connection info");
            } else {
                bssid = wifiinfo.getBSSID();
                StrUtil.isNotEmpty(bssid);
            }
        } catch (final Exception e) {
            LogEx.e("", "get bssid exception: " + e);
        }

        if (!StrUtil.isNotEmpty(bssid)) {
            bssid = "NO_WIFI_BSSID";
            LogEx.e("", "failed to get wifi bssid");
        }

        return bssid;
    }

    /**
     * A failure to start the settings screen is logged and swallowed, for example a null activity
     * or no activity handling ACTION_WIFI_SETTINGS.
     */
    public static void openWifiSettingsActivity(Activity activity){
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            activity.startActivity(intent);
        }catch (Exception e){
            LogEx.e("", "open wifi setting failed: " + e.toString());
        }
    }
}
