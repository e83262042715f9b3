/*
 * Sends analytics for free-flow network requests and video URL lookups. Each public report method
 * fills a map with request-specific fields, the step tag, an error code and a duration (end minus
 * start). It passes the map to sendUtEvent, which adds shared identity, carrier, network and
 * subscription fields, sends a custom event, and forwards the same map to sendMonitorStat. That
 * method registers the monitoring schema once per process through the shared initialized flag,
 * then commits dimensions and measures taken from the map. Every step catches Throwable and
 * reports it, so tracking failures do not reach callers.
 */
package com.youku.phone.freeflow.utils;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.analytics.AnalyticsTracker;
import com.youku.config.AppConfig;
import com.youku.config.IdentityConfig;
import com.youku.network.NetworkResponse;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.state.CarrierUtils;
import com.youku.phone.freeflow.unicom.bean.HRTransformUrls;

import java.util.HashMap;

import org.json.JSONObject;

public class FreeFlowTracker {

    /**
     * Guards the one-time AppMonitor.register call in sendMonitorStat; it is set before
     * registering, so a failed registration is not retried.
     */
    private static volatile boolean initialized = false;

    /**
     * Written as both "sdkstart" and "request_step" in every request report; it stays "-1" unless
     * reassigned.
     */
    public static String sdkStartTag = "-1";

