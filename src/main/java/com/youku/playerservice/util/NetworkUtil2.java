/*
 * Reports the active network's state from ConnectivityManager. Each method catches every
 * Throwable, so a missing permission or a null context gives false instead of an exception.
 */
package com.youku.playerservice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil2 {

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();

            // Needs an active network that is actually connected, not just one that is present.
            return (info != null) && info.isConnected();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMobileNetwork(Context context) {

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Only the network type is compared, not whether it is connected. TYPE_MOBILE excludes
            // the other mobile subtypes, and isWifiNetwork below works the same way.
            return (info != null) && (info.getType() == ConnectivityManager.TYPE_MOBILE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWifiNetwork(Context context) {

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
