/*
 * Sends pay monitoring events along two paths: a statistic record committed through
 * PayMonitorUtils carrying a JSON-serialized BizData, and an alarm sent through AlarmDispatcher by
 * reportAlarm. Each statistic is stamped with the current pay type from PayRegisterManager, the
 * client info string from PayCommonUtil, and the simple class name of the current activity when
 * one exists. The BizData-based methods commit the statistic first and then derive an alarm key
 * from scene and state, while reportUserAction sends only an alarm. Exceptions are caught and
 * printed in every method except reportAlarm, which is always called from inside another method's
 * try block here.
 */
package com.youku.android.paysdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayUserActionEntitiy;
import com.youku.appalarm.AlarmDispatcher;
import com.youku.vip.lib.entity.BizData;
import com.youku.vip.lib.utils.PayMonitorUtils;

public class PayAlarmReporter {
    /**
     * Records a "payException" statistic and raises an alarm for the same scene. The extra text is
     * the base client info joined to msg with an underscore, so msg "timeout" gives
     * "user=..._clientTime=..._timeout".
     */
    public static void Alarm(String scene, String msg) {
        try {
            String extr = PayCommonUtil.buildBaseInfo() + "_" + msg;
            //打点
            BizData bizData = new BizData();

            bizData.setExtr(extr);
            bizData.setScene(scene);
            bizData.setType(PayRegisterManager.getInstance().getCurrentType().name());
            // clientMsg below calls buildBaseInfo again, so its clientTime can differ from the one
            // already inside extr.
            PayMonitorUtils.PayStatData statData = new PayMonitorUtils.PayStatData();
            statData.bizType = "payException";
            statData.bizData = JSON.toJSONString(bizData);
            statData.clientMsg = PayCommonUtil.buildBaseInfo();
            // pageName keeps its default when no activity is current; the same check appears in
            // every statistic built here.
            if (PayApplication.getInstance().getCurrentActivity() != null && PayApplication.getInstance().getCurrentActivity().getClass() != null) {
                statData.pageName = PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName();
            }
            PayMonitorUtils.commitBizStateFromData(statData);
            //报警
            reportAlarm(scene, extr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one alarm on the fixed "vip-pay-sdk" channel, with scene and extr as the first two
     * fields and the pay type name as the third; the remaining fields are always empty. A null or
     * empty scene or extr is sent as "". There is no try block here, so any exception reaches the
     * caller.
     */
    public static void reportAlarm(String scene, String extr) {
        String type = PayRegisterManager.getInstance().getCurrentType().name();
        String arg1 = TextUtils.isEmpty(scene) ? "" : scene;
        String arg2 = TextUtils.isEmpty(extr) ? "" : extr;
        AlarmDispatcher.getInstance().alarm("vip-pay-sdk", arg1, arg2, type, "", "", "", "", "", "", "");
    }


    /**
     * 旧步骤打点，目前需要改为新打点   此方法将移除
     */
    @Deprecated
    public static void reportVipPay(String scene,String state,String code, String extr, String msg) {
        try {
            // Deprecated step record with bizType "newvippay"; the current pay type name is passed
            // into the BizData constructor with the five caller values.
            BizData bizData = new BizData(scene,state,code, extr, msg, PayRegisterManager.getInstance().getCurrentType().name());
            PayMonitorUtils.PayStatData statData = new PayMonitorUtils.PayStatData();
            statData.bizType = "newvippay";
            statData.bizData = JSON.toJSONString(bizData);
            statData.clientMsg = PayCommonUtil.buildBaseInfo();
            if (PayApplication.getInstance().getCurrentActivity() != null && PayApplication.getInstance().getCurrentActivity().getClass() != null) {
                statData.pageName = PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName();
            }
            PayMonitorUtils.commitBizStateFromData(statData);
            // Alarm key choice: scene "pay" with state "fail" gives "pay_fail", an empty scene
            // with state "fail" gives "fail", and scene "pay" with an empty state gives "pay".
            // When both are empty no alarm is sent, although the statistic above has already been
            // committed.
            if (!TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                reportAlarm(bizData.getScene() + "_" + bizData.getState(), extr);
            } else if (TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                reportAlarm(bizData.getState(), extr);
            } else if (!TextUtils.isEmpty(bizData.getScene())) {
                reportAlarm(bizData.getScene(), extr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 旧步骤打点，目前需要改为新打点   此方法将移除
     */
    @Deprecated
    public static void reportVipPayWithExtra(String scene,String state,String code, String extr, String msg,String clientMsg) {
        try {
            // Same as reportVipPay, except that clientMsg is built with buildInfo, so the caller's
            // clientMsg appears in it as "_message=..." when it is non-empty.
            BizData bizData = new BizData(scene,state,code, extr, msg, PayRegisterManager.getInstance().getCurrentType().name());
            PayMonitorUtils.PayStatData statData = new PayMonitorUtils.PayStatData();
            statData.bizType = "newvippay";
            statData.bizData = JSON.toJSONString(bizData);
            statData.clientMsg = PayCommonUtil.buildInfo(clientMsg);
            if (PayApplication.getInstance().getCurrentActivity() != null && PayApplication.getInstance().getCurrentActivity().getClass() != null) {
                statData.pageName = PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName();
            }
            PayMonitorUtils.commitBizStateFromData(statData);
            // Same alarm-key choice as reportVipPay, with the caller's extr as the alarm's extra
            // field.
            if (!TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                reportAlarm(bizData.getScene() + "_" + bizData.getState(), extr);
            } else if (TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                reportAlarm(bizData.getState(), extr);
            } else if (!TextUtils.isEmpty(bizData.getScene())) {
                reportAlarm(bizData.getScene(), extr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 旧步骤打点，目前需要改为新打点   此方法将移除
     */
    @Deprecated
    public static void reportVipPayWithTime(String scene,String state,String code, String extr, String msg,long utilityTime) {
        try {
            BizData bizData = new BizData(scene,state,code, extr, msg, PayRegisterManager.getInstance().getCurrentType().name());
            PayMonitorUtils.PayStatData statData = new PayMonitorUtils.PayStatData();
            // utilityTime is stored as its decimal string, so 1500 becomes "1500". It is set
            // before serialization so that it is included in the bizData JSON.
            bizData.setUtilityTime(String.valueOf(utilityTime));
            statData.bizType = "newvippay";
            statData.bizData = JSON.toJSONString(bizData);
            statData.clientMsg = PayCommonUtil.buildBaseInfo();
            if (PayApplication.getInstance().getCurrentActivity() != null && PayApplication.getInstance().getCurrentActivity().getClass() != null) {
                statData.pageName = PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName();
            }
            PayMonitorUtils.commitBizStateFromData(statData);
            if (!TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                reportAlarm(bizData.getScene() + "_" + bizData.getState(), extr);
            } else if (TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                reportAlarm(bizData.getState(), extr);
            } else if (!TextUtils.isEmpty(bizData.getScene())) {
                reportAlarm(bizData.getScene(), extr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a BizData built by the caller; a null argument is ignored and nothing is reported.
     */
    public static void reportBizData(BizData bizData) {
        if(bizData != null) {
            try {
                // This overwrites the type on the caller's object, so any type the caller set is
                // replaced by the current pay type.
                bizData.setType(PayRegisterManager.getInstance().getCurrentType().name());
                PayMonitorUtils.PayStatData statData = new PayMonitorUtils.PayStatData();
                statData.bizType = "newvippay";
                statData.bizData = JSON.toJSONString(bizData);
                statData.clientMsg = PayCommonUtil.buildBaseInfo();
                if (PayApplication.getInstance().getCurrentActivity() != null && PayApplication.getInstance().getCurrentActivity().getClass() != null) {
                    statData.pageName = PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName();
                }
                PayMonitorUtils.commitBizStateFromData(statData);

                if (!TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                    // Unlike the deprecated methods, the alarm's extra field comes from the
                    // BizData's own extr.
                    reportAlarm(bizData.getScene() + "_" + bizData.getState(), bizData.getExtr());
                } else if (TextUtils.isEmpty(bizData.getScene()) && !TextUtils.isEmpty(bizData.getState())) {
                    reportAlarm(bizData.getState(), bizData.getExtr());
                } else if (!TextUtils.isEmpty(bizData.getScene())) {
                    reportAlarm(bizData.getScene(), bizData.getExtr());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //用户行为埋点
    public static void reportUserAction(String action, String message){
        // Sends only an alarm and commits no statistic. action is the alarm key, and the extra
        // field is the JSON of an entity holding action, message and the base client info.
        try{
            PayUserActionEntitiy entitiy = new PayUserActionEntitiy();
            entitiy.action = action;
            entitiy.message = message;
            entitiy.extr = PayCommonUtil.buildBaseInfo();
            reportAlarm(action, JSON.toJSONString(entitiy));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
