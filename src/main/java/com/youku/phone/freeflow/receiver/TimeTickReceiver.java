/*
 * Refreshes the cached-time statistics on each ACTION_TIME_TICK broadcast, which the system sends
 * every minute and which can only be received by a runtime registration. Creating the static
 * instance also performs one refresh immediately.
 */
package com.youku.phone.freeflow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.youku.phone.freeflow.utils.FreeFlowStats;

/**
 * 时间变化的广播
 */

public class TimeTickReceiver extends BroadcastReceiver {

    public static TimeTickReceiver instance = new TimeTickReceiver();

    /**
     * This constructor runs when the static instance is created, so refreshCacheState runs once at
     * class initialisation before any tick arrives.
     */
    public TimeTickReceiver() {
        FreeFlowStats.CacheTimeStats.refreshCacheState();
    }

    public void register(Context context) {
        if (context == null)
            return;
        if (Build.VERSION.SDK_INT > 33) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FreeFlowStats.CacheTimeStats.refreshCacheState();
    }

}
