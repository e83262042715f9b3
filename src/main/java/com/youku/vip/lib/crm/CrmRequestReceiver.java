/*
 * Turns a broadcast carrying a fastjson JSONObject under "crm_params" into an mtop content request
 * and sends the outcome back as a local broadcast. onReceive reads touchPointCode,
 * buildRequestMode puts it into a RequestMode, and sendRequest posts it without the umid header.
 * Both the success and failure callbacks route a non-null response to dispatchResult.
 * dispatchResult packs the original params, a success/failure flag, the error message, the parsed
 * and crm-tagged data and its first content item into one JSONObject, and broadcasts it under
 * "crm_result" with the TASK_RESPONSE action.
 */
package com.youku.vip.lib.crm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.vip.lib.broadcast.BroadcastSender;
import com.youku.vip.lib.http.HttpResponse;
import com.youku.vip.lib.http.VipHttpHelper;
import com.youku.vip.lib.http.request.IVipRequestModel;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

public class CrmRequestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CrmReceiver", "接收到广播 intent = [" + intent + "]");
        if (intent == null) {
            return;
        }
        Serializable serializable = intent.getSerializableExtra("crm_params");
        // Only a fastjson JSONObject is accepted; a missing extra or any other Serializable falls
        // through, and nothing is requested or answered.
        if (serializable instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) serializable;
            // A missing touchPointCode yields null, which is still placed in the request model and
            // sent.
            String pointCode = jsonObject.getString("touchPointCode");
            Log.d("CrmReceiver", "确认场景ID sceneCode = [" + pointCode + "]");
            RequestMode requestMode = buildRequestMode(pointCode);
            sendRequest(requestMode, jsonObject);
        }
    }

    private void sendRequest(RequestMode requestMode, final JSONObject fromParams) {
        Log.d("CrmReceiver", "开始请求数据 requestMode = [" + requestMode + "]");
        // Goes through requestWithoutUmid, so only the trackId header is added; the response data
        // is typed as JSONObject and the method is POST.
        VipHttpHelper.getInstance()
                .requestWithoutUmid(
                        requestMode,
                        MethodEnum.POST,
                        JSONObject.class,
                        new VipHttpHelper.HttpListener<JSONObject>() {
                            @Override
                            public void onSuccess(@Nullable HttpResponse<JSONObject> response) {
                                // A null response is dropped here, so no reply broadcast is sent
                                // for it.
                                if (response != null) {
                                    Log.d("CrmReceiver", "数据请求成功 code = " + response.code);
                                    dispatchResult(response, fromParams);
                                }
                            }

                            @Override
                            public void onFailed(HttpResponse<JSONObject> response) {
                                if (response != null) {
                                    Log.d("CrmReceiver", "数据请求失败 code = " + response.code);
                                    // Failures are dispatched too, so listeners get a reply with
                                    // ret set to failure instead of no reply at all.
                                    dispatchResult(response, fromParams);
                                }
                            }
                        });
    }


    /**
     * Builds the reply object; ret comes from isSuccess, so it reports failure whenever the
     * wrapped MtopResponse is null or not an API success, even if content is present.
     */
    private void dispatchResult(HttpResponse<JSONObject> response, final JSONObject fromParams) {
        if (response == null) return;
        JSONObject result = new JSONObject();

        result.put("fromParams", fromParams);
        result.put("ret", response.isSuccess() ? "success" : "failure");
        result.put("error", response.errorMessage);

        // Tagging runs before the first content is extracted, so firstContent already shows the
        // prefixed crm_d; returnData itself is changed in place.
        JSONObject returnData = parseContent(response);
        CrmResponseHelper.tagCrmData(returnData);
        result.put("returnData", returnData);
        result.put("firstContent", extractFirstContent(returnData));
        Log.d("CrmReceiver", "准备回传数据 result = [" + result + "]");

        Bundle bundle = new Bundle();
        bundle.putSerializable("crm_result", result);
        // Listeners of this action find the reply under the "crm_result" key of the bundle.
        BroadcastSender.getInstance().send("com.youku.crm.action.TASK_RESPONSE", bundle);
        Log.d("CrmReceiver", "本地广播成功，请查收");
    }

    /**
     * Returns the first element of "contents" parsed as an object; a missing or empty array, or a
     * first element whose parsing throws, gives an empty JSONObject.
     */
    private JSONObject extractFirstContent(JSONObject returnData) {
        JSONArray contents = returnData.getJSONArray("contents");
        if (contents != null && contents.size() > 0) {
            String first = contents.getString(0);

            try {
                return JSONObject.parseObject(first);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * Parses the raw content string; a thrown exception or a null result is replaced by an empty
     * JSONObject, so callers always get a non-null object.
     */
    private JSONObject parseContent(HttpResponse<JSONObject> response) {
        JSONObject result;
        try {
            result = JSON.parseObject(response.content);
        } catch (Exception e) {
            e.printStackTrace();
            result = new JSONObject();
        }
        // empty or missing content parses to null
        if (result == null) {
            result = new JSONObject();
        }
        return result;
    }

    private RequestMode buildRequestMode(String sceneCode) {
        RequestMode requestMode = new RequestMode();
        requestMode.touch_point_code = sceneCode;
        return requestMode;
    }

    /**
     * Request model for the strategy content API; buildRequestMode sets only touch_point_code, so
     * every other body field keeps the default given here.
     */
    private static class RequestMode implements IVipRequestModel {
        public String API_NAME = "mtop.youku.xmop.strategyfacadeservice.getcontent";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;

        public String execute_phase = "";
        public String touch_point_code = "";
        public String upstream = "CRMSDK";
        public String activity_code = "";
        public String device_id = "6";
        public String ext_map = "";

        public RequestMode() {
        }

        @Override
        public String getAPI_NAME() {
            return API_NAME;
        }

        @Override
        public String getVERSION() {
            return VERSION;
        }

        @Override
        public boolean isNEED_ECODE() {
            return NEED_ECODE;
        }

        @Override
        public boolean isNEED_SESSION() {
            return NEED_SESSION;
        }

        /**
         * Printed by the log in sendRequest; it lists the body fields and API name but not VERSION
         * or the two flags.
         */
        @Override
        public String toString() {
            return "RequestMode{" +
                    "API_NAME='" + API_NAME + '\'' +
                    ", execute_phase='" + execute_phase + '\'' +
                    ", touch_point_code='" + touch_point_code + '\'' +
                    ", upstream='" + upstream + '\'' +
                    ", activity_code='" + activity_code + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", ext_map='" + ext_map + '\'' +
                    '}';
        }
    }
}
