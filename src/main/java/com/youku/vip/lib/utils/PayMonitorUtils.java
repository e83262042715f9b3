/*
 * Reports payment telemetry through AppMonitor and the app alarm service. initMonitor registers
 * the six dimensions of the pay success-rate stat once per process. commitPaySuccessRate commits
 * one record with those dimensions, then reportPayAlarm turns the same values into a readable
 * alarm message. commitBizStateFromData unpacks a PayStatData holder into the deprecated
 * commitBizState, which commits a twelve-dimension bizState record, and commitCounter adds to a
 * simple counter.
 */
package com.youku.vip.lib.utils;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.youku.appalarm.AlarmHelper;

public class PayMonitorUtils {
    /**
     * Process-wide flag. Once set, later initMonitor calls return early, even if they pass a
     * different module or monitor point.
     */
    private static boolean payInitialized = false;

    /**
     * 注册支付成功率统计的维度，只注册一次；monitorPoint为空时用"paySuccessRateStat"
     */
    public static void initMonitor(String module, String monitorPoint) {
        if (payInitialized) {
            return;
        }
        // The measure set is null, matching the null measures that commitPaySuccessRate commits.
        // The dimension name "chanel" is spelled the same way in every lookup below, so a rename
        // has to change them all.
        AppMonitor.register(module, TextUtils.isEmpty(monitorPoint) ? "paySuccessRateStat" : monitorPoint, null,
                DimensionSet.create().addDimension("chanel").addDimension("type").addDimension("node")
                        .addDimension("errorCode").addDimension("orderId").addDimension("bizType"));
        payInitialized = true;
    }

    /**
     * 结构化日志上报
     */
    @Deprecated
    public static void commitBizState(String bizType, String pageName, String pageSpm,
                                      String clickSpm, String reqData, String respData,
                                      String serviceCode, String serviceMsg,
                                      String clientCode, String clientMsg,
                                      String needAlarm, String bizData) {
        // Each argument becomes one dimension of the same name, except that parameter names and
        // dimension keys match exactly as written.
        DimensionValueSet demensions = DimensionValueSet.create();
        demensions.setValue("bizType", bizType);
        demensions.setValue("pageName", pageName);
        demensions.setValue("pageSpm", pageSpm);
        demensions.setValue("clickSpm", clickSpm);
        demensions.setValue("reqData", reqData);
        demensions.setValue("respData", respData);
        demensions.setValue("serviceCode", serviceCode);
        demensions.setValue("serviceMsg", serviceMsg);
        demensions.setValue("clientCode", clientCode);
        demensions.setValue("clientMsg", clientMsg);
        demensions.setValue("needAlarm", needAlarm);
        demensions.setValue("bizData", bizData);

        // Committed under a fixed module and point, with no measures.
        AppMonitor.Stat.commit("YoukuVipSdk", "bizState", demensions, null);
    }

    /**
     * 结构化日志上报
     */
    public static void commitBizStateFromData(PayStatData payStatData) {
        // Records without a bizType are dropped before anything is committed.
        if (payStatData == null || TextUtils.isEmpty(payStatData.bizType)) {
            return;
        }
        commitBizState(
                payStatData.bizType,
                payStatData.pageName,
                payStatData.pageSpm,
                payStatData.clickSpm,
                payStatData.reqData,
                payStatData.respData,
                payStatData.serviceCode,
                payStatData.serviceMsg,
                payStatData.clientCode,
                payStatData.clientMsg,
                payStatData.needAlarm,
                payStatData.bizData
        );
    }

    /**
     * Plain holder whose twelve fields map one-to-one, in order, onto the parameters of
     * commitBizState.
     */
    public static class PayStatData {
        public String bizType;
        public String pageName;
        public String pageSpm;
        public String clickSpm;
        public String reqData;
        public String respData;
        public String serviceCode;
        public String serviceMsg;
        public String clientCode;
        public String clientMsg;
        public String needAlarm;
        public String bizData;
    }

    /**
     * 支付成功率统计
     */
    public static void commitPaySuccessRate(String chanel, String type, String node, String errorCode, String orderId, String bizType) {
        // These dimension names match the ones registered in initMonitor.
        DimensionValueSet demensions = DimensionValueSet.create();
        demensions.setValue("chanel", chanel);
        demensions.setValue("type", type);
        demensions.setValue("node", node);
        demensions.setValue("errorCode", errorCode);
        demensions.setValue("orderId", orderId);
        demensions.setValue("bizType", bizType);
        // Uses the same point name that initMonitor uses by default when monitorPoint is empty.
        AppMonitor.Stat.commit("YouKuPaySDK", "paySuccessRateStat", demensions, null);
        // An alarm is raised on every commit, not only on failures; failures just get an extra
        // prefix.
        reportPayAlarm(demensions);
        VipLog.i("VipAppMonitor", "appMonitorStatCommit: chanel = " + chanel + " | type = " + type + " | node = " + node + " | errorCode = " + errorCode + " | orderId = " + orderId + " | bizType = " + bizType);
    }

