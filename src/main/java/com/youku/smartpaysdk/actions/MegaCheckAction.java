/*
 * Requests a check from the server with the caller's parameters, then routes on the configuration
 * it returns. doAction stores the shared manager and sends the request. The listener reads the
 * response's configs object and selects the entry named by the ruleIds parameter. It converts that
 * entry to a map and hands it to ActionRouter. The manager is cancelled after every reply.
 */
package com.youku.smartpaysdk.actions;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.youku.smartpaysdk.config.ActionRouter;
import com.youku.smartpaysdk.interfaces.IAction;
import com.youku.smartpaysdk.manager.MegaChackConfigMtopManager;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.DataUtils2;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 请求mega校验，并按返回的配置执行路由
 */
@Keep
public class MegaCheckAction implements IAction {
    public static final String TAG = "MegaCheckAction";

    MegaChackConfigMtopManager megaCheckConfigMtopManager;


    public class MegaCheckFinishListener implements MtopCallback.MtopFinishListener {
        private Map params;
        public MegaCheckFinishListener(Map params){
            this.params = params;
        }
        @Override
        public void onFinished(MtopFinishEvent event, Object object) {
            try {
                MtopResponse mtopResponse = event.getMtopResponse();
                if (mtopResponse.isApiSuccess()) {//接口返回成功
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    LogUtils2.i(TAG,"MegaCheckAction:"+jsonObject);
                    //请求返回数据分析
                    if (jsonObject != null && jsonObject.has("configs")) {
                        if (params != null && params.containsKey("ruleIds")) {//处理单条数据
                            JSONObject jsonObject2 = jsonObject.getJSONObject("configs");
                            String ruleIds = null;
                            if (params.get("ruleIds") != null)
                                ruleIds = params.get("ruleIds").toString();
                            if (jsonObject2 != null && ruleIds != null) {
                                // org.json's optJSONObject returns null when the key is missing or
                                // not an object, so an unknown rule id skips routing but still
                                // raises the alarm.
                                if (jsonObject2.optJSONObject(ruleIds) != null) {
                                    // The rule's config object is converted to a Map and passed to
                                    // the router as a whole.
                                    Map responseParams = DataUtils2.toMap(jsonObject2.getJSONObject(ruleIds));
                                    //执行相应路由
                                    ActionRouter.getInstance().route(responseParams);
                                }
                            }
                        }
                    }
                    // Raised for every successful API reply, whether or not a rule was routed,
                    // with the request parameters as payload.
                    AlarmUtils.alarm("vip_smartpay_sdk", TAG,JSON.toJSONString(params));
                } else {// 请求失败
                    LogUtils2.e(TAG,"MtopRequestListener:ERROR");
                }
            } catch (Exception exception) {
                LogUtils2.errorWithException("MtopRequestListener.onFinished.fail",exception);
            } finally {
                // Cancelling in finally releases the manager after success, error or exception.
                if(megaCheckConfigMtopManager != null)
                    megaCheckConfigMtopManager.cancel();

            }
        }
    }

    /**
     * 发起mega校验请求
     */
    @Override
    public void doAction(Map params) {
        megaCheckConfigMtopManager = MegaChackConfigMtopManager.getInstance();
        megaCheckConfigMtopManager.requestMegaCheck(params, new MegaCheckFinishListener(params));
    }
}
