/*
 * Queries an mtop position-preload service for a fixed set of position tags and hands the raw
 * response text to a listener. The one-argument doMtopRequest builds the parameters, where
 * AppConfig.getEnvType() picks the values: 0 gives rootPath "product" and gray "false", any other
 * value gives the test root and gray "true". It adds carrier system info and passes everything to
 * the map-based override, which builds the MtopRequest and sends it asynchronously. The listener
 * gets the body only after a successful API response, and no parsing happens here.
 */
package com.youku.player2.plugin.cellular.data.request;

import android.text.TextUtils;

import com.draralor.utils.LogUtils2;
import com.youku.config.AppConfig;
import com.youku.detail.util.DetailUtils;
import com.youku.mtop.MtopHolder;
import com.youku.mtop.common.SystemInfo;
import com.youku.player2.plugin.playercover.MtopBaseLoadRequest;
import com.youku.service.ServiceLocator;
import com.youku.service.network.NetworkUtils2;

import java.util.HashMap;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class XStarMtopRequest extends MtopBaseLoadRequest {
    private static final String TAG = "XStarMtopRequest";

    {
        // The instance initializer fills the inherited API name and version before any request is
        // built.
        API_NAME = "mtop.youku.xspace.play.position.preload.query";
        VERSION = "1.0";
    }

    public interface OnRequestListener {

        void onFinish(String result);
    }

    public ApiID doMtopRequest(final OnRequestListener requestListener) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        LogUtils2.d(TAG, "env = " + AppConfig.getEnvType());
        // The environment type is read twice, once here and once for gray, so both values follow
        // the same 0 / non-0 split.
        if (AppConfig.getEnvType() == 0) {
            paramsMap.put("rootPath", "product");
        } else {
            paramsMap.put("rootPath", "product-player-test");
        }
        paramsMap.put("terminal", "android");
        // All tags go in one comma-separated string that includes spaces, not as a list.
        paramsMap.put("positionTag", "monet-breaking, monet-breaking-toast, play-trial, newplay-trial, monet-breaking-page-enable, freeflow-tryout-enable, download-freeflow, playing-tip");
        paramsMap.put("debug", "0");
        if (AppConfig.getEnvType() == 0) {
            paramsMap.put("gray", "false");
        } else {
            paramsMap.put("gray", "true");
        }
        // Stored as the integer 0 rather than a string, unlike the other values, so
        // convertMapToDataStr receives mixed value types.
        paramsMap.put("aheadSeconds", 0);

        SystemInfo systemInfo = new SystemInfo();
        if (!TextUtils.isEmpty(DetailUtils.getCarrierDisplayName(ServiceLocator.context))) {
            systemInfo.operator = DetailUtils.getCarrierDisplayName(ServiceLocator.context);
        }
        paramsMap.put("systemInfo", systemInfo.toString());

        return doMtopRequest(paramsMap, new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(MtopFinishEvent event, Object handler) {
                MtopResponse mtopResponse = event.getMtopResponse();
                // When the API fails, the method returns without calling the listener, so callers
                // see no callback at all.
                if (!mtopResponse.isApiSuccess()) {
                    return;
                }
                String bytes = null;
                try {
                    // A null byte array makes new String throw a NullPointerException, which the
                    // empty catch swallows, leaving bytes null.
                    bytes = new String(mtopResponse.getBytedata());
                    LogUtils2.d(TAG, "网络请求成功 response str:" + bytes);
                } catch (Throwable e) {
                }
                // The listener can therefore receive null even though the API call succeeded.
                requestListener.onFinish(bytes);
            }
        });
    }

    @Override
    public ApiID doMtopRequest(HashMap<String, Object> paramsMap, MtopCallback.MtopFinishListener l) {
        // The map is kept in the inherited ParamsMap field before the request is built.
        ParamsMap = paramsMap;

        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(VERSION);
        request.setNeedEcode(NEED_ECODE);

        String dataStr = MtopBaseLoadRequest.convertMapToDataStr(paramsMap);
        request.setData(dataStr);
        LogUtils2.d(TAG, "params = " + request.toString());

        // The ApiID from asyncRequest is returned right away, and the listener runs later when the
        // request finishes.
        return MtopHolder.getMtopInstance()
                .build(request, NetworkUtils2.getTTID())
                .addListener(l).asyncRequest();
    }
}
