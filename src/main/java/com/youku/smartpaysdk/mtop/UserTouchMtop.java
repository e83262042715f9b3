/*
 * Requests touchpoint orchestration for logged-in users over MTOP. buildParams checks the scene
 * and login state, then builds a JSON param object from the caller's "params", the user id, an
 * optional type and the action params inside "actionConfig". It may rewrite a cashier jump URL
 * using URLs stored on UserTouchAction. request serializes the resulting scene/param map and sends
 * it asynchronously to the listener. A call is made only when buildParams produced entries, since
 * an empty map makes request return. apiId keeps the pending call for cancel.
 */
package com.youku.smartpaysdk.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.mtop.MtopHolder;
import com.youku.smartpaysdk.actions.UserTouchAction;
import com.youku.smartpaysdk.config.ClientInfo;
import com.youku.smartpaysdk.util.DataUtils2;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * 触点编排服务请求
 */
public class UserTouchMtop {
    /**
     * 封装请求参数
     */
    public HashMap<String, String> buildParams(Map params) {

        HashMap<String, String> requestParams = new HashMap<String, String>();
        try {
            // Without a scene key the method returns an empty map. A scene key mapped to null
            // makes toString throw, which is logged and also yields an empty map.
            if (params != null && params.containsKey("scene")) {
                String scene = params.get("scene").toString();
                ClientInfo clientInfo = ClientInfo.getInstance();
                String ytid = clientInfo != null ? clientInfo.getYtid() : "";
                // A ytid longer than six characters counts as logged in. For example, "12345"
                // fails the check and gives an empty map, so no request is sent.
                boolean isLoginUser = ytid != null && ytid.length() > 6;
                // 登录用户才请求
                if (isLoginUser && !TextUtils.isEmpty(scene)) {
                    JSONObject jsonObject = new JSONObject();
                    // The caller's "params" JSON string is the base object. Without it, the fresh
                    // empty object is used.
                    if (params.containsKey("params") && params.get("params") != null) {
                        jsonObject = JSONObject.parseObject(params.get("params").toString());
                    }
                    // userId is set after parsing, so it replaces any userId from params. The
                    // later putAll of action params can still replace it.
                    jsonObject.put("userId", ytid);
                    if (params.containsKey("type") && params.get("type") != null) {
                        jsonObject.put("type", params.get("type").toString());
                    }
                    if (params.containsKey("actionConfig") && params.get("actionConfig") != null) {
                        JSONObject jsonObjectAction = JSONObject.parseObject(params.get("actionConfig").toString());
                        // Action params are used only when actionConfig has an "action" object
                        // that itself holds a "params" object. Otherwise they are skipped.
                        if (jsonObjectAction.containsKey("action") && jsonObjectAction.getJSONObject("action") != null) {
                            if (jsonObjectAction.getJSONObject("action").containsKey("params") && jsonObjectAction.getJSONObject("action").getJSONObject("params") != null) {
                                JSONObject jsonObjectActionParams = jsonObjectAction.getJSONObject("action").getJSONObject("params");
                                // The URL is rewritten only when the action has a non-empty
                                // cashier_jumpUrl and UserTouchAction.cashierUrl is non-empty.
                                if (jsonObjectActionParams.containsKey("cashier_jumpUrl") && !TextUtils.isEmpty(jsonObjectActionParams.getString("cashier_jumpUrl"))) {
                                    // 有收银台链接时，将上次取消的收银台链接与接口返回的链接合并
                                    if (!TextUtils.isEmpty(UserTouchAction.cashierUrl)) {
                                        String cashier_jumpUrl = jsonObjectActionParams.getString("cashier_jumpUrl");
                                        // The merge combines UserTouchAction.lastCancelCashierUrl
                                        // with the jump URL from the action params, using
                                        // DataUtils2.mergeWeexTags.
                                        cashier_jumpUrl = DataUtils2.mergeWeexTags(UserTouchAction.lastCancelCashierUrl, cashier_jumpUrl);
                                        jsonObjectActionParams.remove("cashier_jumpUrl");
                                        jsonObjectActionParams.put("cashier_jumpUrl", cashier_jumpUrl);
                                    }
                                }
                                // All action params are copied over the param object. Keys such as
                                // type or userId that appear there replace earlier values.
                                jsonObject.putAll(jsonObjectActionParams);
                            }
                        }
                    }
                    requestParams.put("scene", scene);
                    // The request carries just two fields: the scene and the serialized param
                    // object.
                    requestParams.put("param", jsonObject.toJSONString());
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure is logged and the map built so far is returned. That map
            // is usually empty, because scene and param are put last.
            LogUtils2.error("UserTouchMtop", "request getConfigParams exception:" + e);
        }

        return requestParams;
    }

    /**
     * Handle of the latest asynchronous call. It is overwritten by each request.
     */
    private ApiID apiId;

    /**
     * 触点 Mtop请求
     *
     * @param requestParams 请求的参数
     * @param listener      Listener
     */
    public void request(Map<String, String> requestParams, MtopCallback.MtopFinishListener listener) {
        if (requestParams == null || requestParams.isEmpty()) {
            // An empty map from buildParams, for example for a user who is not logged in, stops
            // here without calling the listener.
            return;
        }
        // 封装请求信息
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.userjourney.client.intelligent");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        try {
            // 序列化请求参数
            request.setData(ReflectUtil.convertMapToDataStr(requestParams));
            // 调用 MTOP 接口
            Mtop mtop = MtopHolder.getMtopInstance();
            if (mtop == null) {
                LogUtils2.error("UserTouchMtop", "request mtop is null");
                // The listener is not called when no Mtop instance exists.
                return;
            }

            ClientInfo clientInfo = ClientInfo.getInstance();
            String ttid = clientInfo != null ? clientInfo.getTtid() : "";
            apiId = mtop.build(request, ttid).addListener(listener).asyncRequest();
        } catch (Exception e) {
            // 资源释放
            cancel();
            LogUtils2.error("UserTouchMtop", "request mtop exception:" + e);
        }
    }

    /**
     * 取消mtop请求
     */
    public void cancel() {
        if (apiId != null) {
            apiId.cancelApiCall();
            // Nulling the handle makes repeated cancel calls do nothing.
            apiId = null;
        }
    }
}
