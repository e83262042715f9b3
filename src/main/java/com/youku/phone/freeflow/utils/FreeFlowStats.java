/*
 * Reports free-flow telemetry to AppMonitor under the module 免流埋点统计. When
 * OrangeConfig.ClueConfig2.clueEnabled is set, it also sends ClueTracer spans or counters. The
 * public begin/success/failed methods for the carrier, IMSI and address-swap requests all go
 * through NetworkMonitorStats, which records a status and a duration. The failed variants also go
 * through NetworkFailStats, which adds the error codes and message. Each nested helper registers
 * its dimension and measure sets on its first call, guarded by a static flag, before committing
 * values. CacheTimeStats needs refreshCacheState to fill its static fields before reportCacheTime
 * can send its single report.
 */
package com.youku.phone.freeflow.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.state.CarrierUtils;
import com.youku.phone.freeflow.state.ResultCache;

import java.util.Calendar;
import java.util.TimeZone;

public class FreeFlowStats {
    private static String TAG = "UTUtil";

    /**
     * Adds 1 to the 写入Server时间 counter, passing the given time string as the counter's argument.
     * Unlike the nested helpers, it has no try/catch, so an exception from AppMonitor or
     * ClueTracer propagates to the caller.
     */
    public static void reportServerTime(String time) {
        AppMonitor.Counter.commit("免流埋点统计", "写入Server时间", time, 1.0);
        if (OrangeConfig.ClueConfig2.clueEnabled) {
            ClueTracer.countSimpleEvent("写入Server时间", 1L);
        }
    }

    /**
     * 移动网络开始请求
     */
    public static void reportMobileBegin() {
        // Begin events pass 0 for both timestamps, so the duration recorded is always 0 - 0 = 0.
        NetworkMonitorStats.reportNetwork("移动","begin", 0, 0);
    }

    /**
     * 移动网络请求成功
     * @param beginTime 开始时间戳
     * @param endTime 结束时间戳
     */
    public static void reportMobileSuccess(long beginTime, long endTime) {
        NetworkMonitorStats.reportNetwork("移动","success", beginTime, endTime);
    }

    /**
     * 移动网络请求非正常结束，记录失败原因
     */
    public static void reportMobileFailed(int ykErrorCode, int httpResponseCode, String businessCode, String customErrorMsg, long beginTime, long endTime) {
        // A failure is committed twice: once as a "failed" status sample here, and once with its
        // error details in the next call. Both compute the same endTime - beginTime duration.
        NetworkMonitorStats.reportNetwork("移动","failed", beginTime, endTime);
        NetworkFailStats.reportNetworkFailed("移动", ykErrorCode, httpResponseCode, businessCode, customErrorMsg, beginTime, endTime);
    }

    /**
     * 联通网络开始请求
     */
    public static void reportUnicomBegin(String ipType) {
        // Only the Unicom and Youku reports carry an ipType. The Mobile, Telecom, IMSI and
        // address-swap reports use the overloads that record ipType as null.
        NetworkMonitorStats.reportNetwork("联通","begin", 0, 0, ipType);
    }

    /**
     * 联通网络请求成功
     * @param beginTime 开始时间戳
     * @param endTime 结束时间戳
     */
    public static void reportUnicomSuccess(long beginTime, long endTime, String ipType) {
        NetworkMonitorStats.reportNetwork("联通","success", beginTime, endTime, ipType);
    }

    /**
     * 联通网络请求非正常结束，记录失败原因
     */
    public static void reportUnicomFailed(int ykErrorCode, int httpResponseCode, String businessCode, String customErrorMsg, long beginTime, long endTime, String ipType) {
        NetworkMonitorStats.reportNetwork("联通","failed", beginTime, endTime, ipType);
        NetworkFailStats.reportNetworkFailed("联通", ykErrorCode, httpResponseCode, businessCode, customErrorMsg, beginTime, endTime, ipType);
    }

    /**
     * 电信网络开始请求
     */
    public static void reportTelecomBegin() {
        NetworkMonitorStats.reportNetwork("电信","begin", 0, 0);
    }

