/*
 * Answers WindVane JavaScript bridge calls by action name. Params are parsed as JSON once, up
 * front, and a blank or malformed string leaves the parsed object null instead of failing. The
 * cache-clear aliases and the network-info action answer at once. The card-info aliases start an
 * async free-data query whose result later goes to the WindVane callback, and any other action
 * returns false to report it unhandled.
 */
package com.taobao.chargecenter.bridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.chargecenter.AlitelecomCallback;
import com.taobao.chargecenter.AlitelecomManager;
import com.taobao.chargecenter.base.AlitelecomResponse;
import com.taobao.chargecenter.response.CheckFreeDataFlowResponse;

public class WVAlitelecomBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        JSONObject paramsObject = null;
        if (!TextUtils.isEmpty(params)) {
            // Parse failures are swallowed so the card-info branch can answer with error instead
            // of throwing.
            try {
                paramsObject = JSON.parseObject(params);
            } catch (Exception e) {
                // 入参不是json格式
            }
        }

        if ("clearAlibaoCardCache".equals(action) || "clearAlicardCache".equals(action)) {
            AlitelecomManager.getInstance();
            callback.success();

        } else if ("getDeviceNetworkInfo".equals(action)) {
            //获取设备/网络信息
            String result = JSON.toJSONString(AlitelecomManager.getInstance().getDeviceNetworkInfo());
            callback.success(result);

        } else if ("getAlibaoCardInfo".equals(action) || "getAlicardInfo".equals(action)) {
            // 入参缺失或无法解析
            if (paramsObject == null) {
                // Only the card-info actions need params; when they are missing or unparsable the
                // call ends in error but still returns true as handled.
                callback.error();
                return true;
            }
            //请求流量接口
            AlitelecomManager.getInstance().checkFreeDataFlow(paramsObject.getString("businessCode"), new AlitelecomCallback() {
                @Override
                public void onResult(AlitelecomResponse response) {
                    // Runs when the manager reports back; a null response becomes an error call,
                    // and anything else is sent as its JSON string.
                    sendResult((CheckFreeDataFlowResponse) response);
                }

                public void sendResult(CheckFreeDataFlowResponse response) {
                    if (response != null) {
                        callback.success(JSON.toJSONString(response));
                    } else {
                        callback.error();
                    }
                }
            });
        } else {
            return false;
        }
        return true;
    }
}
