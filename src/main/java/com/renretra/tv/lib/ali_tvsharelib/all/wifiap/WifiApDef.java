/*
 * Holds the Wi-Fi hotspot state codes and the state-change broadcast action. At class load it
 * reads them from hidden WifiManager constants by reflection, and keeps built-in defaults for any
 * lookup that fails. WifiApStat maps a raw state value to an enum using those codes. WifiApManager
 * reports states through IWifiApStatListener, and it also uses the shared wifiManager here for its
 * own reflective calls.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.wifiap;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ReflectUtil;

public class WifiApDef {
    /**
     * Package-visible so that WifiApManager can invoke hidden methods on the same instance.
     */
    static final WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    public interface IWifiApStatListener {
        void onWifiApStatChange(WifiApStat stat);
    }

    /**
     * Action string for WifiApManager's receiver filter. It keeps this literal if the reflective
     * read fails.
     */
    static String stateChangedAction = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * Fallback codes. Each one is replaced by its reflected constant when that constant is found.
     */
    private static int stateDisabling = 10;
    private static int stateDisabled = 11;
    private static int stateEnabling = 12;
    private static int stateEnabled = 13;
    private static int stateFailed = 14;
    static {
        // read the hidden WifiManager constants by reflection, keeping the defaults above on failure
        try {
            // Each constant is read in its own try block, so one missing field does not stop the
            // other lookups.
            stateDisabling = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_DISABLING");
        } catch (IllegalAccessException | NoSuchFieldException ignore) {
            Logger2.e("", "get WIFI_AP_STATE_DISABLING failed");
        }
        try {
            stateDisabled = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_DISABLED");
        } catch (IllegalAccessException | NoSuchFieldException ignore) {
            Logger2.e("", "get WIFI_AP_STATE_DISABLED failed");
        }
        try {
            stateEnabling = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_ENABLING");
        } catch (IllegalAccessException | NoSuchFieldException ignore) {
            Logger2.e("", "get WIFI_AP_STATE_ENABLING failed");
        }
        try {
            stateEnabled = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_ENABLED");
        } catch (IllegalAccessException | NoSuchFieldException ignore) {
            Logger2.e("", "get WIFI_AP_STATE_ENABLED failed");
        }
        try {
            stateFailed = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_FAILED");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger2.e("", "get WIFI_AP_STATE_FAILED failed");
        }
        try {
            stateChangedAction = ReflectUtil.getStringField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_CHANGED_ACTION");
        } catch (IllegalAccessException | NoSuchFieldException ignore) {
            Logger2.e("", "get WIFI_AP_STATE_CHANGED_ACTION failed");
        }
        // Logs the values actually in use, whether reflected or default.
        Logger2.i("", "WIFI_AP_STATE_DISABLING: " + stateDisabling);
        Logger2.i("", "WIFI_AP_STATE_DISABLED: " + stateDisabled);
        Logger2.i("", "WIFI_AP_STATE_ENABLING: " + stateEnabling);
        Logger2.i("", "WIFI_AP_STATE_ENABLED: " + stateEnabled);
        Logger2.i("", "WIFI_AP_STATE_FAILED: " + stateFailed);
        Logger2.i("", "WIFI_AP_STATE_CHANGED_ACTION: " + stateChangedAction);
    }

    public enum WifiApStat {
        DISABLING, DISABLED, ENABLING, ENABLED, FAILED, UNKNOWN;

        /**
         * Checks the codes in order from DISABLING to FAILED, so if two codes are equal the
         * earlier match wins. A value that matches none of the five gives UNKNOWN.
         */
        static WifiApStat fromVal(int stat) {
            return stateDisabling == stat ? DISABLING
                    : stateDisabled == stat ? DISABLED
                    : stateEnabling == stat ? ENABLING
                    : stateEnabled == stat ? ENABLED
                    : stateFailed == stat ? FAILED
                    : UNKNOWN;
        }
    }
}
