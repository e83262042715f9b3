/*
 * Reports CRM events in the background. Each submitCrmInfo call starts a thread that converts the
 * params with parseEventParams and sends an EventReportMtop request, which reports to the given
 * listener. The most recent request is kept so cancel can stop it.
 */
package com.youku.smartpaysdk.manager;

import com.youku.smartpaysdk.actions.CrmInfoSubmitAction;
import com.youku.smartpaysdk.mtop.EventReportMtop;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class CrmInfoSubmitConfigMtopManager {
    private static CrmInfoSubmitConfigMtopManager instance;

    private EventReportMtop request;

    public static CrmInfoSubmitConfigMtopManager getInstance() {
        if (instance == null) {
            instance = new CrmInfoSubmitConfigMtopManager();
        }
        return instance;
    }

    /**
     * 提交用户的用户信息
     */
    public void submitCrmInfo(Map params, CrmInfoSubmitAction.CrmInfoSubmitFinishListener callback) {
        try {
            // Returns at once; if starting the thread fails, the error is logged and the callback
            // is not invoked.
            new SubmitCrmInfoThread(params,callback).start();
        } catch (Exception e) {
            LogUtils2.errorWithException("BaseUserInfoSubmitConfigMtopManager", e);
        }
    }

    public void cancel() {
        // Cancels only a request that a worker has already stored, then clears the field.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private class SubmitCrmInfoThread extends Thread {
        private Map requestParams;
        private CrmInfoSubmitAction.CrmInfoSubmitFinishListener  callback;

        public SubmitCrmInfoThread(Map params, CrmInfoSubmitAction.CrmInfoSubmitFinishListener finishListener) {
            requestParams = params;
            callback = finishListener;
        }

        public void run() {
            LogUtils2.infoDefaultTag("CrmInfoSubmitConfigMtopManager.updateConfig." + requestParams);
            EventReportMtop localRequest = new EventReportMtop();
            // Published before sending so cancel can reach it. A later thread overwrites it,
            // leaving only the newest request cancellable.
            request = localRequest;
            
            // Event parameters go through parseEventParams, not the buildParams step used by the
            // other managers.
            HashMap<String, String> map = localRequest.parseEventParams(requestParams);
            localRequest.request(map,callback);
        }
    }
}
