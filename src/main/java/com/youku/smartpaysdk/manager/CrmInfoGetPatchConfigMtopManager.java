/*
 * Queries scene configuration on a background thread. fetchConfig starts a thread that turns the
 * caller's params into a SceneQueryMtop request and sends it, and the result reaches the given
 * finish listener. The request is kept in a field, but no cancel method is offered.
 */
package com.youku.smartpaysdk.manager;

import com.youku.smartpaysdk.mtop.SceneQueryMtop;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;

public class CrmInfoGetPatchConfigMtopManager {
    private SceneQueryMtop request;
    private static CrmInfoGetPatchConfigMtopManager instance;

    public static CrmInfoGetPatchConfigMtopManager getInstance() {
        if (instance == null) {
            instance = new CrmInfoGetPatchConfigMtopManager();
        }

        return instance;
    }

    public void fetchConfig(Map params, MtopCallback.MtopFinishListener listener) {
        try {
            // Thread creation failures are only logged, and the listener is then never called.
            new FetchPatchConfigThread(params, listener).start();
        } catch (Exception e) {
            LogUtils2.errorWithException("CrmInfoGetPatchConfigMtopManager", e);
        }
    }

    private class FetchPatchConfigThread extends Thread {
        private Map mRequestParams;
        private MtopCallback.MtopFinishListener mMtopListener;

        public FetchPatchConfigThread(Map params, MtopCallback.MtopFinishListener listener) {
            // The caller's map itself is kept rather than copied, so changes made to it before the
            // thread runs are seen by buildParams.
            mRequestParams = params;
            mMtopListener = listener;
        }

        @Override
        public void run() {
            LogUtils2.debug("CrmInfoGetPatchConfigMtopManager", "MtopThread run: start request params = " + mRequestParams);

            // Each run replaces the shared request field with its own new query.
            request = new SceneQueryMtop();
            HashMap<String, String> params = request.buildParams(mRequestParams);

            LogUtils2.debug("CrmInfoGetPatchConfigMtopManager", "MtopThread run: final request params = " + mRequestParams);


            request.request(params, mMtopListener);
        }
    }
}
