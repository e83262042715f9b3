/*
 * Lets Weex scripts add, remove and query entries in the recommendation block list through the
 * IBlackRecommendManager service. Each entry is keyed by the entityId and entityType pair read
 * from the params object. add and delete pass a listener to the service and route its boolean
 * result either to the success callback, with true, or to the fail callback, with null. has
 * answers at once with true or false. Missing params or an empty id or type go to callFail, which
 * hands the fail callback a map with code "-1" and a message.
 */
package com.yc.module.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;

import java.util.HashMap;
import java.util.Map;

public class BlackListModule extends WXModule {
    public static final String MODULE_NAME = "BlackList";
    private static final String TAG = "BlackList";

    /**
     * The service is asked only when params exists and both fields are non-empty; otherwise the
     * fail callback gets an error map and nothing is added.
     */
    @JSMethod(uiThread = false)
    public void add(JSONObject params, final JSCallback successCallback, final JSCallback failCallback) {
        if (params != null) {
            String id = params.getString("entityId");
            String type = params.getString("entityType");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                callFail(failCallback, "-1", "showId or seriesId is empty");
                return;
            }

            // The listener's boolean decides which callback fires. A false result gives the fail
            // callback null rather than an error map, so scripts cannot read a code or message in
            // that case.
            ServiceManager.getService(IBlackRecommendManager.class).addBlack(id, type, new OnOperatingBlackRecommendListener() {
                @Override
                public void onOperatingResult(boolean result) {
                    if (result) {
                        if (successCallback != null) {
                            successCallback.invoke(result);
                        }
                    } else {
                        if (failCallback != null) {
                            failCallback.invoke(null);
                        }
                    }
                }
            });
        } else {
            callFail(failCallback, "-1", "params is null");
        }
    }

    /**
     * Mirrors add, with the same checks and result routing, but calls removeBlack instead of
     * addBlack.
     */
    @JSMethod(uiThread = false)
    public void delete(JSONObject params, final JSCallback successCallback, final JSCallback failCallback) {
        if (params != null) {
            String id = params.getString("entityId");
            String type = params.getString("entityType");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                callFail(failCallback, "-1", "entityId or entityType is empty");
                return;
            }
            ServiceManager.getService(IBlackRecommendManager.class).removeBlack(id, type, new OnOperatingBlackRecommendListener() {
                @Override
                public void onOperatingResult(boolean result) {
                    if (result) {
                        if (successCallback != null) {
                            successCallback.invoke(result);
                        }
                    } else {
                        if (failCallback != null) {
                            failCallback.invoke(null);
                        }
                    }
                }
            });
        } else {
            callFail(failCallback, "-1", "params is empty");
        }
    }

    @JSMethod(uiThread = false)
    public void has(JSONObject params, JSCallback successCallback, JSCallback failCallback) {
        // The entityType value is read into starId; both values stay null when params is null,
        // which the emptiness check below then rejects.
        String showId = null, starId = null;
        if (params != null) {
            showId = params.getString("entityId");
            starId = params.getString("entityType");
        }

        if (TextUtils.isEmpty(showId) || TextUtils.isEmpty(starId)) {
            callFail(failCallback, "-1", "showId or starId is empty");
            return;
        }

        // The lookup runs only when a success callback exists, since its answer has no other
        // destination. A found entry sends true, any other answer sends false.
        if (successCallback != null) {
            boolean exists = ServiceManager.getService(IBlackRecommendManager.class).isInBlack(showId, starId);
            if (exists) {
                successCallback.invoke(true);
            } else {
                successCallback.invoke(false);
            }
        }
    }

    /**
     * Builds the error payload, for example {"code":"-1","message":"params is null"}. Nothing is
     * sent when failCallback is null.
     */
    private void callFail(JSCallback failCallback, String code, String message) {
        if (failCallback != null) {
            Map<String, Object> error = new HashMap<>();
            error.put("code", code);
            error.put("message", message);
            failCallback.invoke(error);
        }
    }

    private void callFail(JSCallback failCallback, BaseEduMtopPojo mtopPojo) {
        callFail(failCallback, "-1", mtopPojo != null ? mtopPojo.getData() != null ? mtopPojo.getData().errorMessage : "未知错误" : "未知错误");
    }
}