    /**
     * 电信网络请求成功
     * @param beginTime 开始时间戳
     * @param endTime 结束时间戳
     */
    public static void reportTelecomSuccess(long beginTime, long endTime) {
        NetworkMonitorStats.reportNetwork("电信","success", beginTime, endTime);
    }

    /**
     * 电信网络请求非正常结束，记录失败原因
     */
    public static void reportTelecomFailed(int ykErrorCode, int httpResponseCode, String businessCode, String customErrorMsg, long beginTime, long endTime) {
        NetworkMonitorStats.reportNetwork("电信","failed", beginTime, endTime);
        NetworkFailStats.reportNetworkFailed("电信", ykErrorCode, httpResponseCode, businessCode, customErrorMsg, beginTime, endTime);
    }

    /**
     * 优酷网络开始请求
     */
    public static void reportYoukuBegin(String ipType) {
        NetworkMonitorStats.reportNetwork("优酷","begin", 0, 0, ipType);
    }

    /**
     * 优酷网络请求成功
     * @param beginTime 开始时间戳
     * @param endTime 结束时间戳
     */
    public static void reportYoukuSuccess(long beginTime, long endTime, String ipType) {
        NetworkMonitorStats.reportNetwork("优酷","success", beginTime, endTime, ipType);
    }

    /**
     * 优酷网络请求非正常结束，记录失败原因
     */
    public static void reportYoukuFailed(int ykErrorCode, int httpResponseCode, String businessCode, String customErrorMsg, long beginTime, long endTime, String ipType) {
        NetworkMonitorStats.reportNetwork("优酷","failed", beginTime, endTime, ipType);
        NetworkFailStats.reportNetworkFailed("优酷", ykErrorCode, httpResponseCode, businessCode, customErrorMsg, beginTime, endTime, ipType);
    }

    /**
     * IMSI请求开始
     * @param isPreQuery 是否预请求
     */
    public static void reportImsiBegin(boolean isPreQuery) {
        // Pre-queries and normal IMSI requests use different request names, so their counts and
        // durations land in separate dimension values.
        NetworkMonitorStats.reportNetwork(isPreQuery ? "ImsiPreQuery" : "IMSI","begin", 0, 0);
    }

    /**
     * IMSI请求成功
     * @param beginTime 开始时间戳
     * @param endTime 结束时间戳
     * @param isPreQuery 是否预请求
     */
    public static void reportImsiSuccess(boolean isPreQuery, long beginTime, long endTime) {
        NetworkMonitorStats.reportNetwork(isPreQuery ? "ImsiPreQuery" : "IMSI","success", beginTime, endTime);
    }

    /**
     * IMSI请求失败，记录失败原因
     * @param isPreQuery 是否预请求
     */
    public static void reportImsiFailed(boolean isPreQuery, int ykErrorCode, int httpResponseCode, String businessCode, String customErrorMsg, long beginTime, long endTime) {
        NetworkMonitorStats.reportNetwork(isPreQuery ? "ImsiPreQuery" : "IMSI","failed", beginTime, endTime);
        NetworkFailStats.reportNetworkFailed(isPreQuery ? "ImsiPreQuery" : "IMSI", ykErrorCode, httpResponseCode, businessCode, customErrorMsg, beginTime, endTime);
    }

    /**
     * 换地址请求开始
     */
    public static void reportAddressSwapBegin() {
        NetworkMonitorStats.reportNetwork("换地址","begin", 0, 0);
    }

    /**
     * 换地址请求成功
     * @param beginTime 开始时间戳
     * @param endTime 结束时间戳
     */
    public static void reportAddressSwapSuccess(long beginTime, long endTime) {
        NetworkMonitorStats.reportNetwork("换地址","success", beginTime, endTime);
    }

    /**
     * 换地址请求失败，记录失败原因
     */
    public static void reportAddressSwapFailed(int ykErrorCode, int httpResponseCode, String businessCode, String customErrorMsg, long beginTime, long endTime) {
        NetworkMonitorStats.reportNetwork("换地址","failed", beginTime, endTime);
        NetworkFailStats.reportNetworkFailed("换地址", ykErrorCode, httpResponseCode, businessCode, customErrorMsg, beginTime, endTime);
    }

