/*
 * Wraps the three server calls for baby info: save, fetch and reset. Save and reset share one
 * flow: the caller's onFinish runs first and its return value gates the result, then onSuccess or
 * onFail follows through notifySuccess or notifyFail, both of which skip a null callback. Fetch
 * runs only when logged in and hands the caller the server's info or null.
 */
package com.yc.module.simplebase.babyinfo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.SdkApiService;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.IBabyInfo;

public class BabyInfoNet {

    /**
     * 存远程
     *
     * @param bi       宝贝信息
     * @param callback 回调
     */
    static void saveRemote(BabyInfo bi, final IBabyInfo.CallBack callback, Context context) {
        // The info is turned into a JSON string and parsed back into a JSONObject so its fields
        // become request parameters.
        JSONObject params = JSONObject.parseObject(JSON.toJSONString(bi));
        ServiceManager.getService(SdkApiService.class).saveBabyInfo(params).executeWithCallback(context, new MtopResultCallback<JSONObject>() {
            @Override
            public void onFinish(boolean success, JSONObject result, MtopTask task, MtopException e) {
                // A missing callback counts as an onFinish that returned true, so the outcome is
                // still decided.
                boolean finish;
                if (callback != null) {
                    finish = callback.onFinish();
                } else {
                    finish = true;
                }
                // When onFinish returns false, neither onSuccess nor onFail is called.
                if (finish) {
                    if (success && result != null) {
                        notifySuccess(callback);
                    } else {
                        notifyFail(callback, e);
                    }
                }
            }
        });
    }

    private static void notifyFail(IBabyInfo.CallBack callback, MtopException e) {
        if (callback != null) {
            callback.onFail(e);
        }
    }

    private static void notifySuccess(IBabyInfo.CallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 拉远程
     *
     * @param callback 回调
     */
    static void fetchRemote(final IBabyInfo.BabyinfoFetchCallback callback) {
        // When logged out, nothing is requested and the callback is never called.
        if (SdkServiceLocator.isLogin()) {
            ServiceManager.getService(SdkApiService.class)
                    .getBabyInfo()
                    .executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<BabyInfo>>() {
                        @Override
                        public void onFinish(boolean success, HLWBaseMtopPojo<BabyInfo> pojo, MtopTask task, MtopException e) {
                            // A result counts only if present and not empty by BabyInfo.isEmpty;
                            // in every other case onGet receives null.
                            if (success && pojo != null && pojo.getResult() != null && !pojo.getResult().isEmpty()) {
                                if (callback != null) {
                                    callback.onGet(pojo.getResult());
                                    return;
                                }
                            }
                            callback.onGet(null);
                        }
                    });
        }
    }

    static void resetRemote(final IBabyInfo.CallBack callback, Context context) {
        // Same gating as saveRemote, but success needs only a non-null pojo, not a non-null result
        // inside it.
        ServiceManager.getService(SdkApiService.class).resetBabyInfo().executeWithCallback(context, new MtopResultCallback<HLWBaseMtopPojo<JSONObject>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<JSONObject> pojo, MtopTask task, MtopException e) {
                boolean finish;
                if (callback != null) {
                    finish = callback.onFinish();
                } else {
                    finish = true;
                }
                if (finish) {
                    if (success && pojo != null) {
                        notifySuccess(callback);
                    } else {
                        notifyFail(callback, e);
                    }
                }
            }
        });
    }

}
