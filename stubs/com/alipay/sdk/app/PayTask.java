// Stand-in for the Alipay payment SDK (billing: answers unpaid) (outside code, not served by any registry).
package com.alipay.sdk.app;

import android.app.Activity;

/** Alipay payment is not part of this build: pay() answers null (no payment made; unpaid). */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return null;
    }
}
