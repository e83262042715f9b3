/*
 * Submits user base info in the background. Each submitUserInfo call starts a new thread, which
 * builds request parameters and sends a UserBaseInfoSubmitMtop request that reports to the given
 * listener. The singleton keeps the request most recently stored by a thread, so cancel can stop
 * it.
 */
package com.youku.smartpaysdk.manager;

import com.youku.smartpaysdk.actions.BaseUserInfoSubmitAction;
import com.youku.smartpaysdk.mtop.UserBaseInfoSubmitMtop;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class BaseUserInfoSubmitConfigMtopManager {
    /**
     * Created lazily by the first getInstance call and shared afterwards.
     */
    private static BaseUserInfoSubmitConfigMtopManager instance;

    private UserBaseInfoSubmitMtop request;

    public static BaseUserInfoSubmitConfigMtopManager getInstance() {
        if (instance == null) {
            instance = new BaseUserInfoSubmitConfigMtopManager();
        }
        return instance;
    }

    /**
     * 提交用户的用户信息
     */
    public void submitUserInfo(Map params, BaseUserInfoSubmitAction.UserInfoSubmitFinishListener callback) {
        try {
            // Returns at once; if the thread cannot be started, the failure is only logged and the
            // callback is never invoked.
            new UpdateConfigThread(params,callback).start();
        } catch (Exception e) {
            LogUtils2.errorWithException("BaseUserInfoSubmitConfigMtopManager", e);
        }
    }

    public void cancel() {
        // Acts only on the request a worker thread has already stored, then clears the field so a
        // second cancel does nothing.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private class UpdateConfigThread extends Thread {
        private Map requestParams;
        private BaseUserInfoSubmitAction.UserInfoSubmitFinishListener  callback;
        public UpdateConfigThread(Map params, BaseUserInfoSubmitAction.UserInfoSubmitFinishListener finishListener) {
            requestParams = params;
            callback = finishListener;
        }

        public void run() {
            LogUtils2.infoDefaultTag("BaseUserInfoSubmitConfigMtopManager.updateConfig." + requestParams);
            UserBaseInfoSubmitMtop mtop = new UserBaseInfoSubmitMtop();
            // Stored before sending so cancel can reach it; each new thread overwrites the request
            // saved by the previous one.
            request = mtop;
            HashMap<String, String> map = mtop.buildParams(requestParams);
            mtop.request(map,callback);
        }
    }
}
