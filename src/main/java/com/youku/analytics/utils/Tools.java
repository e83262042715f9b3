/*
 * Stateless helpers that read the current connection and display size from the given Context on
 * each call; nothing is cached. A null context throws.
 */
package com.youku.analytics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/** Device helpers for analytics records. */
public class Tools {

    /** Type name of the active network ("WIFI", "MOBILE", ...), or "" when offline or unknown. */
    public static String getNetworkType(Context context) {
        // Reading network info needs the network-state permission. Without it the
        // SecurityException is caught and the type reads as "".
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            // A mobile connection reports its subtype, such as "LTE". Any other connection, or a
            // mobile one with an empty subtype, reports its type name, such as "WIFI" or "MOBILE".
            if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null
                    && info.getSubtypeName().length() > 0) {
                return info.getSubtypeName();
            }
            return info.getTypeName();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The size comes from the current display metrics, in pixels, so width and height swap when
     * the screen rotates.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