    /**
     * 上报请求错误，可附带电信5G标记
     */
    public static void reportRequestError(final String errorCodeReallyWrongCode, final String errorText, long startMillis, long endMillis, final String... is5G) {
        // Marked as method "3" and general "1". Only the first varargs value is used, and only
        // when it is non-empty; further values are ignored.
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put("sdkstart", sdkStartTag);
            data.put("request_step", sdkStartTag);
            data.put("error_code", errorCodeReallyWrongCode);
            data.put("request_duration", String.valueOf(endMillis - startMillis));
            data.put("request_method", "3");
            data.put("error_resp", errorText);
            data.put("general", "1");

            if (is5G != null && is5G.length > 0) {
                String nrIs5G;
                nrIs5G = is5G[0];
                if (!TextUtils.isEmpty(nrIs5G)) {
                    data.put("ctcc5G", nrIs5G);
                }
            }

            sendUtEvent(data);
        } catch (Throwable e) {
            FreeFlowErrorReporter.report(e);
        }
    }

    /**
     * 上报请求结果，错误码不为"0"时附带请求地址和响应数据
     */
    public static void reportRequestFailure(final String errorCodeReallyWrongCode, final String responseInfo, long startMillis, long endMillis, String url, String responseData) {
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put("sdkstart", sdkStartTag);
            data.put("request_step", sdkStartTag);
            data.put("error_code", errorCodeReallyWrongCode);
            data.put("request_duration", String.valueOf(endMillis - startMillis));
            data.put("request_method", "2");
            data.put("error_resp", responseInfo);
            data.put("general", "0");

            // confirm_carrier is added only while the carrier is unknown.
            if (!CarrierUtils.isCarrierKnown()) {
                data.put("confirm_carrier", "1");
            }

            // For error code "0" the URL and response are left out. Any other code, including
            // null, wraps the URL in a small JSON object and adds the raw response.
            if (!"0".equals(errorCodeReallyWrongCode)) {
                JSONObject urlObject = new JSONObject();
                urlObject.put("url", url);
                data.put("request_url", urlObject.toString());
                data.put("response_data", responseData);
            }

            sendUtEvent(data);
        } catch (Throwable e) {
            FreeFlowErrorReporter.report(e);
        }
    }

    /**
     * 上报请求结果，已订购时附带剩余流量档位
     */
    public static void reportRestDataRequest(final String errorCodeReallyWrongCode, long startMillis, long endMillis, String url, String responseInfo) {
        // Same shape as reportRequestFailure, but no error_resp is sent, and rest_data carries the
        // remaining-data level when the mobile product is subscribed.
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put("sdkstart", sdkStartTag);
            data.put("request_step", sdkStartTag);
            if (FreeFlowApi.getInstance().isMobileSubscribed()) {
                data.put("rest_data", getRestDataLevel());
            }
            data.put("error_code", errorCodeReallyWrongCode);
            data.put("request_duration", String.valueOf(endMillis - startMillis));
            data.put("request_method", "2");
            data.put("general", "0");

            if (!CarrierUtils.isCarrierKnown()) {
                data.put("confirm_carrier", "1");
            }

            if (!"0".equals(errorCodeReallyWrongCode)) {
                JSONObject urlObject = new JSONObject();
                urlObject.put("url", url);
                data.put("request_url", urlObject.toString());
                data.put("response_data", responseInfo);
            }

            sendUtEvent(data);
        } catch (Throwable e) {
            FreeFlowErrorReporter.report(e);
        }
    }

    /**
     * 上报请求结果，错误码不为"0"时附带请求地址、参数和响应数据
     */
    public static void reportRequestWithParams(final String errorCodeReallyWrongCode, long startMillis, long endMillis, String url, String params, String responseInfo) {
        // Uses method "3"; for a nonzero error code the JSON holds both url and params.
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put("sdkstart", sdkStartTag);
            data.put("request_step", sdkStartTag);
            data.put("error_code", errorCodeReallyWrongCode);
            data.put("request_duration", String.valueOf(endMillis - startMillis));
            data.put("request_method", "3");
            data.put("general", "0");

            if (!CarrierUtils.isCarrierKnown()) {
                data.put("confirm_carrier", "1");
            }

            if (!"0".equals(errorCodeReallyWrongCode)) {
                JSONObject urlObject = new JSONObject();
                urlObject.put("url", url);
                urlObject.put("params", params);
                data.put("request_url", urlObject.toString());
                data.put("response_data", responseInfo);
            }

            sendUtEvent(data);
        } catch (Throwable e) {
            FreeFlowErrorReporter.report(e);
        }
    }

    /**
     * 统计到获取视频信息的流程
     */
    public static void reportVideoRequest(String videoId, String videoName, String definition, String requestUrl, String requestParam, NetworkResponse response, long startMillis, long endMillis) {
        // Derives the error code from the response instead of taking one as input. It is -1002
        // without a successful response, -1004 for an empty body, -1005 when the body yields no
        // URL list, and 0 otherwise. result_code stays "0000" unless a parsed object supplies its
        // own. Parsing runs outside the try, unlike the reporting below.
        int errorCode;
        String resultCode = "0000";
        if (response != null && response.isSuccess()) {
            // The bytes are decoded with the platform default charset.
            String data = new String(response.getBytedata());
            if (TextUtils.isEmpty(data)) {
                errorCode = -1004;
            } else {
                HRTransformUrls transformUrls = JsonParser.parseObject(data, HRTransformUrls.class);
                if (transformUrls == null ||transformUrls.urls == null || transformUrls.urls.isEmpty()) {
                    errorCode = -1005;
                } else {
                    errorCode = 0;
                }

                if (transformUrls != null) {
                    resultCode = transformUrls.resultcode;
                }
            }
        } else {
            errorCode = -1002;
        }
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("videoid", videoId);
            data.put("video_name", videoName);
            data.put("result_code", resultCode);
            data.put("request_url", String.format("url:%s,params:%s", requestUrl, requestParam));
            data.put("quality", definition);
            data.put("batch", "1");
            data.put("error_code", String.valueOf(errorCode));
            data.put("request_duration", String.valueOf(endMillis - startMillis));
            data.put("request_method", "4");
            sendUtEvent(data);
        } catch (Throwable e) {
            FreeFlowErrorReporter.report(e);
        }
    }


    /**
     * Adds the fields shared by all reports. The carrier code comes from live detection, while
     * userid is the free-flow ID of the default result. is_freeflow and subscription_status both
     * mirror the current result's subscription as "1" or "2". A missing current result counts as
     * not subscribed and gives an empty product_id.
     */
    private static void sendUtEvent(HashMap<String, String> data) {
        try {
            data.put("pid", IdentityConfig.pid);
            data.put("app_version", AppConfig.versionName);
            data.put("platform", "2");
            data.put("carrier_type", getCarrierTypeCode());
            data.put("userid", FreeFlowApi.getFreeFlowResult("default").getFreeFlowId());
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("network", NetworkUtils2.isCellularOnly() ? "2" : "1");
            YKFreeFlowResult current = FreeFlowApi.getInstance().getCurrentFreeFlowResult();
            data.put("product_id", current != null ? current.getProductId() : "");
            boolean subscribed = current != null && current.isSubscribed();
            data.put("is_freeflow", subscribed ? "1" : "2");
            data.put("subscription_status", subscribed ? "1" : "2");
            AnalyticsTracker.utCustomEvent("freeflowsdk", 19999, "freeflowsdk", "", "", data);
            // The monitor stat reads this same map, so it must run after the shared fields are
            // added.
            sendMonitorStat(data);
        } catch (Throwable e) {
            FreeFlowErrorReporter.report(e);
        }
    }

    /**
     * Only the registered keys are committed. Unlike the event, subscription_status here is "1" or
     * "0", and carrier_type is a Chinese name from the cached result rather than the numeric code.
     * Both measures are parsed to doubles, and rest_data is recomputed for every report, not only
     * for subscribed ones.
     */
    private static void sendMonitorStat(HashMap<String, String> data) {
        try {
            if (!initialized) {
                initialized = true;
                DimensionSet dimensionSet = DimensionSet.create()
                        .addDimension("sdk_version1")
                        .addDimension("request_step")
                        .addDimension("carrier_type")
                        .addDimension("network")
                        .addDimension("userid")
                        .addDimension("product_id")
                        .addDimension("subscription_status")
                        .addDimension("request_method")
                        .addDimension("error_code")
                        .addDimension("result_code");

                MeasureSet measureSet = MeasureSet.create()
                        .addMeasure("rest_data")
                        .addMeasure("request_duration");
                AppMonitor.register("免流埋点统计", "Property", measureSet, dimensionSet);
            }
            YKFreeFlowResult currentFreeFlowResult = FreeFlowApi.getInstance().getCurrentFreeFlowResult();
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("sdk_version1", data.get("sdk_version"));
            dimensionValueSet.setValue("request_step", data.get("request_step"));
            dimensionValueSet.setValue("carrier_type", getCarrierTypeName());
            dimensionValueSet.setValue("network", data.get("network"));
            dimensionValueSet.setValue("userid", data.get("userid"));
            dimensionValueSet.setValue("product_id", data.get("product_id"));
            dimensionValueSet.setValue("subscription_status", currentFreeFlowResult != null && currentFreeFlowResult.isSubscribed() ? "1" : "0");
            dimensionValueSet.setValue("request_method", data.get("request_method"));
            dimensionValueSet.setValue("error_code", data.get("error_code"));
            dimensionValueSet.setValue("result_code", data.get("result_code"));

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("rest_data", NumberParser.parseDouble(getRestDataLevel()));
            measureValueSet.setValue("request_duration", NumberParser.parseDouble(data.get("request_duration")));
            AppMonitor.Stat.commit("免流埋点统计", "Property", dimensionValueSet, measureValueSet);

            // When the clue switch is on, the whole map is also attached as tags to a trace span.
            if (OrangeConfig.ClueConfig2.clueEnabled) {
                RootSpan rootSpan = ClueTracer.startTraceDefault("freeflow_property");
                rootSpan.addTags(data);
                rootSpan.end();
            }
        } catch (Throwable e) {
            FreeFlowErrorReporter.report(e);
        }
    }

    /**
     * Buckets the remaining data into levels, where a higher level means less left: 0 or below is
     * "4", up to 10 is "3", up to 20 is "2", up to 50 is "1", up to 100 is "0", and above 100 is
     * "-1". Example: 15 gives "2" and 100 gives "0".
     */
    private static String getRestDataLevel() {
        YKFreeFlowResult freeFlowResult = FreeFlowApi.getFreeFlowResult("default");
        int restData = freeFlowResult.getRestData();
        if (restData <= 0) {
            return "4";
        } else if (restData <= 10) {
            return "3";
        } else if (restData <= 20) {
            return "2";
        } else if (restData <= 50) {
            return "1";
        } else if (restData <= 100) {
            return "0";
        } else {
            return "-1";
        }
    }

    /**
     * Maps the detected carrier to "1", "2" or "3"; null or any other carrier gives "-1".
     */
    private static String getCarrierTypeCode() {
        CarrierType carrierType = CarrierUtils.detectCarrierType();
        if (carrierType != null) {
            switch (carrierType) {
                case MOBILE:
                    return "1";
                case UNICOM:
                    return "2";
                case TELECOM:
                    return "3";
            }
        }
        return "-1";
    }

    /**
     * Uses the carrier of the cached default result, not live detection; any other carrier gets
     * the "其他" name.
     */
    private static String getCarrierTypeName() {
        YKFreeFlowResult freeFlowResult = FreeFlowApi.getFreeFlowResult("default");
        switch (freeFlowResult.getCarrierType()) {
            case MOBILE:
                return "移动";
            case UNICOM:
                return "联通";
            case TELECOM:
                return "电信";
        }
        return "其他";
    }

}
