/*
 * Exposes SDK services to web pages through a JS bridge plugin: execute matches the action name
 * against six fixed names and hands the raw parameter string to one private handler, returning
 * false for any other name. Each handler parses its JSON parameters, calls a config or
 * smart-service API, and replies through onResult, which turns a success flag into the callback's
 * success or error channel. Replies for scene config, forecasts and behaviour tracking come later
 * from listener callbacks rather than inside execute. The scene-change registration calls onResult
 * again on every reported change, reusing the same callback.
 */
package com.youku.smartpaysdk.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.youku.smartpaysdk.api.BizConfigFilter;
import com.youku.smartpaysdk.api.MainApi;
import com.youku.smartpaysdk.service.SmartService;
import com.youku.smartpaysdk.util.CashierBehaviorUtils;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartPayJSBridge extends WVApiPlugin {
    public static final String TAG = "SmartPayJSBridge";
    /**
     * Action names a page passes to execute; matching is exact and case-sensitive.
     */
    private final String BEHAVIOR_TRACK = "behaviorTrack";
    private final String GET_FORECAST = "getForecast";
    private final String GET_CONFIG_BY_BIZ = "getConfigByBiz";
    private final String GET_CONFIG_BY_SCENE = "getConfigByScene";
    private final String REGISTER_CONFIG_CHANGE_BY_SCENE = "registerConfigChangeByScene";
    private final String RECODE_ORDERID_BY_OUTID = "recodeOrderIdByOutId";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // Calling equals on the constant means a null action does not throw; it just falls through
        // to false.
        if(BEHAVIOR_TRACK.equals(action)) {
            behaviorTrack(params, callback);
            return true;
        }
        else if(GET_FORECAST.equals(action)) {
            getForecast(params, callback);
            return true;
        }
        else if(GET_CONFIG_BY_BIZ.equals(action)) {
            getConfigByBiz(params, callback);
            return true;
        }
        else if(GET_CONFIG_BY_SCENE.equals(action)) {
            getConfigByScene(params, callback);
            return true;
        }
        else if(REGISTER_CONFIG_CHANGE_BY_SCENE.equals(action)) {
            registerConfigChangeByScene(params, callback);
            return true;
        }
        else if(RECODE_ORDERID_BY_OUTID.equals(action)) {
            recodeOrderIdByOutId(params, callback);
            return true;
        }
        // false tells the bridge this plugin does not handle the action.
        return  false;
    }

    /**
     * Synchronous lookup: biz and actionKey are required, because getString throws JSONException
     * when a key is absent, which becomes an error reply with no data. extendParams is optional
     * and, when present, is parsed again by fastjson into a Map. The filter's array is returned
     * under "data".
     */
    private void getConfigByBiz(String params, final WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String biz = jsonObject.getString("biz");
            String actionKey = jsonObject.getString("actionKey");
            String extendParamsStr = jsonObject.has("extendParams") ? jsonObject.getString("extendParams") : null;
            Map extendParams = null;
            if(extendParamsStr != null) {
                // Precondition: extendParams must hold a JSON object so that the parse yields a
                // Map.
                extendParams = (Map) JSON.parse(jsonObject.getString("extendParams"));
            }
            JSONArray result = BizConfigFilter.getConfigByBiz(biz, actionKey, extendParams);
            JSONObject jo = new JSONObject();
            jo.put("data", result);
            onResult(callback, true, jo);
        } catch (JSONException e) {
            e.printStackTrace();
            onResult(callback, false, null);
        }
    }

    /**
     * Asynchronous variant: source and sceneCode are required and extendParams is optional.
     * MainApi reports through the listener: onSuccess wraps the config under "data", and onFailed
     * puts the reason under "failed". Unlike getConfigByBiz, the catch covers every Exception and
     * passes its message to the page under "exception".
     */
    private void getConfigByScene(String params, final WVCallBackContext callback) {
        LogUtils2.debug(TAG, "getConfigByScene: params = " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            String source = jsonObject.getString("source");
            String sceneCode = jsonObject.getString("sceneCode");
            String extendParamsStr = jsonObject.has("extendParams") ? jsonObject.getString("extendParams") : null;
            LogUtils2.debug(TAG, "getConfigByScene: source = "
                    + source + " sceneCode = " + sceneCode + " extendParams = " + extendParamsStr);
            Map extendParams = null;
            if(extendParamsStr != null) {
                extendParams = (Map) JSON.parse(jsonObject.getString("extendParams"));
            }

            MainApi.getConfigByScene(source, sceneCode, extendParams,
                    new MainApi.GetConfigFinishListener() {
                        @Override
                        public void onSuccess(String resultSource, JSONObject resultData) {
                            LogUtils2.debug(TAG, "getConfigByScene: onSuccess: resultSource = " + resultSource
                            + ", resultData = " + (resultData == null?"null":resultData.toString()));
                            JSONObject jo = new JSONObject();
                            try {
                                // A null resultData leaves "data" out of the reply, because
                                // JSONObject.put with a null value removes the key.
                                jo.put("data", resultData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The qualified call reaches the outer class's private onResult from
                            // inside the anonymous listener.
                            SmartPayJSBridge.this.onResult(callback, true, jo);
                        }

                        @Override
                        public void onFailed(String reason) {
                            LogUtils2.debug(TAG, "getConfigByScene: onFailed: reason = "+ reason);
                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("failed", reason);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SmartPayJSBridge.this.onResult(callback, false, jo);
                        }
                    });
        } catch (Exception e) {
            LogUtils2.error(TAG, "getConfigByScene: exception = " + e.getMessage());
            JSONObject jo = new JSONObject();
            try {
                jo.put("exception", e.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            onResult(callback, false, jo);
        }
    }

    /**
     * Subscribes the page to config changes of one scene; source and sceneCode are required. Each
     * change the listener receives is sent as a success reply carrying the scene, result source,
     * and new and old config. There is no failure callback after registration, so errors reach the
     * page only when parsing or registration throws.
     */
    private void registerConfigChangeByScene(String params, final WVCallBackContext callback) {
        LogUtils2.debug(TAG, "registerConfigChangeByScene: params = " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            String source = jsonObject.getString("source");
            String sceneCode = jsonObject.getString("sceneCode");
            LogUtils2.debug(TAG, "registerConfigChangeByScene: source = "
                    + source + " sceneCode = " + sceneCode);
            MainApi.registerConfigChangeBySceneCode(source, sceneCode,
                    new MainApi.OnConfigChangedListener() {
                        @Override
                        public void onChanged(String sceneCode, String resultSource, JSONObject newConfig, JSONObject oldConfig) {
                            LogUtils2.debug(TAG, "registerConfigChangeByScene: onChanged: sceneCode = " + sceneCode
                                    + " resultSource = " + resultSource
                                    + " newConfig = " + (newConfig==null?"null":newConfig.toString()));
                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("sceneCode", sceneCode);
                                jo.put("resultSource", resultSource);
                                jo.put("newConfig", newConfig);
                                jo.put("oldConfig", oldConfig);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SmartPayJSBridge.this.onResult(callback, true, jo);
                        }
            });
        } catch (Exception e) {
            LogUtils2.error(TAG, "registerConfigChangeByScene: error " + e.getMessage());
            JSONObject jo = new JSONObject();
            try {
                jo.put("exception", e.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            onResult(callback, false, jo);
        }
    }

    /**
     * Passes the raw params string, unparsed, to SmartService as a behaviour event and relays its
     * callback result. It then also passes the same string to cashier behaviour tracking, without
     * waiting for that result.
     */
    private void behaviorTrack(String params, @NonNull final WVCallBackContext callback) {
        SmartService.addActionEvent(params, new SmartService.ISmartServiceCallBack() {
            @Override
            public void success(Object data) {
                // The payload must be an org.json JSONObject or null for this cast to succeed.
                handleSuccess((JSONObject) data);
            }

            @Override
            public void error(Object data) {
                handleError((JSONObject) data);
            }

            public void handleSuccess(JSONObject data) {
                SmartPayJSBridge.this.onResult(callback, true, data);
            }

            public void handleError(JSONObject data) {
                SmartPayJSBridge.this.onResult(callback, false, data);
            }
        });
        CashierBehaviorUtils.trackCashierBehavior(params);
    }

    /**
     * Stores an order id against an external id through SmartService. optString yields an empty
     * string for missing keys, so both ids must be present and non-empty. On success the parsed
     * request itself is echoed back; otherwise the reply is an error with no data.
     */
    private void recodeOrderIdByOutId(String params, @NonNull final WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String outId = jsonObject.optString("outId");
            String orderId = jsonObject.optString("orderId");
            if (!TextUtils.isEmpty(outId) && !TextUtils.isEmpty(orderId)) {
                SmartService.setOrderIdByOutId(outId, orderId);
                onResult(callback, true, jsonObject);
            } else {
                onResult(callback, false, null);
            }
        } catch (JSONException e) {
            JSONObject result = new JSONObject();
            try {
                // putOpt skips the entry when the message is null instead of storing it.
                result.putOpt("errorMsg", e.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            onResult(callback, false, result);
        }
    }

    /**
     * Passes the raw params to SmartService's forecast and relays the outcome, with the same cast
     * requirement as behaviorTrack.
     */
    private void getForecast(String params, @NonNull final WVCallBackContext callback) {
        SmartService.getForecast(params, new SmartService.ISmartServiceCallBack() {
            @Override
            public void success(Object data) {
                handleSuccess((JSONObject) data);
            }

            @Override
            public void error(Object data) {
                handleError((JSONObject) data);
            }

            public void handleSuccess(JSONObject data) {
                SmartPayJSBridge.this.onResult(callback, true, data);
            }

            public void handleError(JSONObject data) {
                SmartPayJSBridge.this.onResult(callback, false, data);
            }
        });
    }

    /**
     * Single exit for every reply: a null callback is ignored, null data gives an empty WVResult,
     * and isSuccess chooses the success or error channel.
     */
    private void onResult(WVCallBackContext callback, boolean isSuccess, JSONObject data) {
        if(callback != null) {
            WVResult wvResult = new WVResult();
            if (data != null) {
                wvResult.setData(data);
            }
            if (isSuccess) {
                callback.success(wvResult);
            } else {
                callback.error(wvResult);
            }
        }
    }

}
