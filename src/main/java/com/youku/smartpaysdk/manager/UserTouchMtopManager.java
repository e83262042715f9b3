/*
 * Reports a user touch. When actionConfig carries bucket info, a custom analytics event is logged
 * first, then a new thread sends a UserTouchMtop request to the given finish listener. The
 * thread's store-and-send step and cancel share the manager's lock, so cancel never runs between
 * storing the request and sending it.
 */
package com.youku.smartpaysdk.manager;

import android.text.TextUtils;

import com.youku.analytics.AnalyticsTracker;
import com.youku.smartpaysdk.actions.UserTouchAction;
import com.youku.smartpaysdk.mtop.UserTouchMtop;
import com.youku.smartpaysdk.service.RuleActionService;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;

import org.json.JSONObject;

public class UserTouchMtopManager {
    private static UserTouchMtopManager instance;

    private UserTouchMtop request;

    public static UserTouchMtopManager getInstance() {
        if (instance == null) {
            instance = new UserTouchMtopManager();
        }

        return instance;
    }

    /**
     * 上报用户触达
     */
    public void reportUserTouch(Map params, MtopCallback.MtopFinishListener mtopFinishListener) {
        try {

            //点击事件打点，通过actionConfig中的KEY_BUCKET_INFO确认对应的bucketId信息
            if (params != null && params.containsKey("actionConfig")) {
                // actionConfig is turned into text and parsed as a JSON object. If that text is
                // not JSON, the parse throws, which skips only the analytics event.
                JSONObject actionObject = new JSONObject(params.get("actionConfig").toString());
                if (actionObject.has(RuleActionService.KEY_BUCKET_INFO) && !TextUtils.isEmpty(actionObject.getString(RuleActionService.KEY_BUCKET_INFO))) {
                    String bucketInfo = actionObject.getString(RuleActionService.KEY_BUCKET_INFO);

                    // The event's extra arguments come from the shared
                    // UserTouchAction.actionUtArgs, or from an empty map when that is null.
                    AnalyticsTracker.utCustomEvent(bucketInfo,
                            2101,
                            "vip_pay",
                            "",
                            "",
                            UserTouchAction.actionUtArgs != null ? UserTouchAction.actionUtArgs : new HashMap<>());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This step is in a separate try, so a failed analytics event never stops the report
        // itself from being sent.
        try {
            UserTouchThread thread = new UserTouchThread(params, mtopFinishListener);
            thread.start();
        } catch (Exception e) {
            LogUtils2.errorWithException("UserTouchMtopManager", e);
        }
    }

    /**
     * Synchronized with the thread's send step, so it waits for that step to finish and then
     * cancels the request that was just sent.
     */
    public synchronized void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private class UserTouchThread extends Thread {
        private Map requestParams;
        private MtopCallback.MtopFinishListener listener;
        public UserTouchThread(Map params, MtopCallback.MtopFinishListener finishListener) {
            requestParams = params;
            listener = finishListener;
        }

        public void run() {
            LogUtils2.infoDefaultTag("UserTouchMtopManager","run." + requestParams);
            // Storing, building and sending happen under one lock, so cancel sees either no
            // request or one that has already been sent.
            synchronized (UserTouchMtopManager.this) {
                request = new UserTouchMtop();
                HashMap<String, String> map = request.buildParams(requestParams);
                request.request(map, listener);
            }
        }
    }
}