    /**
     * 网络请求失败统计
     */
    private static class NetworkFailStats {
        /**
         * Set to true before AppMonitor.register runs, so if register throws, registration is not
         * attempted again on later calls.
         */
        private static boolean sIsRegisterFailedSucceeded = false;
        /**
         * 网络请求失败上报
         */
        private static void reportNetworkFailed(String requestName, int httpYkErrorCode, int httpResponseCode, String businessCode, String customErrorMsg, long beginTime, long endTime) {
            // Forwards with a null ipType, which is what every non-Unicom, non-Youku failure
            // records.
            reportNetworkFailed(requestName, httpYkErrorCode, httpResponseCode, businessCode, customErrorMsg, beginTime, endTime, null);
        }

        /**
         * 网络请求失败上报
         */
        private static void reportNetworkFailed(String requestName, int httpYkErrorCode, int httpResponseCode, String businessCode, String customErrorMsg, long beginTime, long endTime, String ipType) {
            try {
                if (!sIsRegisterFailedSucceeded) {
                    sIsRegisterFailedSucceeded = true;
                    DimensionSet dimensionSet = DimensionSet.create();
                    dimensionSet.addDimension("cellularCarrier");
                    dimensionSet.addDimension("requestName");
                    dimensionSet.addDimension("httpYkErrorCode");
                    dimensionSet.addDimension("httpResponseCode");
                    dimensionSet.addDimension("businessCode");
                    dimensionSet.addDimension("customErrorMsg");
                    dimensionSet.addDimension("ipType");

                    MeasureSet measureSet = MeasureSet.create();
                    measureSet.addMeasure("duration");

                    // Registration must happen before the first Stat.commit. The dimension names
                    // declared here must match the setValue keys below, or those values do not
                    // line up with the registered schema.
                    AppMonitor.register("免流埋点统计", "网络失败统计", measureSet, dimensionSet);
                }

                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                // The carrier is read from CarrierUtils at report time rather than passed in by
                // the caller, so it reflects the current SIM state, not the state when the request
                // began.
                dimensionValueSet.setValue("cellularCarrier", CarrierUtils.getCarrierType().chinaName);
                dimensionValueSet.setValue("requestName", requestName);
                dimensionValueSet.setValue("httpYkErrorCode", String.valueOf(httpYkErrorCode));
                dimensionValueSet.setValue("httpResponseCode", String.valueOf(httpResponseCode));
                dimensionValueSet.setValue("businessCode", businessCode);
                dimensionValueSet.setValue("customErrorMsg", customErrorMsg);
                dimensionValueSet.setValue("ipType", ipType);
                MeasureValueSet measureValueSet = MeasureValueSet.create();
                // The units are whatever the caller used for the timestamps. For example, begin
                // 1000 and end 1350 record a duration of 350.
                long duration = endTime - beginTime;
                measureValueSet.setValue("duration", duration);

                AppMonitor.Stat.commit("免流埋点统计", "网络失败统计", dimensionValueSet, measureValueSet);

                if (OrangeConfig.ClueConfig2.clueEnabled) {
                    // The span repeats the AppMonitor dimensions as tags and adds the duration as
                    // a string tag. It is ended immediately, because it marks a single event
                    // rather than timing anything.
                    RootSpan span = ClueTracer.startTraceDefault("freeflow_network_failed");
                    span.addTag("cellularCarrier", CarrierUtils.getCarrierType().chinaName);
                    span.addTag("requestName", requestName);
                    span.addTag("httpYkErrorCode", String.valueOf(httpYkErrorCode));
                    span.addTag("httpResponseCode", String.valueOf(httpResponseCode));
                    span.addTag("businessCode", businessCode);
                    span.addTag("customErrorMsg", customErrorMsg);
                    span.addTag("ipType", ipType);
                    span.addTag("duration", String.valueOf(duration));
                    span.end();
                }
            } catch (Throwable th) {
                // Catching Throwable keeps a monitoring failure, such as an exception from
                // CarrierUtils, from reaching the network code that called the report.
                FreeFlowErrorReporter.reportThrowable(th);
            }
        }
    }

