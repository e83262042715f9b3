/*
 * Handles the result broadcast of a model run. It reads the success flag, model name and output
 * map from the intent extras. When the output map exists, it logs and alarms the map, commits
 * statistics, and passes the map to RuleActionService as an org.json object. When DEVICE_AI is
 * supported, the same result, including a possibly null output, is also reported to
 * BehaviorManager.
 */
package com.youku.smartpaysdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.behaviorsdk.BehaviorManager;
import com.youku.middlewareservice.provider.support.FunctionSupportFacade;
import com.youku.smartpaysdk.config.ClientInfo;
import com.youku.smartpaysdk.service.RuleActionService;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;
import com.youku.smartpaysdk.util.SmartPayStatistics;
import com.youku.vip.info.VipUserService;

import java.util.HashMap;

import org.json.JSONObject;

public class TriggerResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils2.error("TriggerResultReceiver", "Receiver:");
        boolean result = intent.getBooleanExtra("com.tmall.android.dai.intent.extra.RESULT", false);
        String modelName = intent.getStringExtra("com.tmall.android.dai.intent.extra.MODEL_NAME");
        HashMap outputData = (HashMap) intent.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA");
        if (!TextUtils.isEmpty(modelName) && outputData != null) {
            // The model name is added to the output map itself, so statistics, RuleActionService
            // and BehaviorManager all see it under MODEL_NAME.
            outputData.put("MODEL_NAME", modelName);
        }
        if (outputData != null) {//当outputData为null时，里面会抛异常
            try {
                LogUtils2.error("TriggerResultReceiver", "Receiver Result:" + result
                        + "  modelName:" + modelName + "  outputData:" + JSON.toJSONString(outputData));
                AlarmUtils.alarm("vip_smartpay_sdk", "TriggerResultReceiver", JSON.toJSONString(outputData));
                Boolean vipStatus = VipUserService.getInstance().isVip();
                String ytid = ClientInfo.getInstance() != null ? ClientInfo.getInstance().getYtid() : "";
                // Login is inferred from ytid length: more than six characters counts as logged
                // in, so an empty or null ytid gives false.
                Boolean isLogin = ytid != null && ytid.length() > 6;
                // Missing BIZ_TYPE and ACTION_TYPE default to VIP and NO_ACTION in the statistics.
                String bizType = outputData.get("BIZ_TYPE") == null ? "VIP" : outputData.get("BIZ_TYPE").toString();
                String actionType = outputData.get("ACTION_TYPE") == null ? "NO_ACTION" : outputData.get("ACTION_TYPE").toString();
                SmartPayStatistics.commitStatistics(bizType, modelName, result, actionType,
                        isLogin.toString(), vipStatus.toString());
            } catch (Exception e) {}
        }
        if (outputData != null) {
            try {
                // This step has its own try, so a failure is reported as alarm 3010 and does not
                // stop the behaviour report below.
                RuleActionService.doAction(new JSONObject(outputData));
            } catch (Exception e) {
                AlarmUtils.alarm("vip_smartpay_sdk", "3010", "TriggerResultReceiver Error Msg:" + e.getMessage());
            }
        }
        //上报到机器学习计算平台
        if (FunctionSupportFacade.isSupported("DEVICE_AI")) {
            BehaviorManager.get().onTriggerCallback(modelName, result, outputData);
        }
    }
}
