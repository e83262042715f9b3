/*
 * Process-wide singleton that registers one PayPackageBroadcast receiver with
 * LocalBroadcastManager for the pay-response actions. init stores the context and triggers
 * registration. A volatile flag makes every later init return early without registering again.
 */
package com.youku.android.paysdk.payWays;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.android.paysdk.payWays.payManager.PayPackageBroadcast;

public class PayBroadcastManager {

    private static PayBroadcastManager instance = null;
    private Context context;
    /**
     * Set before the context null check, so a first init with a null context marks registration
     * done without registering, and later calls skip it.
     */
    private volatile boolean registered = false;

    PayPackageBroadcast receiver;

    /**
     * Lazily creates the instance, checking again under the class lock so concurrent first calls
     * create one object.
     */
    public static PayBroadcastManager getInstance() {

        if (null == instance) {
            synchronized (PayBroadcastManager.class) {
                if (null == instance) {
                    instance = new PayBroadcastManager();
                }
            }
        }

        return instance;

    }


    // 支付初始化操作
    public void init(Context context) {
        // Any exception from registration is printed and swallowed, so init never throws.
        try {
            this.context = context;
            //注册广播
            registerReceiver2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void registerReceiver2() {

        if (registered) {
            return;
        }

        registered = true;

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.youku.pay.action.weixin.onresp");
        filter.addAction("com.youku.pay.action.alipay.onresp");
        filter.addAction("");
        receiver = new PayPackageBroadcast();


        if (this.context != null) {
            LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, filter);
        }

    }




}
