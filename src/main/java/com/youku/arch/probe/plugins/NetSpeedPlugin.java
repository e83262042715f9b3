/*
 * Sets connected and wifi on a NetCostInfo from the active network, and keeps a text of the result
 * for later reading.
 */
package com.youku.arch.probe.plugins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youku.arch.netinfo.NetCostInfo;

/** Probes the active network: whether one is connected, and whether it is Wi-Fi. */
public class NetSpeedPlugin extends BasePlugin {
    /**
     * volatile, so another thread reads the latest text; empty until the first collect.
     */
    private volatile String speedInfo = "";
    public static final String NAME = "net_speed";

    public NetSpeedPlugin(Context context) {
        super(context);
    }

    @Override
    public NetCostInfo collect(NetCostInfo cost) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or no active network counts as disconnected.
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            cost.connected = info != null && info.isConnected();
            // info is only read when connected is true, which means it is non-null here.
            cost.wifi = cost.connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            // On a failure only connected is reset; wifi keeps whatever cost already held.
            cost.connected = false;
        }
        speedInfo = "connected:" + cost.connected + ",wifi:" + cost.wifi;
        return cost;
    }

    /** What the last collect found. */
    public String getSpeedInfo() {
        return speedInfo;
    }
}
