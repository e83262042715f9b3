/*
 * Process-wide singleton that answers connectivity queries from the currently active network and
 * pushes network changes to listeners. The first addListener call that finds a context registers
 * one connectivity broadcast receiver. Each broadcast reads the network type afresh and hands it
 * to every listener. The instance lock guards the listener list and the receiver.
 */
package com.alimm.xadsdk.base.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alimm.xadsdk.AdSdkManager;
import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows whether the device is online and tells listeners when the network changes.
 */
public class NetworkStateObserver {
    public static final int NETWORK_NONE = -1;

    public interface NetworkChangeListener {
        /** The new network type (a ConnectivityManager TYPE_*), or NETWORK_NONE when offline. */
        void onNetworkChanged(int type);
    }

    private static final NetworkStateObserver INSTANCE = new NetworkStateObserver();

    private final List<NetworkChangeListener> mListeners = new ArrayList<>();
    private BroadcastReceiver mReceiver;

    public static NetworkStateObserver getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        Context context = AdSdkManager.getInstance().getAppContext();
        // Prefers the context given to AdSdkManager.init and falls back to the middleware app
        // context before init has run; either may be null.
        return context != null ? context : AppInfoProviderProxy.getAppContext();
    }

    private static NetworkInfo activeNetwork() {
        Context context = context();
        ConnectivityManager cm = context != null
                ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that exists but is not connected counts as none.
        return info != null && info.isConnected() ? info : null;
    }

    public boolean hasInternet() {
        return activeNetwork() != null;
    }

    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info != null ? info.getType() : NETWORK_NONE;
    }

    public synchronized void addListener(NetworkChangeListener listener) {
        // Null and duplicate listeners are skipped, so each listener is called once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        // Checked on every call, so if no context existed at first, a later call still registers
        // the receiver.
        if (mReceiver == null && context() != null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyListeners(getNetworkType());
                }
            };
            context().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeListener(NetworkChangeListener listener) {
        mListeners.remove(listener);
    }

    private void notifyListeners(int type) {
        List<NetworkChangeListener> listeners;
        synchronized (this) {
            // The list is copied under the lock and the listeners are called outside it, so a
            // listener may add or remove listeners from its callback.
            listeners = new ArrayList<>(mListeners);
        }
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkChanged(type);
        }
    }
}
