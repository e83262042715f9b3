/*
 * Classifies the active network as ConnectivityManager.TYPE_WIFI, TYPE_MOBILE or -1.
 * getNetworkType chooses the path by SDK level. From Android 10 (Q) onward it reads
 * NetworkCapabilities, and that path falls back to the NetworkInfo path whenever the active
 * network or its capabilities come back null. Below Q only the NetworkInfo path runs.
 */
package com.yc.module.upload.file;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NetworkUtil2 {
    private NetworkUtil2() {
    }

    public static final int getNetworkType(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //android 10
            return getNetworkTypeLegacy(context);
        }
        else {
            return getNetworkTypeModern(context);
        }
    }

    /**
     * Annotated for M, but getNetworkType only reaches it on Q and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static final int getNetworkTypeModern(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null ){
            // Without a ConnectivityManager neither path can work, so this returns -1 directly
            // instead of falling back.
            return -1;
        }
        final Network net = cm.getActiveNetwork();
        if (net != null){
            final NetworkCapabilities capabilities = cm.getNetworkCapabilities(net);
            if (capabilities == null){
                //如果获取不到，试用传统的方式处理
                return getNetworkTypeLegacy(context);
            }

            // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular transports
            // counts as TYPE_WIFI.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                return ConnectivityManager.TYPE_WIFI;
            }
            else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                return ConnectivityManager.TYPE_MOBILE;
            }
            else {
                // Other transports, such as Ethernet, report -1 just like having no network.
                return -1;
            }
        }else {
            //获取不到 active network 时使用传统的方式处理
            return getNetworkTypeLegacy(context);
        }
    }

    public static final int getNetworkTypeLegacy(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        // An absent or not-yet-connected network gives -1, and so does any type other than Wi-Fi
        // or mobile.
        if (info != null && info.isConnected()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return ConnectivityManager.TYPE_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return ConnectivityManager.TYPE_MOBILE;
                default:
                    return -1;
            }
        }
        return -1;
    }
}
