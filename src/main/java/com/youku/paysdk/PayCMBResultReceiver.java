/*
 * Relays two broadcast actions to the PayManager singleton: a response code is forwarded as an
 * error string, and a destroy notice triggers the payment check.
 */
package com.youku.paysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PayCMBResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Exceptions are printed and swallowed so onReceive never throws; a null intent or any
            // other action does nothing.
            try {

                if ("com.youku.pay.action.cmb.onresp".equals(intent.getAction())) {
                    // A missing extra becomes -10000, so the forwarded string is "-10000".
                    int respCode = intent.getIntExtra("respCode", -10000);
                    String errCode = "" + respCode;

                    PayManager.getInstance().onWxAppPayErrCode(errCode);
                } else if ("com.youku.pay.action.cmb.onDestroy"
                        .equals(intent.getAction())) {
                    PayManager.getInstance().onResumePayCheck();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
