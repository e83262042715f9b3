/*
 * Reacts to three app broadcasts by action name. A pay broadcast first hands a CREATE_ORDER_NO_PAY
 * event, tagged as coming from H5 payment, to SmartService. It then sends a TRIGGER_SMART action
 * for a VIP_RIGHTS_CHANGE event whose params carry the order detail with source "purchase". Login
 * and logout only record K_LG as K_LG_1 or K_LG_0 through AlarmUtils, and other actions are
 * ignored.
 */
package com.youku.smartpaysdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.youku.smartpaysdk.actions.SendBroadcastAction;
import com.youku.smartpaysdk.service.SmartService;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;

/**
 * 支付完成后创建订单通知分发服务；
 */
public class LoginAndPayReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case "com.youku.action.H5_PAY":
                // 支付成功后创建订单通知，由分发模块处理；
                final HashMap<String, String> params = new HashMap<>();
                params.put("from", "H5PAY");//表示从H5支付发送的CREATE_ORDER_NO_PAY
                SmartService.consumeBroadcastByEvent("CREATE_ORDER_NO_PAY", params);
                // A missing orderDetail is stored as null and left out of the serialized params,
                // since fastjson omits null values by default.
                String orderDetail = intent.getExtras().getString("orderDetail");
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("KEY_ACTION", "TRIGGER_SMART");
                hashMap.put("KEY_EVENT", "VIP_RIGHTS_CHANGE");
                JSONObject content = new JSONObject();
                content.put("orderDetail", orderDetail);
                content.put("source", "purchase");
                // params goes into the map as JSON text, not as an object.
                hashMap.put("params", content.toJSONString());

                SendBroadcastAction sendBroadcastAction = new SendBroadcastAction();
                sendBroadcastAction.doAction(hashMap);

                LogUtils2.info("LoginAndPayReceiver", "source:" + "purchase" + " "
                        + "receiver action data:" + action);
                LogUtils2.info("YCUTCS", "LoginAndPayReceiver:" + action);
                break;

            case "com.youku.action.LOGIN":
                AlarmUtils.setExtendValue("K_LG", "K_LG_1");
                break;
            case "com.youku.action.LOGOUT":
                AlarmUtils.setExtendValue("K_LG", "K_LG_0");
                break;
        }
    }


}
