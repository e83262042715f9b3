/*
 * Forwards each network broadcast to the registered listener unless isDebounced drops it.
 * isDebounced reads and clears awaitingCheck, so a set flag suppresses at most one broadcast, and
 * only if that broadcast arrives within 5000 ms of lastChangeTime on the elapsedRealtime clock.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    private OnNetworkChangeListener listener;
    private long lastChangeTime;
    private boolean awaitingCheck;

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3767")) {
            ipChange.ipc$dispatch("3767", new Object[]{this, context, intent});
            return;
        }
        if (isDebounced()) {
            return;
        }
        if (listener != null) {
            listener.onNetworkChange();
        }
    }

    /**
     * Suppresses a single network-change broadcast that arrives
     * within 5 seconds of lastChangeTime while awaitingCheck is set.
     */
    private boolean isDebounced() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3764")) {
            return (boolean) ipChange.ipc$dispatch("3764", new Object[]{this});
        }
        // The flag is cleared before the time test, so even a broadcast outside the window uses it
        // up. For example, lastChangeTime 10000 and a broadcast at 13000 give an elapsed time of
        // 3000, so that broadcast is dropped.
        if (awaitingCheck) {
            awaitingCheck = false;
            long elapsed = SystemClock.elapsedRealtime() - lastChangeTime;
            if (elapsed < 5000) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网络变化监听
     */
    public interface OnNetworkChangeListener {
        void onNetworkChange();
    }
}
