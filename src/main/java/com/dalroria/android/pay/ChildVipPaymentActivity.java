/*
 * Forwards the incoming intent's data URI to the cashier service after first raising
 * CashierService.weex2Disabled, and closes itself one second after creation.
 * ChildNoTransVipPaymentActivity inherits this same sequence.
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
import com.dalroria.android.services.CashierService;

public class ChildVipPaymentActivity extends AppCompatActivity {
    private static transient IpChange $ipChange;

    public static final String AUTHORITY_PATH_1 = "vipcenter/payment";
    public static final String AUTHORITY_PATH_2 = "vipcenter/halfscreen";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25093")) {
            change.ipc$dispatch("25093", new Object[]{this, savedInstanceState});
            return;
        }
        // The same transition resource is passed as both the enter and the exit animation, before
        // super.onCreate runs.
        overridePendingTransition(2130772045, 2130772045);
        super.onCreate(savedInstanceState);
        Uri u = null;
        if(getIntent()!=null && getIntent().getData()!=null){
            u = getIntent().getData();
            // Set before pullCashier so the cashier call already sees it. This class never clears
            // the static flag, and it is left unchanged when the intent carries no data.
            CashierService.weex2Disabled = true;
            ICashier iCashier = ServiceManager.getService(ICashier.class);
            iCashier.pullCashier(ChildVipPaymentActivity.this, u.toString(), -1);
        }

        // The Handler binds to the looper of the thread running onCreate, so finish runs on that
        // thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25090")) {
                    change.ipc$dispatch("25090", new Object[]{this});
                    return;
                }
                ChildVipPaymentActivity.this.finish();
            }
        }, 1000);
    }
}
