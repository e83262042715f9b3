/*
 * Handles the member-updated broadcast. The notice text in "content" must be non-empty, and the
 * optional "accsContent" JSON is searched for an outId at data.data. When DataUtils2.isKeyAbsent
 * returns true for that outId against SmartConfig.orderIdByOutId, a TRIGGER_SMART action for
 * VIP_RIGHTS_CHANGE is sent with the notice under memberInfo and source "external". Otherwise an
 * order_pay_yes cashier behaviour event is recorded. The closing log lines run whenever content is
 * present.
 */
package com.youku.smartpaysdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.smartpaysdk.actions.SendBroadcastAction;
import com.youku.smartpaysdk.config.SmartConfig;
import com.youku.smartpaysdk.service.SmartService;
import com.youku.smartpaysdk.util.DataUtils2;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;

/**
 * 会员信息变化接收器
 */
public class UserInfoUpdateReceiver extends BroadcastReceiver {
    /**
     * Public, mutable static value; onReceive compares the intent action against its current
     * value.
     */
    public static String memberUpdatedAction = "ACCS_VIP_INFO_MEMBER_UPDATED";
    private static String TAG = "UserInfoUpdateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(memberUpdatedAction)) {
            Bundle bundle = intent.getExtras();
            String msg = bundle.getString("content");
            String para = bundle.getString("accsContent");
            // Without notice text nothing is sent or logged.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (!TextUtils.isEmpty(para)) {
                JSONObject jsonObject = JSON.parseObject(para);
                if (jsonObject.containsKey("data")
                        && jsonObject.getJSONObject("data").containsKey("data")) {
                    JSONObject paraObj = jsonObject.getJSONObject("data")
                            .getJSONObject("data");

                    if (paraObj != null && paraObj.containsKey("outId")) {
                        if (DataUtils2.isKeyAbsent(paraObj.getString("outId"), SmartConfig.orderIdByOutId)) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("KEY_ACTION", "TRIGGER_SMART");
                            hashMap.put("KEY_EVENT", "VIP_RIGHTS_CHANGE");
                            JSONObject content = new JSONObject();
                            content.put("memberInfo", msg);
                            content.put("source", "external");
                            hashMap.put("params", content.toJSONString());

                            SendBroadcastAction sendBroadcastAction = new SendBroadcastAction();
                            sendBroadcastAction.doAction(hashMap);

                            LogUtils2.info(TAG, "UserInfoUpdateReceiver" + " - " + "source:"
                                    + "external" + " "
                                    + "receiver action data:" + action);
                        } else {
                            // Hand-built event: behaviour dimension order_pay_yes with value 1 for
                            // biz cashier, recorded without a callback.
                            SmartService.addActionEvent("{\"behaviorDimension\":\"order_pay_yes\"," +
                                    "\"behaviorType\":\"custom\",\"biz\":\"cashier\",\"dimensionValue\":1}");
                        }
                    }
                }
            }

            LogUtils2.info(TAG, "UserInfoUpdateReceiver:" + action);
            LogUtils2.info(TAG, "sendBroadcastAction onUserInfoChanged : user rights notice");

        }
    }
}
