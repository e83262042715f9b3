/*
 * Reports VIP status from a cached preference flag combined with the current login state.
 */
package com.dalroria.android.vip.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.user.UserManager;

public class VipStatusUtil {

    public static synchronized boolean isVip() {
        SharedPreferences preferences = AppInfo2.getApplication()
                .getSharedPreferences("youku_vip_pref", Context.MODE_PRIVATE);

        boolean isLogin = UserManager.getInstance().isLogin();
        // Only a stored value of exactly 1 counts, and a missing key defaults to 0; a cached 1
        // while logged out still yields false.
        return preferences.getInt("vip_is_vip", 0) == 1
                && isLogin;
    }
}
