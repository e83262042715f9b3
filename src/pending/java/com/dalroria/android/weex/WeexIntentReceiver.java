/*
 * Routes received broadcast intents to a shared helper, with a runtime hook that can take over the
 * whole call.
 */
package com.dalroria.android.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Stateless receiver. Every broadcast, with its intent unchecked, goes to
 * WeexReceiverHelper.handleIntent.
 */
public final class WeexIntentReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    WeexIntentReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        // When the hook supports id "14933", the call goes to it instead, and the helper is not
        // called for that broadcast.
        if (AndroidInstantRuntime.support(ipChange, "14933")) {
            ipChange.ipc$dispatch("14933", new Object[]{this, context, intent});
        } else {
            WeexReceiverHelper.handleIntent(intent);
        }
    }
}