    /**
     * 各种网络请求开始、结束、成功、失败
     */
    private static class NetworkMonitorStats {
        /**
         * Tracks this helper's own registration of 网络监控. It is separate from NetworkFailStats'
         * flag because the two register different monitor points.
         */
        private static boolean sIsRegisterSucceeded = false;

        /**
         * 网络请求结果上报
         */
        private static void reportNetwork(String requestName, String status, long beginTime, long endTime) {
            // Forwards with a null ipType for the callers that have no IP type.
            reportNetwork(requestName, status, beginTime, endTime, null);
        }

        /**
         * 网络请求结果上报
         */
        private static void reportNetwork(String requestName, String status, long beginTime, long endTime, String ipType) {
            try {
                if (!sIsRegisterSucceeded) {
                    // The flag is set before registration for the same reason as in
                    // NetworkFailStats: a registration that throws is not retried.
                    sIsRegisterSucceeded = true;
                    DimensionSet dimensionSet = DimensionSet.create();
                    dimensionSet.addDimension("cellularCarrier");
                    dimensionSet.addDimension("requestName");
                    dimensionSet.addDimension("status");
                    dimensionSet.addDimension("ipType");

                    MeasureSet measureSet = MeasureSet.create();
                    measureSet.addMeasure("duration");

                    AppMonitor.register("免流埋点统计", "网络监控", measureSet, dimensionSet);
                }

                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("cellularCarrier", CarrierUtils.getCarrierType().chinaName);
                dimensionValueSet.setValue("requestName", requestName);
                dimensionValueSet.setValue("status", status);
                dimensionValueSet.setValue("ipType", ipType);
                MeasureValueSet measureValueSet = MeasureValueSet.create();
                // For a success report, this is the request's elapsed time. For a begin report, it
                // is 0.
                long duration = endTime - beginTime;
                measureValueSet.setValue("duration", duration);

                AppMonitor.Stat.commit("免流埋点统计", "网络监控", dimensionValueSet, measureValueSet);

                if (OrangeConfig.ClueConfig2.clueEnabled) {
                    RootSpan span = ClueTracer.startTraceDefault("freeflow_network");
                    span.addTag("cellularCarrier", CarrierUtils.getCarrierType().chinaName);
                    span.addTag("requestName", requestName);
                    span.addTag("status", status);
                    span.addTag("ipType", ipType);
                    span.addTag("duration", String.valueOf(duration));
                    span.end();
                }
            } catch (Throwable th) {
                // Errors are handed to FreeFlowErrorReporter and swallowed, so the caller's
                // request flow continues.
                FreeFlowErrorReporter.reportThrowable(th);
            }
        }
    }

    /**
     * 免流支持缓存业务统计
     */
    public static class CacheStats {
        /**
         * Lazily registers the 免流支持缓存业务 monitor point on the first reportCacheStat call.
         */
        private static boolean sIsRegisterSucceeded = false;

