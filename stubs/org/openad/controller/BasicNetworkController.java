// Stands in for the openad library's network controller: watches connectivity changes and sends
// an OpenAdNetworkEvent ("NetworkChanged") with the new network type.
package org.openad.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.openad.constants.IOpenAdContants;
import org.openad.events.OpenAdNetworkEvent;
import org.openad.events.XYDEventDispatcher;

public class BasicNetworkController extends XYDEventDispatcher {
    private final Context context;
    private BasicNetworkBroadcastReceiver receiver;
    private boolean listening;

    public BasicNetworkController(Context context) {
        this.context = context;
    }

    public void setNetworkBroadcastReceiver(BasicNetworkBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    public synchronized void startNetworkListener() {
        if (!listening && receiver != null) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            listening = true;
        }
    }

    public synchronized void stopNetworkListener() {
        if (listening) {
            context.unregisterReceiver(receiver);
            listening = false;
        }
    }

    public IOpenAdContants.NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return IOpenAdContants.NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? IOpenAdContants.NetworkType.WIFI : IOpenAdContants.NetworkType.MOBILE;
    }

    void onNetworkChanged() {
        dispatchEvent(new OpenAdNetworkEvent(OpenAdNetworkEvent.NETWORK_CHANGED, getNetworkType()));
    }
}
