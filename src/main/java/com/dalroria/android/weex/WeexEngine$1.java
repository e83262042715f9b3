package com.dalroria.android.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class WeexEngine$1 extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    WeexEngine$1() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24366")) {
            ipChange.ipc$dispatch("24366", new Object[]{this, context, intent});
            return;
        }
        WeexEngine.handleDebugIntent(intent);
    }
}
