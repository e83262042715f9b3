/*
 * Asks the server to pack and upload logs by sending one asynchronous MTOP request per call, then
 * reports the outcome to an optional callback and to a monitoring stat. upload checks that the
 * business and event types are non-empty, rebuilds the shared dimension map with any extra
 * parameters and passes it to sendRequest. sendRequest builds the request and attaches a listener,
 * which retries a failed call through the request's own id up to maxRetryTimes times before
 * reporting success or failure. The monitoring point is registered once in the static initializer,
 * before any commit.
 */
package com.youku.YouKuTLogUploader;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.tao.log.TLog;
import com.youku.mtop.MtopHolder;

import java.util.HashMap;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * TLog主动打包上传
 */
public class YouKuTLogUploader {
    /**
     * Param marks an empty business or event type, and Host an empty API name. Response marks a
     * failure after all retries or an exception while building or sending, and None marks success.
     */
    public enum YKTLogUploaderErrorCode {
        YKTLogUploaderErrorCodeHost,
        YKTLogUploaderErrorCodeParam,
        YKTLogUploaderErrorCodeResponse,
        YKTLogUploaderErrorCodeNone
    }

    public interface YKTLogUploaderCallBack {
        void onResponse(boolean success, YKTLogUploaderErrorCode errorCode);
    }

    /**
     * Shared static state: every upload shares the last result and dimension map. Each request
     * keeps its own id and retry count in its listener.
     */
    private static int maxRetryTimes = 2;

    private static String ret;
    private static String result;
    /**
     * Reused across calls and cleared at the start of each upload.
     */
    private static HashMap<String, String> dimensionValues = new HashMap<>();

    static {
        // Registers the point with no measures and the same four dimension names that every commit
        // in onFinished later sets.
        AppMonitor.register("vpm", "tloguploader", MeasureSet.create(new String[0]),
                DimensionSet.create(new String[]{"businessType", "eventType", "result", "ret"}));
    }

    private static String apiVersion = "1.0";
    private static String uploadApiName = "mtop.alibaba.abird.tlog.upload";

    /**
     * TLog主动上传接口
     *
     * @param businessType 业务类型
     * @param eventType    事件类型
     * @param param        附加参数，合并到请求数据中
     * @param callBack     callBack可以为空
     */
    public static void upload(String businessType, String eventType, HashMap<String, String> param, YKTLogUploaderCallBack callBack) {
        if (isNotEmpty(businessType) && isNotEmpty(eventType)) {
            dimensionValues.clear();
            dimensionValues.put("businessType", businessType);
            dimensionValues.put("eventType", eventType);
            if (hasParams(param)) {
                // Merged after the two type keys, so a param entry named businessType or eventType
                // overwrites them in the request data.
                dimensionValues.putAll(param);
            }
            sendRequest(callBack, businessType, eventType, uploadApiName, dimensionValues);
        } else {
            TLog.loge("YouKuTLogUploader", "YouKuTLogUploader", "TLOG主动上报请求参数错误");
            if (callBack != null) {
                callBack.onResponse(false, YKTLogUploaderErrorCode.YKTLogUploaderErrorCodeParam);
            }
        }
    }

    private static void sendRequest(final YKTLogUploaderCallBack callBack, final String businessType, final String eventType, String api, HashMap<String, String> params) {
        if (api.equalsIgnoreCase("")) {
            TLog.loge("YouKuTLogUploader", "YouKuTLogUploader", "TLOG主动上报url为空");
            if (callBack != null) {
                callBack.onResponse(false, YKTLogUploaderErrorCode.YKTLogUploaderErrorCodeHost);
            }
            return;
        }
        try {
            Mtop mtopInstance = MtopHolder.getMtopInstance();
            MtopRequest request = new MtopRequest();
            request.setApiName(api);
            request.setVersion(apiVersion);
            request.setNeedEcode(false);
            // The whole dimension map, extra params included, becomes the request data string.
            request.setData(ReflectUtil.converMapToDataStr(params));

            // A one-element array lets the listener, which is created first, read the ApiID that
            // only exists once asyncRequest has returned.
            final ApiID[] requestApiId = new ApiID[1];
            MtopCallback.MtopFinishListener listener = new MtopCallback.MtopFinishListener() {
                private int requestRetryTimes = 0;

                @Override
                public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    // A response code of 500 with message "err" gives "500-err". This is recorded
                    // on every attempt, not only the last one.
                    ret = String.format("%d-%s", mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
                    if (mtopResponse.isApiSuccess()) {
                        result = "hit";
                        TLog.loge("YouKuTLogUploader", "YouKuTLogUploader", "TLOG主动上报请求成功");
                        if (callBack != null) {
                            callBack.onResponse(true, YKTLogUploaderErrorCode.YKTLogUploaderErrorCodeNone);
                        }
                    } else {
                        ++requestRetryTimes;
                        // requestRetryTimes starts at 0, so the first and second failures retry
                        // and the third reports miss, giving three attempts in all.
                        if (requestRetryTimes <= maxRetryTimes) {
                            // Retries through the id of this request, and this
                            // listener fires again for the retry.
                            requestApiId[0].retryApiCall();
                        } else {
                            result = "miss";
                            TLog.loge("YouKuTLogUploader", "YouKuTLogUploader", "TLOG主动上报请求失败");
                            if (callBack != null) {
                                callBack.onResponse(false, YKTLogUploaderErrorCode.YKTLogUploaderErrorCodeResponse);
                            }
                        }
                    }
                    // Committed after every finished attempt, including failed ones that go on to
                    // trigger a retry.
                    AppMonitor.Stat.commit("vpm", "tloguploader",
                            DimensionValueSet.create().setValue("businessType", businessType).setValue("eventType", eventType).setValue("result", result).setValue("ret", ret),
                            MeasureValueSet.create());
                }
            };
            requestApiId[0] = mtopInstance.build(request, mtopInstance.getTtid()).addListener(listener).asyncRequest();
        } catch (Exception e) {
            // Build or send failures are printed and reported to the callback.
            e.printStackTrace();
            if (callBack != null) {
                callBack.onResponse(false, YKTLogUploaderErrorCode.YKTLogUploaderErrorCodeResponse);
            }
        }

    }

    private static boolean isNotEmpty(String keyString) {
        return keyString != null && keyString.length() > 0;
    }

    private static boolean hasParams(HashMap<String, String> property) {
        return property != null && property.size() > 0;
    }
}