    /**
     * 记录计数
     *
     * @param tag   计数维度
     * @param event 计数事件
     */
    public static void commitCounter(String tag, String event) {
        // Each call adds exactly 1.0 to the counter for tag and event.
        AppMonitor.Counter.commit(tag, event, 1.0);
        VipLog.i("VipAppMonitor", "appMonitorCounterCommit: pageSystem = " + tag + " | appEnterBackground = " + event);
    }

    /**
     * Builds the alarm text by chaining: each step starts from the previous string, so the final
     * text reads channel, node, type, order id, error reason and biz type, joined by "|". It calls
     * equals on the looked-up chanel, node, type and errorCode values, so those values must be
     * non-null.
     */
    public static void reportPayAlarm(DimensionValueSet dimensionValueSet) {
        String chanel = "";
        // Known channel codes get a fixed label; any other code is shown raw after the channel
        // prefix.
        if (dimensionValueSet.getValue("chanel").equals("100")) {
            chanel = "支付渠道:支付宝";
        } else if (dimensionValueSet.getValue("chanel").equals("103")) {
            chanel = "支付渠道:微信";
        } else if (dimensionValueSet.getValue("chanel").equals("105")) {
            chanel = "支付渠道:支付宝签约";
        } else if (dimensionValueSet.getValue("chanel").equals("106")) {
            chanel = "支付渠道:支付宝花呗";
        } else if (dimensionValueSet.getValue("chanel").equals("107")) {
            chanel = "支付渠道:微信签约";
        } else {
            chanel = "支付渠道:" + dimensionValueSet.getValue("chanel");
        }
        String node = "";
        if (dimensionValueSet.getValue("node").equals("slectPay")) {
            node = chanel + "|节点:确认支付";
        } else if (dimensionValueSet.getValue("node").equals("creatOrder")) {
            node = chanel + "|节点:创建订单";
        } else if (dimensionValueSet.getValue("node").equals("sdkPay")) {
            node = chanel + "|节点:调起第三方支付";
        } else if (dimensionValueSet.getValue("node").equals("payResult")) {
            node = chanel + "|节点:支付返回查询订单支付结果";
        } else {
            // Unknown node values are appended directly, without the "|" separator that known
            // nodes get. Unknown types below are handled the same way.
            node = chanel + dimensionValueSet.getValue("node");
        }
        String type = "";
        if (dimensionValueSet.getValue("type").equals("init")) {
            type = node + "|类型:初始化";
        } else if (dimensionValueSet.getValue("type").equals("success")) {
            type = node + "|类型:成功";
        } else if (dimensionValueSet.getValue("type").equals("failed")) {
            type = node + "|类型:失败";
        } else if (dimensionValueSet.getValue("type").equals("sdkinit")) {
            type = node + "|类型:开始调起第三方SDK";
        } else if (dimensionValueSet.getValue("type").equals("sdksuccess")) {
            type = node + "|类型:调起第三方SDK成功";
        } else if (dimensionValueSet.getValue("type").equals("over")) {
            type = node + "|类型:结果未知";
        } else {
            type = node + dimensionValueSet.getValue("type");
        }
        // The order id segment is always added, whatever its value.
        String orderId = type + "|订单号:" + dimensionValueSet.getValue("orderId");
        String errorCode = "";
        if (dimensionValueSet.getValue("errorCode").equals("-1")) {
            errorCode = orderId + "|错误原因:微信签名错误或者支付失败";
        } else if (dimensionValueSet.getValue("errorCode").equals("-2")) {
            errorCode = orderId + "|错误原因:微信用户取消支付";
        } else if (dimensionValueSet.getValue("errorCode").equals("6001")) {
            errorCode = orderId + "|错误原因:支付宝用户取消支付";
        } else if (dimensionValueSet.getValue("errorCode").equals("6002")) {
            errorCode = orderId + "|错误原因:支付宝网络连接出错";
        } else if (dimensionValueSet.getValue("errorCode").equals("6004")) {
            errorCode = orderId + "|错误原因:支付宝支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
        } else if (dimensionValueSet.getValue("errorCode").equals("4000")) {
            errorCode = orderId + "|错误原因:支付宝订单支付失败";
        } else {
            // Unknown error codes are shown raw under an error-code label, while known codes get a
            // reason text.
            errorCode = orderId + "|错误码:" + dimensionValueSet.getValue("errorCode");
        }
        String bizType = errorCode + "|业务类型:" + dimensionValueSet.getValue("bizType");
        // Example: type "failed", node "creatOrder" and error code "4000" give the failure prefix,
        // then the channel, the create-order node label, the failed type label, the order id, the
        // reason text for 4000 and the biz type. Other types get no prefix.
        AlarmHelper.alarm("vip-pay-alipaysdk-action", "1008",
                (dimensionValueSet.getValue("type").equals("failed") ? "支付失败|" + bizType : bizType));

    }

}
