/*
 * Reports the connected Wi-Fi network's SSID and BSSID through one shared instance, gated the same
 * way as the telephony getters: block mode returns "", cache mode serves a non-empty KeyCache
 * entry, and otherwise the value is read through WifiConnectionInfo and WifiAddressInfo, but only
 * while the active network is Wi-Fi. A non-empty framework read is stored in KeyCache under "SSID"
 * or "BSSID". The MAC getter returns a fixed string without any of these checks.
 */
package com.youku.limitedinfo.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.youku.limitedinfo.Constant;
import com.youku.limitedinfo.LimitedSDK;
import com.youku.limitedinfo.api.WifiInfoApi;

import java.util.concurrent.atomic.AtomicBoolean;

public class WifiInfoImpl extends ApiBase implements WifiInfoApi {
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Constant.sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    private static AtomicBoolean sRegistered = new AtomicBoolean(false);

    /**
     * Lazy holder: the single instance is built on the first getInstance call.
     */
    private static class WifiInstanceHolder {
        private static final WifiInfoImpl INSTANCE = new WifiInfoImpl();
    }

    public static WifiInfoImpl getInstance() {
        return WifiInstanceHolder.INSTANCE;
    }

    @Override
    public String getSSID() {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("WifiInfoImpl", "getSSID in block mode");
            return "";
        }

        if (LimitedSDK.INSTANCE.mCacheMode) {
            String SSID = (String) KeyCache.getInstance().getKeyFromCache("SSID", "");
            if (!TextUtils.isEmpty(SSID)) {
                Log.d("WifiInfoImpl", "getSSID value from cache:" + SSID);
                return SSID;
            }
        }

        // Checked after the cache, so a cached SSID is still returned while the device is off
        // Wi-Fi, while a fresh read happens only on Wi-Fi.
        if(!isWifi()) {
            return "";
        }

        String SSID = "";
        try {
            final WifiManager wifiMan = (WifiManager) mApplication.getSystemService(Context.WIFI_SERVICE);
            // The SSID is read only when connection info exists and the SSID is non-empty.
            // SecurityException is rethrown, and any other failure is printed and leaves SSID as
            // "".
            if (com.youku.limitedinfo.sdk.WifiConnectionInfo.getConnectionInfo() != null
                    && !TextUtils.isEmpty(com.youku.limitedinfo.sdk.WifiAddressInfo.getSSID())) {
                SSID = trimQuotes(com.youku.limitedinfo.sdk.WifiAddressInfo.getSSID());
            }
        } catch (java.lang.SecurityException e) {
            throw e;
        } catch (java.lang.Throwable t) {
            t.printStackTrace();
        }

        Log.d("WifiInfoImpl", "getSSID value from framework:" + SSID);
        if (!TextUtils.isEmpty(SSID)) {
            KeyCache.getInstance().setKeyToCache("SSID", SSID);
            return SSID;
        }

        return "";
    }

    /**
     * True only when there is an active network and its type is TYPE_WIFI; with no active network
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isWifi() {
        ConnectivityManager c = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = c.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Strips at most one leading and one trailing double quote, each independently. For example
     * "\"home\"" becomes home and "\"x" becomes x, a lone "\"" becomes "", and null or "" gives
     * "".
     */
    public static String trimQuotes(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.startsWith("\"")) {
            str = str.substring(1);
        }
        if (str.endsWith("\"")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    public String getBSSID() {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("WifiInfoImpl", "getBSSID in block mode");
            return "";
        }

        if (LimitedSDK.INSTANCE.mCacheMode) {
            String BSSID = (String) KeyCache.getInstance().getKeyFromCache("BSSID", "");
            if (!TextUtils.isEmpty(BSSID)) {
                Log.d("WifiInfoImpl", "getBSSID value from cache:" + BSSID);
                return BSSID;
            }
        }

        // As in getSSID, a cached BSSID is served even off Wi-Fi, but a fresh read requires Wi-Fi.
        if(!isWifi()) {
            return "";
        }


        String BSSID = "";
        try {
            final WifiManager wifiMan = (WifiManager) mApplication.getSystemService(Context.WIFI_SERVICE);
            if (com.youku.limitedinfo.sdk.WifiConnectionInfo.getConnectionInfo() != null
                    && !TextUtils.isEmpty(com.youku.limitedinfo.sdk.WifiAddressInfo.getBSSID())) {
                // The BSSID is kept without quote trimming; emptyIfNull only normalizes null to
                // "".
                BSSID = emptyIfNull(com.youku.limitedinfo.sdk.WifiAddressInfo.getBSSID());
            }
        } catch (java.lang.SecurityException e) {
            throw e;
        } catch (java.lang.Throwable t) {
            t.printStackTrace();
        }

        Log.d("WifiInfoImpl", "getBSSID value from framework:" + BSSID);
        if (!TextUtils.isEmpty(BSSID)) {
            KeyCache.getInstance().setKeyToCache("BSSID", BSSID);
            return BSSID;
        }

        return "";
    }

    /**
     * Both null and "" map to "", and any other string is returned unchanged.
     */
    public static String emptyIfNull(final String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * Ignores block and cache modes and never queries WifiManager; every call returns the same
     * constant.
     */
    @Override
    public String getMacAddress() throws SecurityException {
        final String value = "00:00:00:00:00:00";
        return value;
    }

}
