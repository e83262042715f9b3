/*
 * Requests a rule check in the background. Each requestMegaCheck call starts a thread that builds
 * RuleCheckMtop parameters and sends the request to the given finish listener. The singleton keeps
 * the last request started, so cancel can stop it.
 */
package com.youku.smartpaysdk.manager;

import com.youku.smartpaysdk.mtop.RuleCheckMtop;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;

public class MegaChackConfigMtopManager {
    private static MegaChackConfigMtopManager instance;
    private RuleCheckMtop request;

    public static MegaChackConfigMtopManager getInstance() {
        if (instance == null) {
            instance = new MegaChackConfigMtopManager();
        }
        return instance;
    }

    /**
     * 请求规则校验
     */
    public void requestMegaCheck(Map params, MtopCallback.MtopFinishListener mtopFinishListener) {
        try {
            MegaCheckThread thread = new MegaCheckThread(params, mtopFinishListener);
            thread.start();
        } catch (Exception e) {
            LogUtils2.errorWithException("MegaChackConfigMtopManager", e);
        }
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private class MegaCheckThread extends Thread {
        private Map requestParams;
        private MtopCallback.MtopFinishListener listener;
        public MegaCheckThread(Map params, MtopCallback.MtopFinishListener finishListener) {
            requestParams = params;
            listener = finishListener;
        }

        public void run() {
            LogUtils2.infoDefaultTag("MegaChackConfigMtopManager",requestParams+"");
            // Any Throwable, including errors, is caught here and only its message is logged; the
            // listener is not notified from this path.
            try {
                RuleCheckMtop mtop = new RuleCheckMtop();
                // Saved before sending so cancel can reach it; later threads overwrite it.
                request = mtop;
                HashMap<String, String> map = mtop.buildParams(requestParams);
                mtop.request(map,listener);
            }catch (Throwable e){
                LogUtils2.error("MegaChackConfigMtopManager",e.getMessage());
            }
        }
    }

}
