/*
 * Listens for connectivity broadcasts and calls the listener's on3g whenever the active network is
 * connected and is not Wi-Fi; other actions, or a null listener, are ignored.
 */
package com.dalroria.android.playback.plugin.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the device's connection changes to mobile data.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void on3g();
    }

    private final NetworkChangeListener listener;

    public NetworkReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no system service or no active network, info stays null and nothing is reported.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Any connected type other than Wi-Fi counts, not only mobile data.
        if (info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI) {
            listener.on3g();
        }
    }
}
