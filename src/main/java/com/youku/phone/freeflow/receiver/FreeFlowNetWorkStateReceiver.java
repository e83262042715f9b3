/*
 * Reacts to connectivity broadcasts by invalidating cached free-flow results and, when the device
 * is on a mobile network, asking RefreshHelper to refresh. onReceive only posts to FreeFlowLooper,
 * so cache invalidation and refresh run on that queue instead of the broadcast thread. The single
 * instance registers itself against the application context.
 */
package com.youku.phone.freeflow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.youku.core.context.AppContext;
import com.youku.phone.freeflow.state.FreeFlowLooper;
import com.youku.phone.freeflow.state.RefreshHelper;
import com.youku.phone.freeflow.state.ResultCache;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.NetworkState;

public class FreeFlowNetWorkStateReceiver extends BroadcastReceiver {

    public static final FreeFlowNetWorkStateReceiver instance = new FreeFlowNetWorkStateReceiver();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only the intent is passed on; the context is not used.
        FreeFlowLooper.post(new Runnable() {
            @Override
            public void run() {
                handleNetworkChange(intent);
            }
        });
    }

    private final void handleNetworkChange(Intent intent) {
        FreeFlowLog.logDebug("NetWorkState", "网络状态发生变化");
        // The SIM cache is invalidated on every delivered broadcast. The refresh needs a non-null
        // CONNECTIVITY_ACTION intent and a mobile network at handling time, so switching to Wi-Fi
        // only clears the cache.
        ResultCache.instance.onSimChanged();
        //仅在切换到移动网络时触发刷新
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && NetworkState.isMobileNetwork()) {
            notifyConnectivityChanged();
        }
    }

    private void notifyConnectivityChanged() {
        RefreshHelper.on4gConnected();
    }


    /**
     * Does nothing if the application context is not available yet; the system has to deliver
     * CONNECTIVITY_ACTION to this runtime registration.
     */
    public void register() {
        Context context = AppContext.getApplication();
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT > 33) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

}
