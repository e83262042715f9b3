/*
 * Asks an mtop service whether one video id may be downloaded and reports a single boolean to a
 * listener. doRequest builds the parameters (the vid plus serialized system info with the carrier
 * name) and sends them through the overridden map-based doMtopRequest, which builds and fires the
 * request asynchronously. The response bytes are parsed as JSON into the nested Result, Data and
 * Model classes, and Result.isAllow turns the downloadStatus string into the answer. The listener
 * is called at most once, and only after a successful API response; empty input and failed calls
 * produce no callback.
 */
package com.youku.player2.plugin.cellular.data.request;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.draralor.utils.LogUtils2;
import com.youku.detail.util.DetailUtils;
import com.youku.mtop.MtopHolder;
import com.youku.mtop.common.SystemInfo;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.player2.api.DataSourceLocator;
import com.youku.player2.plugin.playercover.MtopBaseLoadRequest;
import com.youku.service.ServiceLocator;
import com.youku.service.network.NetworkUtils2;

import java.util.HashMap;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class CheckAllowDownloadRequest extends MtopBaseLoadRequest {

    {
        // Set in an instance initializer, so every instance has the inherited API name and version
        // before doMtopRequest reads them.
        API_NAME = "mtop.youku.pixiu.downloadstatus.load";
        VERSION = "1.0";
    }

    public interface OnRequestFinishListener {

        void onFinish(boolean allow);
    }

    public static void doRequest(String vid, final OnRequestFinishListener listener) {
        // Both guards return silently, so a null listener or an empty vid never produces a
        // callback.
        if (listener == null) return;
        if (TextUtils.isEmpty(vid)) return;
        HashMap<String, Object> paramsMap = new HashMap<>(2);
        paramsMap.put("vid", vid);
        SystemInfo systemInfo = new SystemInfo();
        // The carrier name is looked up twice; when it is empty, operator keeps whatever default
        // SystemInfo gives it.
        if (!TextUtils.isEmpty(DetailUtils.getCarrierDisplayName(ServiceLocator.context))) {
            systemInfo.operator = DetailUtils.getCarrierDisplayName(ServiceLocator.context);
        }
        paramsMap.put("systemInfo", systemInfo.toString());

        CheckAllowDownloadRequest request = new CheckAllowDownloadRequest();
        request.doMtopRequest(paramsMap, new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(MtopFinishEvent event, Object handler) {
                MtopResponse mtopResponse = event.getMtopResponse();
                // A failed API call returns here without notifying the listener, so callers get no
                // false result for network or server errors.
                if (!mtopResponse.isApiSuccess()) {
                    return;
                }
                String bytes = null;
                try {
                    // If reading the body throws, the empty catch leaves bytes null, and the
                    // parsing step below must cope with that.
                    bytes = new String(mtopResponse.getBytedata());
                    FreeFlowLog.logDebug("BaseMtopRequest", "网络请求成功 response str:" + bytes);
                } catch (Throwable e) {
                }
                Result result = JSON.parseObject(bytes, Result.class);
                // A null or malformed Result still ends up as false, because isAllow catches every
                // Throwable.
                boolean allow = Result.isAllow(result);
                listener.onFinish(allow);
            }
        });
    }

    @Override
    public ApiID doMtopRequest(HashMap<String, Object> paramsMap, MtopCallback.MtopFinishListener l) {
        // Kept in the inherited ParamsMap field before sending.
        ParamsMap = paramsMap;

        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(VERSION);
        request.setNeedEcode(NEED_ECODE);

        String dataStr = MtopBaseLoadRequest.convertMapToDataStr(paramsMap);
        request.setData(dataStr);
        LogUtils2.d("BaseMtopRequest", "params = " + request.toString());

        // asyncRequest returns at once, and the listener runs later when the request finishes.
        return MtopHolder.getMtopInstance()
                .build(request, NetworkUtils2.getTTID())
                .addListener(l).asyncRequest();
    }

    @Keep
    public static class Result {
        public Data data;

        @Keep
        public static class Data {
            public Model model;
        }

        @Keep
        public static class Model {
            public String downloadStatus;
        }

        /**
         * "allowed" gives true, "vip_allowed" gives DataSourceLocator.isVip(), and any other
         * string gives false. A null result, data, model or status throws (switching on a null
         * String throws NullPointerException) and is caught as false.
         */
        public static boolean isAllow(Result result) {
            try {
                String downloadStatus = result.data.model.downloadStatus;
                switch (downloadStatus) {
                    case "allowed":
                        return true;
                    case "vip_allowed":
                        return DataSourceLocator.isVip();
                    default:
                        return false;
                }
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
