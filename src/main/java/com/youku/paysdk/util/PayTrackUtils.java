/*
 * Reports payment events twice: as a monitoring record through PayMonitorUtils and as an alarm
 * through AlarmDispatcher. trackPayEvent and trackBizData each serialise a BizData to JSON with
 * fastjson, attach the client string from buildTrackParams and commit it. They then choose an
 * alarm type from the scene and state. Each public method catches Exception and prints the stack
 * trace, so a failure is not thrown back to the caller.
 */
package com.youku.paysdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.appalarm.AlarmDispatcher;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.vip.lib.entity.BizData;
import com.youku.vip.lib.utils.PayMonitorUtils;
import com.youku.vip.lib.utils.VipVersionConfig;

/**
 * 支付监控工具类
 *
 */
public class PayTrackUtils {

    /**
     * 上报告警
     */
    private static void sendAlarm(String alarmType, String content) {
        try {
            // Null or empty inputs become "" so the dispatcher always gets non-null strings.
            if (TextUtils.isEmpty(alarmType)) {
                alarmType = "";
            }
            if (TextUtils.isEmpty(content)) {
                content = "";
            }

            // The module name is always "vip-pay-sdk" and the fourth argument "oldSDK"; the
            // remaining trailing arguments are empty strings.
            AlarmDispatcher.getInstance().alarm("vip-pay-sdk", alarmType, content, "oldSDK", "", "", "", "", "", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付行为埋点统计 及 告警
     *
     * @param scene    来源场景
     * @param state    回调结果状态
     * @param orderId  订单号
     * @param panelId  档位id
     * @param extr     扩展字段
     */
    @Deprecated
    public static void trackPayEvent(String scene, String state, String orderId, String panelId, String extr) {
        try {
            // The BizData type is fixed to "oldSDK"; the same object is used for both the monitor
            // record and the alarm.
            BizData bizData = new BizData(scene, state, orderId, panelId, extr, "oldSDK");

            PayMonitorUtils.PayStatData data = new PayMonitorUtils.PayStatData();
            data.bizType = "oldvippay";
            data.bizData = JSON.toJSONString(bizData);
            data.clientMsg = buildTrackParams();
            PayMonitorUtils.commitBizStateFromData(data);

            // Alarm type choice: scene "pay" with state "fail" gives "pay_fail"; an empty scene
            // with "fail" gives "fail"; "pay" with an empty state gives "pay"; both empty sends no
            // alarm. panelId is the alarm content.
            if (!TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                sendAlarm(bizData.getScene() + "_" + bizData.getState(), panelId);
            } else if (TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                sendAlarm(bizData.getState(), panelId);
            } else if (!TextUtils.isEmpty(bizData.getScene())) {
                sendAlarm(bizData.getScene(), panelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackBizData(BizData bizData) {
        // A null bizData is ignored with no record or alarm.
        if (bizData != null) {
            try {
                // Overwrites whatever type the caller set, and mutates the caller's object.
                bizData.setType("oldSDK");
                PayMonitorUtils.PayStatData data = new PayMonitorUtils.PayStatData();
                data.bizType = "oldvippay";
                data.bizData = JSON.toJSONString(bizData);
                data.clientMsg = buildTrackParams();
                PayMonitorUtils.commitBizStateFromData(data);

                // Same type choice as trackPayEvent, but the alarm content is bizData's extr
                // rather than a panel id.
                if (!TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                    sendAlarm(bizData.getScene() + "_" + bizData.getState(), bizData.getExtr());
                } else if (TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                    sendAlarm(bizData.getState(), bizData.getExtr());
                } else if (!TextUtils.isEmpty(bizData.getScene())) {
                    sendAlarm(bizData.getScene(), bizData.getExtr());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //构建埋点参数
    public static String buildTrackParams() {
        // Builds for example "user=oldSDK_vipVersion=V_utdid=D_clientTime=T", each key after the
        // first joined by "_"; if an append throws, the part built so far is returned.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append("user=" + "oldSDK");
            stringBuffer.append("_vipVersion=" + getVipVersion());
            stringBuffer.append("_utdid=" + UtdidProvider.getUtdid());//设备id
            stringBuffer.append("_clientTime=" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    public static String getVipVersion() {
        String vipVersion = VipVersionConfig.vipVersion;
        // Normalises a null or empty config value to "" so callers never get null.
        if (TextUtils.isEmpty(vipVersion)) {
            vipVersion = "";
        }
        return vipVersion;
    }

}
