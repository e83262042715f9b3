/*
 * Announces its own creation by posting the event PreChildVipPaymentActivity_OnCreate on the
 * shared event bus, then finishes itself one second later. Unlike the payment launchers, it keeps
 * the default transition.
 */
package com.dalroria.android.pay;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.EventBusManager;
import com.youku.kubus.Event;

public class PreChildVipPaymentActivity extends AppCompatActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25022")) {
            change.ipc$dispatch("25022", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Posted after super.onCreate, so subscribers react while this activity already exists and
        // before the one-second finish.
        EventBusManager.getInstance().getEventBus().post(new Event("PreChildVipPaymentActivity_OnCreate"));
        // The delay runs regardless of whether anyone handles the event.
        new Handler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25025")) {
                    change.ipc$dispatch("25025", new Object[]{this});
                    return;
                }
                PreChildVipPaymentActivity.this.finish();
            }
        }, 1000);
    }
}
