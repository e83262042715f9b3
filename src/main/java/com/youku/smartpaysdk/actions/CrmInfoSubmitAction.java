/*
 * Sends the caller's parameter map as CRM info through a shared request manager, then logs the
 * outcome in a callback. doAction keeps the manager in a field so the listener can cancel it after
 * the reply. A successful API result also raises an alarm that carries the same parameters
 * serialized as JSON.
 */
package com.youku.smartpaysdk.actions;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.youku.smartpaysdk.interfaces.IAction;
import com.youku.smartpaysdk.manager.CrmInfoSubmitConfigMtopManager;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 提交CRM信息
 */
@Keep
public class CrmInfoSubmitAction implements IAction {
    public static final String TAG = "CrmInfoSubmitAction";
    CrmInfoSubmitConfigMtopManager crmInfoSubmitConfigMtopManager;

    /**
     * Holds the original map because the reply body is not read; only success or failure matters.
     */
    public class CrmInfoSubmitFinishListener implements MtopCallback.MtopFinishListener {
        private Map params;

        public CrmInfoSubmitFinishListener(Map params) {
            this.params = params;
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object object) {
            try {
                MtopResponse mtopResponse = event.getMtopResponse();
                // A null response is handled like an API error and is only logged.
                if (mtopResponse == null || !mtopResponse.isApiSuccess()) {// 接口返回错误
                    LogUtils2.e("CrmInfoSubmitAction","MtopRequestListener:ERROR");
                } else {
                    LogUtils2.i("CrmInfoSubmitAction","MtopRequestListener:SUCCESS");
                    AlarmUtils.alarm("vip_smartpay_sdk", "CrmInfoSubmitAction",JSON.toJSONString(params));
                }
            } catch (Exception exception) {
                LogUtils2.errorWithException("CrmInfoSubmitAction",exception);
            } finally {
                // Placed in finally so the cancel happens after success, error and exception
                // alike.
                if(crmInfoSubmitConfigMtopManager != null)
                    crmInfoSubmitConfigMtopManager.cancel();

            }
        }
    }

    @Override
    public void doAction(Map params) {
        //提交CRM信息
        crmInfoSubmitConfigMtopManager = CrmInfoSubmitConfigMtopManager.getInstance();
        crmInfoSubmitConfigMtopManager.submitCrmInfo(params,new CrmInfoSubmitFinishListener(params));
    }

}
