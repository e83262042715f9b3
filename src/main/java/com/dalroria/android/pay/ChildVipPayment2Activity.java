/*
 * Acts as a pass-through screen. On creation it forwards the intent's data URI, as a string, to
 * the ICashier service looked up through ServiceManager. It then finishes itself one second later,
 * whether or not a URI was present.
 */
package com.dalroria.android.pay;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.cashier.ICashier;

public class ChildVipPayment2Activity extends AppCompatActivity {
    private static transient IpChange $ipChange;
    public static final String AUTHORITY_PATH_1 = "vipcenter/payment2";
    public static final String AUTHORITY_PATH_2 = "vipcenter/halfscreen2";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        // When the patch runtime reports support for this method key, the dispatched call replaces
        // the whole body, including super.onCreate.
        if (AndroidInstantRuntime.support(change, "25029")) {
            change.ipc$dispatch("25029", new Object[]{this, savedInstanceState});
            return;
        }
        overridePendingTransition(2130772045, 2130772045);
        super.onCreate(savedInstanceState);
        // Both checks guard the toString call, so an intent without data skips the cashier but the
        // screen still closes.
        if(getIntent()!=null && getIntent().getData()!=null) {
            Uri u = getIntent().getData();
            ICashier iCashier = ServiceManager.getService(ICashier.class);
            iCashier.pullCashier(this, u.toString(), -1);
        }

        // Scheduled unconditionally, so the screen never stays open longer than about a second.
        new Handler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25089")) {
                    change.ipc$dispatch("25089", new Object[]{this});
                    return;
                }
                ChildVipPayment2Activity.this.finish();
            }
        }, 1000);
    }
}
