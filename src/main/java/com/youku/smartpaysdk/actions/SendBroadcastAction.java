/*
 * Turns an action's parameter map into a local broadcast and records the latest payload for each
 * event. doAction reads the broadcast action and event name, stamps the JSON params with the
 * current time and keeps them in the static broadcastMap. When a user id is known, it also stores
 * them per user in dated local storage. It then sends action, event and the unstamped params
 * string through LocalBroadcastSender and raises an alarm.
 */
package com.youku.smartpaysdk.actions;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.smartpaysdk.config.ClientInfo;
import com.youku.smartpaysdk.config.SmartConfig;
import com.youku.smartpaysdk.config.SmartPayConfig;
import com.youku.smartpaysdk.interfaces.IAction;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LocalBroadcastSender;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

@Keep
public class SendBroadcastAction implements IAction {
    public static final String TAG = "SendBroadcastAction";

    public static final String KEY_ACTION = "action";
    public static final String KEY_EVENT = "event";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_CREATE_ORDER_NO_PAY_TS = "createOrderNoPayTS";//本地生成单未支付时间戳

    /**
     * Static and shared across instances, keyed by event name; a later broadcast for the same
     * event replaces the earlier entry.
     */
    public static HashMap<String, JSONObject> broadcastMap = new HashMap<>();//每个事件最近一次的广播内容

    public SendBroadcastAction() {

    }

    @Override
    public void doAction(Map params) {
        try {
            // Accepts either the literal keys "KEY_ACTION" and "KEY_EVENT" or the constants'
            // values "action" and "event"; the literal pair wins when both are present.
            if (params != null &&
                    ((params.containsKey("KEY_ACTION") && params.containsKey("KEY_EVENT"))
                            || (params.containsKey(KEY_ACTION) && params.containsKey(KEY_EVENT)))) {

                String action = "";
                String event = "";
                String param = "";

                if (params.containsKey("KEY_ACTION") && params.containsKey("KEY_EVENT")) {
                    action = params.get("KEY_ACTION").toString();
                    event = params.get("KEY_EVENT").toString();
                } else if (params.containsKey(KEY_ACTION) && params.containsKey(KEY_EVENT)) {
                    action = params.get(KEY_ACTION).toString();
                    event = params.get(KEY_EVENT).toString();
                }

                if (params.get(KEY_PARAMS) != null)
                    param = params.get(KEY_PARAMS).toString();

                if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(event)) {
                    try {
                        // Without params nothing is cached or stored, but the broadcast is still
                        // sent.
                        if (!TextUtils.isEmpty(param)) {
                            JSONObject paramsObject = JSONObject.parseObject(param);
                            // The timestamp goes only into the cached and stored copy; the
                            // broadcast carries the original param string.
                            paramsObject.put(KEY_CREATE_ORDER_NO_PAY_TS, System.currentTimeMillis());
                            broadcastMap.put(event, paramsObject);
                            //写入本地持久化保存
                            ClientInfo clientInfo = ClientInfo.getInstance();
                            if (clientInfo != null) {
                                String userId = clientInfo.getYtid();
                                if (!TextUtils.isEmpty(userId)) {
                                    JSONObject data = new JSONObject();
                                    // Stored data is wrapped under the user id, mapping that id to
                                    // the stamped params, and is kept for the configured number of
                                    // days.
                                    data.put(userId, paramsObject);
                                    SmartConfig.putLocalByDate(event, data, SmartPayConfig.getEcEventBroadcastDefaultDays());
                                }
                            }
                        }
                    } catch (Exception exception) {

                    }
                    // Parse or storage failures above are caught and ignored, so they do not stop
                    // the broadcast.
                    sendBroadcast(action, event, param);
                    //统计发送广播
                    AlarmUtils.alarm("vip_smartpay_sdk", TAG, JSON.toJSONString(params));
                }
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "SendBroadcastAction exception");
        }

    }



    private void sendBroadcast(String action, String event, String param) {
        LogUtils2.d(TAG, "sendBroadcast() called with: event = [" + event + "], param = [" + param + "]");
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(event)) return;
        Bundle bundle = new Bundle();
        // The bundle uses the constants' key names, so receivers read "event" and "params"
        // whichever key form the caller used.
        bundle.putString(KEY_EVENT, event);
        bundle.putString(KEY_PARAMS, param);
        LocalBroadcastSender.getInstance().broadcast(action, bundle);
    }

}
