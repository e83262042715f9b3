/*
 * Fetches CRM strategy content on a background thread. fetchConfig copies the caller's params and
 * starts a thread. That thread builds and sends a CrmStrategyContentMtop request, whose result
 * reaches the given finish listener. The request is kept in a field, but no cancel method is
 * offered.
 */
package com.youku.smartpaysdk.manager;

import com.youku.smartpaysdk.mtop.CrmStrategyContentMtop;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;

public class CrmInfoGetConfigMtopManager {
    private CrmStrategyContentMtop request;
    private static CrmInfoGetConfigMtopManager instance;

    public static CrmInfoGetConfigMtopManager getInstance() {
        if (instance == null) {
            instance = new CrmInfoGetConfigMtopManager();
        }

        return instance;
    }

    public void fetchConfig(Map params, MtopCallback.MtopFinishListener listener) {
        try {
            new FetchConfigThread(params, listener).start();
        } catch (Exception e) {
            LogUtils2.errorWithException("CrmInfoGetConfigMtopManager", e);
        }
    }

    private class FetchConfigThread extends Thread {
        /**
         * The params are copied when the thread is created, so later edits to the caller's map do
         * not reach the request. A null map makes putAll throw, which fetchConfig catches and
         * logs.
         */
        private Map mRequestParams = new HashMap();

        private MtopCallback.MtopFinishListener mMtopListener;

        public FetchConfigThread(Map params, MtopCallback.MtopFinishListener listener) {
            mRequestParams.putAll(params);
            mMtopListener = listener;
        }

        @Override
        public void run() {
            LogUtils2.debug("CrmInfoGetConfigMtopManager", "MtopThread run: start request params = " + mRequestParams);

            request = new CrmStrategyContentMtop();
            // Converts the copied raw map into the string parameters the request sends.
            HashMap<String, String> params = request.buildParams(mRequestParams);

            LogUtils2.debug("CrmInfoGetConfigMtopManager", "MtopThread run: final request params = " + mRequestParams);

            request.request(params, mMtopListener);

        }
    }
}
