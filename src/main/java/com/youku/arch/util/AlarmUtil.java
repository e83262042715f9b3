/*
 * Reports framework errors. sendAlarm logs each error with TLog, forwards it to the alarm client,
 * then hands it to reportAlarmStat. reportAlarmStat emits an analytics custom event unless the
 * configured filter suppresses that biz type. The filter string is re-read from OrangeConfig on
 * every report and kept in a static field that starts as "pic-load".
 */
package com.youku.arch.util;

import android.util.Pair;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuAlarmClient;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;

import java.util.HashMap;

/**
 * Android-Alarm 相关
 */
public final class AlarmUtil {


    private final static String TAG = "AlarmUtil";

    /**
     * Each pair holds the biz type in first and the error code string in second, and sendAlarm
     * reads them in that order.
     */
    public final static Pair<String, String> picLoadError = new Pair("pic-load", "10");
    public final static Pair<String, String> componentNotDefinedError = new Pair("arch-component-not-defined", "1100");
    public final static Pair<String, String> componentNotSupportError = new Pair("arch-component-not-support", "1101");
    public final static Pair<String, String> presenterReflectFailedError = new Pair("arch-presenter-reflected-failed", "1102");
    public final static Pair<String, String> renderPluginMismatchError = new Pair("arch-renderplugin-data-mismatch", "1103");
    public final static Pair<String, String> createModuleError = new Pair("arch-create-module-exception", "1107");
    public final static Pair<String, String> createComponentError = new Pair("arch-create-component-exception", "1108");
    public final static Pair<String, String> createItemError = new Pair("arch-create-item-exception", "1109");

    private static String filterAlarmType = "pic-load";


    public static void sendAlarm(Pair<String, String> type, String errorMessage, String bizData) {
        // A null type sends nothing and logs nothing.
        if (type == null) {
            return;
        }
        TLog.loge(TAG, "AlarmUtil alarm "
                + " bizType:" + type.first
                + " errorCode:" + type.second
                + " errorMsg:" + errorMessage
                + " bizData:" + bizData);

        YoukuAlarmClient.alarm(type.first, type.second, errorMessage, bizData);
        reportAlarmStat(type.first, type.second, errorMessage, bizData);
    }

    private static void loadFilterAlarmType() {
        // Falls back to "pic-load" when the key is absent, which matches the field's initial
        // value.
        String val = OrangeConfig.getInstance().getConfig("app_alarm_config", "filt_alarm_type", "pic-load");
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged(TAG, "getFiltAlarmType val:" + val);
        }
        filterAlarmType = val;
        LogUtils2.logError(TAG, "getFiltAlarmType filterAlarmInfo:" + filterAlarmType);
    }

    private static void reportAlarmStat(String bizType, String errCode, String errorMsg, String extraMsg) {
        // This logs the value left by the previous report, because the reload only happens on the
        // next line.
        LogUtils2.logError(TAG, "sendCustStat filterAlarmInfo: " + filterAlarmType);
        // Reloading before the check lets a config change take effect on the next report. The test
        // below uses contains, so a joined filter such as "pic-load,arch-create-item-exception"
        // suppresses both types. Any biz type that is a substring of the filter string is skipped
        // too.
        loadFilterAlarmType();
        //这里orange灵活控制 默认是过滤掉图片加载失败的报警信息
        //filterType
        //all 全部过滤
        if (filterAlarmType == null || filterAlarmType.equals("all") || filterAlarmType.contains(bizType)) {
            return;
        }

        // The same four values go both into the positional event arguments and into this map.
        HashMap<String, String> map = new HashMap<>();
        map.put("bizType", bizType);
        map.put("errCode", errCode);
        map.put("errorMsg", errorMsg);
        map.put("extraMsg", extraMsg);
        //appalarm 报表 Cust自定义事件
        AnalyticsProviderProxy.utCustomEvent("AppAlarmStat", 19999, bizType, errCode, errorMsg, map);
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged(TAG, "sendCustStat AppAlarmStat : " + map);
        }
    }


}
