/*
 * Decides once, on first use, whether the non-Wi-Fi tip toast shows, and only a stored preference
 * of 0 turns it off.
 */
package com.youku.player2.plugin.cellular.data;

import com.youku.service.utils.NetworkUtils2;

public class NonWifiTipToast {

    private static boolean tipToastEnabled = computeTipToastEnabled();

    private static boolean computeTipToastEnabled() {

        String preference = NetworkUtils2.getPreference("PREF_KEY_NON_WIFI_TIP_TOAST");
        if ("1".equals(preference)) {// 局部设置：非wifi提示！
            return true;
        } else if ("0".equals(preference)) {// 局部设置：非wifi不提示！
            return false;
        }
        return true;
    }

    public static boolean isTipToastEnabled() {
        return tipToastEnabled;
    }
}
