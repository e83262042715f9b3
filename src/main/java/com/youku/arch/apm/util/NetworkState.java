/*
 * Reports whether any network is currently connected by scanning every NetworkInfo from a
 * ConnectivityManager. The manager is fetched from the APM application on first use and cached in
 * a static field. Any failure yields false.
 */
package com.youku.arch.apm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youku.arch.apm.core.APM;

public final class NetworkState {
    /**
     * 网络连接管理对象，用于获取网络信息
     */
    private static ConnectivityManager mConnectivityManager = null;

    private static ConnectivityManager getConnectivityManager() {
        if (mConnectivityManager == null) {
            // Needs APM to be initialized; before that, getApplication returns null and the
            // resulting NullPointerException is caught in hasInternet, which then returns false.
            mConnectivityManager = (ConnectivityManager) APM.instance.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mConnectivityManager;
    }

    /**
     * 判断网络是否可用
     *
     * @return true or false.
     */

    public static boolean hasInternet() {
        try {
            ConnectivityManager cManager = getConnectivityManager();

            // Without a connectivity service, no network can be checked, so the answer is false.
            if (cManager == null) {
                Logger2.error("NetWorkState", "Unavailable");
                return false;
            }
            NetworkInfo[] allNetworkInfo = cManager.getAllNetworkInfo();

            if (allNetworkInfo != null) {
                for (NetworkInfo networkInfo : allNetworkInfo) {

                    // The first entry in CONNECTED state is enough; an empty or null array falls
                    // through to false.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {

                        Logger2.error("NetWorkState", "Available");

                        return true;
                    }
                }
            }

        } catch (Throwable e) {
            // Any exception, including one from an uninitialized application, ends in false below.
            e.printStackTrace();
        }
        return false;
    }
}