        /**
         * 上报免流支持缓存业务统计
         */
        public static void reportCacheStat(boolean isCellular, YKFreeFlowResult result) {
            // A null result throws at the first isFreeFlow call. The catch below reports that
            // exception instead of passing it to the caller.
            try {
                if (!sIsRegisterSucceeded) {
                    sIsRegisterSucceeded = true;
                    DimensionSet dimensionSetQR = DimensionSet.create();
                    dimensionSetQR.addDimension("netType");
                    dimensionSetQR.addDimension("cellularCarrier");
                    dimensionSetQR.addDimension("freeFlow");
                    dimensionSetQR.addDimension("proxy");
                    // 添加监控内容1
                    MeasureSet measureSet = MeasureSet.create();
                    measureSet.addMeasure("success");
                    // 注册监控事件1
                    AppMonitor.register("免流埋点统计", "免流支持缓存业务", measureSet, dimensionSetQR);
                }
                boolean isFreeFlow = result.isFreeFlow();
                boolean isTypeProxy = result.isProxyType();
                boolean isUrlReplace = result.isProxyReplaceHost();

                // Maps the proxy mode to one of three labels: 非代理 when it is not a proxy, 换域名 when
                // the proxy replaces the host, and 换地址 otherwise.
                String proxyDesc = "非代理";
                if (result.isProxyType()) {
                    if (result.isProxyReplaceHost()) {
                        proxyDesc = "换域名";
                    } else {
                        proxyDesc = "换地址";
                    }
                }

                // 将需要监控的值赋予事件
                DimensionValueSet dimensionValueSetQRT = DimensionValueSet.create();
                dimensionValueSetQRT.setValue("netType", isCellular?"cellular":"wifi");
                // The AppMonitor carrier comes from the result, while the span below uses
                // CarrierUtils' current carrier. The two can differ if the SIM state changed after
                // the result was produced.
                dimensionValueSetQRT.setValue("cellularCarrier", result.getCarrierType().chinaName);
                dimensionValueSetQRT.setValue("freeFlow", String.valueOf(isFreeFlow));
                dimensionValueSetQRT.setValue("proxy", proxyDesc);
                MeasureValueSet measureValueT = MeasureValueSet.create();
                // false表示本次失败，true表示本次成功
                boolean isSuccess = !isTypeProxy || isUrlReplace;
                // Worked cases: a non-proxy result gives 1.0, a proxy that replaces the host gives
                // 1.0, and a proxy that swaps the address gives 0.0.
                measureValueT.setValue("success", isSuccess ? 1.0 : 0.0);
                // 触发监控1
                AppMonitor.Stat.commit("免流埋点统计", "免流支持缓存业务", dimensionValueSetQRT, measureValueT);

                if (OrangeConfig.ClueConfig2.clueEnabled) {
                    RootSpan span = ClueTracer.startTraceDefault("freeflow_cache_issue");
                    span.addTag("cellularCarrier", CarrierUtils.getCarrierType().chinaName);
                    span.addTag("netType", isCellular ? "cellular" : "wifi");
                    span.addTag("freeFlow", String.valueOf(isFreeFlow));
                    span.addTag("proxy", proxyDesc);
                    span.addTag("success", isSuccess ? "1" : "0");
                    span.end();
                }
            } catch (Throwable th) {
                // Any failure, including a null result or carrier, is reported and swallowed here.
                FreeFlowErrorReporter.reportThrowable(th);
            }
        }
    }

    /**
     * Reports how old the cached default free-flow result is: within the current hour, the same
     * local day, the same month, or older. refreshCacheState computes the description, and
     * reportCacheTime sends it at most once per refresh.
     */
    public static class CacheTimeStats {
        /**
         * 上次上报时间（elapsedRealtime）
         */
        private static long lastReportTime = 0;
        /**
         * Holds one of 无缓存, 当时, 当天, 当月 or 远古. It stays null until refreshCacheState runs, which
         * blocks reporting.
         */
        private static String overTimeDesc;
        private static String networkName;
        private static boolean isFreeFlow;
        private static boolean sIsRegisterSucceeded = false;
        /**
         * Acts as a one-shot permit. refreshCacheState grants it, and reportCacheTime consumes it
         * on its first attempt.
         */
        private static boolean canReport = true;

