/*
 * Submits the caller's parameter map as user info through a shared request manager and handles the
 * reply in a callback. doAction stores the manager in a field before sending, so the listener can
 * cancel it when the reply arrives. The cancel runs whether the request succeeded, failed or
 * threw.
 */
package com.youku.smartpaysdk.actions;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.youku.smartpaysdk.interfaces.IAction;
import com.youku.smartpaysdk.manager.BaseUserInfoSubmitConfigMtopManager;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 提交用户基础信息到server
 */
@Keep
public class BaseUserInfoSubmitAction implements IAction {
    public static final String TAG = "BaseUserInfoSubmitAction";

    BaseUserInfoSubmitConfigMtopManager baseUserInfoSubmitConfigMtopManager;

    /**
     * Keeps the submitted map so that a successful reply can be reported with it as the alarm
     * payload.
     */
    public class UserInfoSubmitFinishListener implements MtopCallback.MtopFinishListener {
        private Map params;
        public UserInfoSubmitFinishListener(Map params){
            this.params = params;
        }
        @Override
        public void onFinished(MtopFinishEvent event, Object object) {
            try {
                MtopResponse mtopResponse = event.getMtopResponse();
                // A missing response counts as a failure, so only an API success reaches the
                // alarm.
                if (mtopResponse == null || !mtopResponse.isApiSuccess()) {//接口返回错误
                    LogUtils2.e(TAG,"MtopRequestListener:ERROR");
                } else {
                    LogUtils2.i(TAG,"MtopRequestListener:SUCCESS");
                    AlarmUtils.alarm("vip_smartpay_sdk", TAG,JSON.toJSONString(params));
                }
            } catch (Exception exception) {
                LogUtils2.errorWithException(TAG, exception);
            } finally {
                // Runs on every outcome, including exceptions from logging or serialization, so
                // the manager is released after each reply.
                if (baseUserInfoSubmitConfigMtopManager != null)
                    baseUserInfoSubmitConfigMtopManager.cancel();
            }
        }
    }

    @Override
    public void doAction(Map params) {
        //提交用户信息
        baseUserInfoSubmitConfigMtopManager = BaseUserInfoSubmitConfigMtopManager.getInstance();
        baseUserInfoSubmitConfigMtopManager.submitUserInfo(params, new UserInfoSubmitFinishListener(params));
    }
}
