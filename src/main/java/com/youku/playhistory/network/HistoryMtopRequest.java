/*
 * Wraps an mtop call for the history APIs. It builds the request with a version defaulting to 1.0
 * and sends it asynchronously as POST, with 5 s connect and 15 s socket timeouts. The finished
 * response is routed to the callback: success hands over the header fields and raw body bytes, and
 * failure hands over the return code and message.
 */
package com.youku.playhistory.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.youku.mtop.MtopHolder;
import com.youku.playhistory.stats.TrackingLogger;
import com.youku.playhistory.utils.HistoryLog;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * mtop 网络请求简单封装
 */
public class HistoryMtopRequest {


    public interface IRequestCallback {
        void onSuccess(Map<String, List<String>> headerFields, byte[] rawString);

        void onFailure(String code, String msg);
    }

    /**
     * Shorthand with the default version, no extra headers and includePostMethod false.
     */
    public static void request(String api, String data,  IRequestCallback callback) {
        request(api, null, data, null, false, callback);
    }

    /**
     * callback may be null; the request is still sent, and success is still tracked.
     */
    public static void request(String api, String version, String data, Map<String, String> headers, boolean includePostMethod, final IRequestCallback callback) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(api);


        if (!TextUtils.isEmpty(version)) {
            mtopRequest.setVersion(version);
        } else {
            mtopRequest.setVersion("1.0");
        }
        // includePostMethod only switches on the request's needEcode flag; the HTTP method is POST
        // either way.
        if (includePostMethod) {
            mtopRequest.setNeedEcode(true);
        }

        if (!TextUtils.isEmpty(data)) {
            mtopRequest.setData(data);
        }

        mtopRequest.setData(data);

        if (HistoryLog.isDebug()) {
            HistoryLog.d("History_mtop", "request " + api + " params=" + data);
        }

        MtopHolder.getMtopInstance().build(mtopRequest, MtopHolder.getTtid()).reqMethod(MethodEnum.POST)
                .setConnectionTimeoutMilliSecond(5000)
                .setSocketTimeoutMilliSecond(15000)
                .headers(headers)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(@NonNull MtopFinishEvent mtopFinishEvent, Object o) {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();
                        // Success needs both a response and the API-level success flag. A response
                        // that arrives with a failing return code takes the failure branch.
                        if (response != null && response.isApiSuccess()) {

                            if (callback != null) {
                                HistoryLog.d("History_mtop", "mtopRequest(onFinished): success =>" + response.getApi());
                                callback.onSuccess(response.getHeaderFields(), response.getBytedata());
                            }
                            TrackingLogger.logResult(TrackingLogger.getActionType(response.getApi()), "success");
                        } else if (callback != null) {
                            if (response != null) {
                                HistoryLog.d("History_mtop", "mtopRequest(onFinished): fail =>" + response.getApi()+", code="+response.getRetCode() + ", msg=" + response.getRetMsg());
                                callback.onFailure(String.valueOf(response.getRetCode()), response.getRetMsg());

                                TrackingLogger.logResult(TrackingLogger.getActionType(response.getApi()), "fail");
                            } else {
                                HistoryLog.d("History_mtop", "mtopRequest(onFinished): fail");
                                // With no response at all, the code -50013 and an empty message
                                // are passed on, and nothing is tracked.
                                callback.onFailure("-50013", "");

                            }
                        }
                    }
                })
                .asyncRequest();
    }

}
