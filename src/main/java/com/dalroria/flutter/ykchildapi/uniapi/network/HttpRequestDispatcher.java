/*
 * Sends an RVHttpRequest through the HTTP adapter taken from the UniApi config and answers the
 * bridge callback exactly once. If no adapter is configured, it replies with an error at once.
 * Otherwise it waits for the final response, ignores the intermediate events, and wraps the status
 * code, headers and body in a JSON object.
 */
package com.dalroria.flutter.ykchildapi.uniapi.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalroria.flutter.ykchildapi.uniapi.ApiCallback;
import com.dalroria.flutter.ykchildapi.uniapi.ApiResponse;
import com.dalroria.flutter.ykchildapi.uniapi.UniApi;

import java.util.List;
import java.util.Map;

public class HttpRequestDispatcher {

    public static void dispatch(final RVHttpRequest request, final ApiCallback callback) {
        IHttpAdapter httpAdapter = UniApi.getInstance().getConfig().getHttpAdapter();
        if (httpAdapter == null) {
            // Error code -1 marks a missing adapter; nothing is sent in that case.
            callback.sendBridgeResponse(new ApiResponse.ApiErrorResponse(-1, "httpAdapter not impl in uniapp"));
            return;
        }
        httpAdapter.request(request, new IHttpAdapter.INetWorkListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onHttpResponseProgress(int progress) {

            }

            @Override
            public void onHttpUploadProgress(int progress) {

            }

            @Override
            public void onHeaderReceived(int statusCode, Map<String, List<String>> headerFields) {

            }

            @Override
            public void onHttpFinish(RVHttpResponse response) {
                JSONObject ret = new JSONObject();
                ret.put("statusCode", response.getStatusCode());
                ret.put("header", JSON.toJSON(response.getHeaders()));
                // The body bytes are decoded with the platform default charset and returned as
                // text, regardless of the response's content type.
                ret.put("data", new String(response.getData()));

                // 通过桥接回调返回结果
                callback.sendBridgeResponse(new ApiResponse(ret));
            }
        });
    }
}
