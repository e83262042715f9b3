/*
 * Sends passport metrics through AppMonitor. The init-time and API-exception stat points are
 * registered on their first commit, guarded by static flags, and every later call only commits
 * values. The three counter points need no registration and add 1 under an optional argument on
 * each call.
 */
package com.youku.usercenter.passport.api.util;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * 埋点工具类
 */

public final class PassportAppMonitor {
    /**
     * 监控模块名
     */
    private static final String MONITOR_MODEL = "passport";
    /**
     * 初始化耗时埋点名
     */
    private static final String MONITOR_POINT_INIT_TIME = "initTime";
    /**
     * 调用passport相关函数异常埋点名
     */
    private static final String MONITOR_POINT_API_EXCEPTION = "remoteApiException";
    /**
     * Counter point names committed through AppMonitor.Counter with a value of 1 per call.
     */
    private static final String MONITOR_POINT_MISSCALL_EXCEED = "missCallExceed";
    private static final String MONITOR_POINT_BIND_FAIL = "bindServiceFail";
    private static final String MONITOR_POINT_THIRD_PARTY_LOGIN = "thirdPartyLogin";

    /**
     * 是否已经注册 MONITOR_POINT_INIT_TIME 监控点
     */
    private static boolean sInitTimeRegistered = false;
    /**
     * 是否已经注册 MONITOR_POINT_API_EXCEPTION 监控点
     */
    private static boolean sApiExceptionRegistered = false;

    /**
     * Records one init duration tagged with the process name. Registration has to happen before
     * the first commit so the "process" dimension and the "costTime" measure are known under these
     * exact names.
     */
    public static void commitInitTime(String processName, long costTime) {
        //注册耗时
        if (!sInitTimeRegistered) {
            // The flag is set before register runs, so if register throws, later calls will not
            // try to register again.
            sInitTimeRegistered = true;

            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("process");
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("costTime");
            AppMonitor.register(MONITOR_MODEL, MONITOR_POINT_INIT_TIME, measureSet, dimensionSet);
        }

        //提交耗时
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("process", processName);
        MeasureValueSet valueSet = MeasureValueSet.create();
        valueSet.setValue("costTime", costTime);
        AppMonitor.Stat.commit(MONITOR_MODEL, MONITOR_POINT_INIT_TIME, dimensionValueSet, valueSet);
    }

    /**
     * Records one failed call as three dimensions with no measures; that is why a null measure set
     * is registered and null values are committed.
     */
    public static void commitApiException(String processName, String methodName, String error) {
        //注册调用异常监控点
        if (!sApiExceptionRegistered) {
            sApiExceptionRegistered = true;

            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet
                    .addDimension("process")
                    .addDimension("method")
                    .addDimension("exception");
            AppMonitor.register(MONITOR_MODEL, MONITOR_POINT_API_EXCEPTION, null, dimensionSet);
        }

        //提交调用异常信息
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("process", processName);
        dimensionValueSet.setValue("method", methodName);
        dimensionValueSet.setValue("exception", error);
        AppMonitor.Stat.commit(MONITOR_MODEL, MONITOR_POINT_API_EXCEPTION,
                dimensionValueSet, null);
    }

    public static void commitMissCallExceed(String key) {
        // An empty or null key is passed as null, so such calls count without an argument.
        AppMonitor.Counter.commit(MONITOR_MODEL, MONITOR_POINT_MISSCALL_EXCEED, TextUtils.isEmpty(key)? null : key, 1d);
    }

    public static void commitBindServiceFail(String key) {
        AppMonitor.Counter.commit(MONITOR_MODEL, MONITOR_POINT_BIND_FAIL, TextUtils.isEmpty(key)? null : key, 1d);
    }

    /** Counts one third-party sign-in of site, keyed by site and its outcome. */
    public static void commitThirdPartyLogin(String site, String result) {
        // The argument is site and result joined by "_": for example "taobao" and "success" give
        // "taobao_success". A null part is written as the text "null".
        AppMonitor.Counter.commit(MONITOR_MODEL, MONITOR_POINT_THIRD_PARTY_LOGIN, site + "_" + result, 1d);
    }
}
