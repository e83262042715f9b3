/*
 * Fans out connectivity broadcasts to registered listeners. The inner Receiver handles
 * CONNECTIVITY_ACTION, works out whether an active network is available, and calls the owner's
 * dispatch methods. Those methods walk mListeners in order, calling onAvailable or onLost and then
 * onChanged on each listener.
 */
package com.youku.vip.lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

import java.util.ArrayList;
import java.util.List;

public class VipNetworkUtils {
    /**
     * Each instance has its own list; the dispatch methods iterate it in insertion order and skip
     * null entries.
     */
    private List<VipNetworkListener> mListeners = new ArrayList<>();

    public interface VipNetworkListener {
        void onAvailable();

        void onLost();

        void onChanged();
    }

    private void dispatchAvailable2() {
        if (YoukuInfoClient.getProfileLOG())
            Log.d("VipNetworkUtils", "dispatchAvailable() called");
        for (VipNetworkListener listener : mListeners) {
            if (listener != null) listener.onAvailable();
        }
    }

    private void dispatchLost2() {
        if (YoukuInfoClient.getProfileLOG())
            Log.d("VipNetworkUtils", "dispatchLost() called");
        for (VipNetworkListener listener : mListeners) {
            if (listener != null) listener.onLost();
        }
    }

    private void dispatchChanged2() {
        if (YoukuInfoClient.getProfileLOG())
            Log.d("VipNetworkUtils", "dispatchChanged() called");
        for (VipNetworkListener listener : mListeners) {
            if (listener != null) listener.onChanged();
        }
    }

    /**
     * A non-static inner class, so each receiver is bound to the VipNetworkUtils instance that
     * created it.
     */
    private class Receiver extends BroadcastReceiver {
        /**
         * The enclosing instance, whose listeners each broadcast is dispatched to.
         */
        VipNetworkUtils owner = VipNetworkUtils.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (YoukuInfoClient.getProfileLOG())
                Log.d("VipNetworkUtils", "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            if (context == null || intent == null) {
                return;
            }
            // Any other broadcast action is ignored and dispatches nothing.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // A null active network counts as lost, as does one that reports itself
                    // unavailable.
                    if (info != null && info.isAvailable()) {
                        owner.dispatchAvailable2();
                    } else {
                        owner.dispatchLost2();
                    }
                }
                // Runs after the available or lost dispatch, and also when the ConnectivityManager
                // is null, so onChanged fires for every connectivity broadcast.
                owner.dispatchChanged2();
            }
        }
    }
}
