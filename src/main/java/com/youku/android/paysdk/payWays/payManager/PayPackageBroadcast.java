/*
 * Turns broadcast WeChat and CMB app payment results into a PayMessageEntity and passes it to
 * PayManager.onPayMessage, which filters it and forwards it to the listener. No message is built
 * while PayManager has no listener; the debug line is logged either way.
 */
package com.youku.android.paysdk.payWays.payManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.youku.android.paysdk.payWays.channel.YkPayLogger;
import com.youku.android.paysdk.payWays.entity.PayMessageEntity;
import com.youku.android.paysdk.util.PayAlarmReporter;

public class PayPackageBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // Reported for every intent that arrives, whatever its action.
            PayAlarmReporter.reportUserAction("本地广播接收微信支付回调", "");

            if ("com.youku.pay.action.weixin.onresp".equals(intent.getAction())) {
                //接收微信支付回调
                if (PayManager.getInstance().getStatusListener() != null) {
                    //得到返回状态信息设置pay
                    PayMessageEntity payMessageEntity = new PayMessageEntity();
                    payMessageEntity.payChannel = 3;
                    // errCode 0 means success, and -2 or -1 mean failure. Any other code,
                    // including the -10000 default for a missing extra, leaves isPaySuccess unset.
                    if (intent.getIntExtra("errCode", -10000) == 0) {
                        payMessageEntity.isPaySuccess =  "true";
                    }else if (intent.getIntExtra("errCode", -10000) == -2) {
                        payMessageEntity.isPaySuccess =  "false";
                    }else if (intent.getIntExtra("errCode", -10000) == -1) {
                        payMessageEntity.isPaySuccess =  "false";
                    }
                    // The raw code as text, for example "-2" when the user cancels.
                    payMessageEntity.payCode = intent.getIntExtra("errCode", -10000)+"";
                    //返回微信错误信息
                    payMessageEntity.payMsg = intent.getStringExtra("errStr");
                    //检查id
                    if (!TextUtils.isEmpty(intent.getStringExtra("prepayId"))) {
                        payMessageEntity.payExtr = intent.getStringExtra("prepayId");
                    }else if (!TextUtils.isEmpty(intent.getStringExtra("extData"))) {
                        payMessageEntity.payExtr = intent.getStringExtra("extData");
                    }else {
                        payMessageEntity.payExtr = intent.getStringExtra("transaction");
                    }
                    PayManager.getInstance().onPayMessage(payMessageEntity);

                }
                YkPayLogger.debug("PayPackageBroadcast", "微信支付状态  " + intent.getIntExtra("errCode", -11111)+"   "+
                        intent.getStringExtra("errStr")  +"   " + intent.getStringExtra("transaction"));
            }
            if ("com.youku.pay.action.cmb.onresp".equals(intent.getAction())) {
                //接收招商App支付回调
                if (PayManager.getInstance().getStatusListener() != null) {
                    //得到返回状态信息设置pay
                    PayMessageEntity payMessageEntity = new PayMessageEntity();
                    payMessageEntity.payChannel = 5;

                    // A missing respCode becomes "-10000" and counts as failure; only exactly "0"
                    // counts as success.
                    payMessageEntity.payCode = intent.getIntExtra("respCode", -10000)+"";
                    if ("0".equals(payMessageEntity.payCode)) {
                        payMessageEntity.isPaySuccess =  "true";
                    }else {
                        payMessageEntity.isPaySuccess =  "false";
                    }

                    //返回招商错误信息
                    payMessageEntity.payMsg = intent.getStringExtra("respMsg");
                    PayManager.getInstance().onPayMessage(payMessageEntity);

                }
                YkPayLogger.debug("PayPackageBroadcast", "招商App支付状态  " + intent.getIntExtra("mRespCode", -11111)+"   "+
                        intent.getStringExtra("mRespMsg") );
            }
        }catch (Exception e) {
            // Exceptions are only printed, so the listener gets no callback for this intent.
            e.printStackTrace();
        }

    }
}