        /**
         * 上报缓存时长
         */
        public static void reportCacheTime() {
            // Returns early until refreshCacheState has set both descriptions, and after a report
            // has already been attempted since the last refresh.
            if (!canReport || TextUtils.isEmpty(overTimeDesc) || TextUtils.isEmpty(networkName)) return;
            // The permit is cleared before the try, so an attempt that is throttled or throws
            // still uses it up until the next refresh.
            canReport = false;
            try {
                // Only dimensions are registered; the measure set is empty, so each commit is a
                // bare occurrence with these dimension values.
                if (!sIsRegisterSucceeded) {
                    sIsRegisterSucceeded = true;
                    DimensionSet dimensionSetQR = DimensionSet.create();
                    dimensionSetQR.addDimension("cellularCarrier");
                    dimensionSetQR.addDimension("overTime");
                    dimensionSetQR.addDimension("networkName");
                    dimensionSetQR.addDimension("isFreeFlow");
                    // 添加监控内容1
                    MeasureSet measureSet = MeasureSet.create();
                    // 注册监控事件1
                    AppMonitor.register("免流埋点统计", "免流状态缓存时长", measureSet, dimensionSetQR);
                }

                // elapsedRealtime is monotonic, so wall-clock changes cannot block or unblock the
                // throttle. The first call compares against 0, which passes once the device has
                // been up for more than 100 ms.
                long current = SystemClock.elapsedRealtime();
                // For example, if the last report was at 5000 and this call is at 5080, the gap of
                // 80 is under 100, so nothing is sent. Because canReport is already false, this
                // report is dropped rather than deferred.
                if (current - lastReportTime < 100) {
                    return;
                }
                lastReportTime = current;

                // 将需要监控的值赋予事件
                DimensionValueSet dimensionValueSetQRT = DimensionValueSet.create();
                dimensionValueSetQRT.setValue("cellularCarrier", CarrierUtils.getCarrierType().chinaName);
                dimensionValueSetQRT.setValue("overTime", overTimeDesc);
                dimensionValueSetQRT.setValue("networkName", networkName);
                dimensionValueSetQRT.setValue("isFreeFlow", String.valueOf(isFreeFlow));
                MeasureValueSet measureValueT = MeasureValueSet.create();
                // 触发监控1
                AppMonitor.Stat.commit("免流埋点统计", "免流状态缓存时长", dimensionValueSetQRT, measureValueT);

                if (OrangeConfig.ClueConfig2.clueEnabled) {
                    RootSpan span = ClueTracer.startTraceDefault("freeflow_cache_time");
                    span.addTag("cellularCarrier", CarrierUtils.getCarrierType().chinaName);
                    span.addTag("overTime", overTimeDesc);
                    span.addTag("networkName", networkName);
                    span.addTag("isFreeFlow", String.valueOf(isFreeFlow));
                    span.end();
                }
            } catch (Throwable th) {
                FreeFlowErrorReporter.reportThrowable(th);
            }
        }

        /**
         * 刷新缓存状态
         */
        public static void refreshCacheState() {
            // Reads the result cached under the "default" key. A null result throws here, leaving
            // the previous description and permit unchanged.
            YKFreeFlowResult result = ResultCache.instance.getFreeFlowResult("default");
            isFreeFlow = result.isFreeFlow();
            // Records Cellular only when NetworkUtils2 reports cellular-only connectivity; any
            // other state is recorded as Other.
            networkName = NetworkUtils2.isCellularOnly()?"Cellular":"Other";
            long cacheTime = result.getTimestamp();
            // A timestamp of zero or below means no cached result, which is reported as 无缓存.
            if (cacheTime <= 0) {
                overTimeDesc = "无缓存";
            } else {
                long current = System.currentTimeMillis();
                // The buckets are whole hours counted from the epoch (3,600,000 ms each). For
                // example, 7,200,000 and 10,799,999 both give 2, which maps to "当时". The day
                // buckets add the device time zone's offset, so they follow local midnight.
                if (cacheTime / (1000 * 60 * 60) == current / (1000 * 60 * 60)) {
                    overTimeDesc = "当时";
                } else if((cacheTime + TimeZone.getDefault().getOffset(cacheTime)) / (1000 * 60 * 60 * 24) == (current + TimeZone.getDefault().getOffset(current)) / (1000 * 60 * 60 * 24)) {
                    overTimeDesc = "当天";
                } else {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(current);
                    // Encodes year and month as one integer: year Y with Calendar's zero-based
                    // month 2 gives Y*100+3. Matching values mean the same local month.
                    int currentVersion = c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;

                    Calendar cc = Calendar.getInstance();
                    cc.setTimeInMillis(cacheTime);
                    int terminalVersion = cc.get(Calendar.YEAR) * 100 + cc.get(Calendar.MONTH) + 1;
                    // Any month mismatch becomes 远古, including a cache timestamp that lies in a
                    // later month than now.
                    overTimeDesc = (currentVersion == terminalVersion) ? "当月" : "远古";
                }
            }

            // Grants the permit only after all three fields are updated, so the next
            // reportCacheTime sends a consistent snapshot.
            canReport = true;
        }
    }

}
