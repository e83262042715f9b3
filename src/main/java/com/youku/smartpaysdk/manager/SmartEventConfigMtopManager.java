/*
 * Fetches event configuration in the background and supports cancelling both before and after the
 * request is sent. fetchConfig records the newly started thread as pending, under the manager's
 * lock. The thread builds its parameters and then, under the same lock, checks its cancelled flag
 * before storing and sending the request. cancel takes that lock too, so it either stops the
 * thread before sending or cancels the request that was sent.
 */
package com.youku.smartpaysdk.manager;

import com.youku.smartpaysdk.mtop.SmartEventGetMtop;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;

public class SmartEventConfigMtopManager {

    private static SmartEventConfigMtopManager instance;

    private SmartEventGetMtop request;

    /**
     * The most recently started thread. Starting a new fetch replaces it, so only the newest
     * thread can be flagged as cancelled.
     */
    private FetchSmartEventThread pending;

    public static SmartEventConfigMtopManager getInstance() {
        if (instance == null) {
            instance = new SmartEventConfigMtopManager();
        }

        return instance;
    }

    /**
     * 拉取活动配置信息
     */
    public void fetchConfig(Map params, MtopCallback.MtopFinishListener mtopFinishListener) {
        try {
            FetchSmartEventThread thread = new FetchSmartEventThread(params, mtopFinishListener);
            synchronized (this) {
                pending = thread;
            }
            thread.start();
        } catch (Exception e) {
            LogUtils2.errorWithException("SmartEventConfigMtopManager", e);
        }
    }

    /**
     * Holding the same lock as the thread's check-and-send step means cancel lands either before
     * the send, flagging the thread, or after it, cancelling the stored request.
     */
    public synchronized void cancel() {
        if (pending != null) {
            pending.cancelled = true;
            pending = null;
        }
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private class FetchSmartEventThread extends Thread {
        private Map requestParams;
        private MtopCallback.MtopFinishListener listener;
        /**
         * Read and written only while the manager's lock is held.
         */
        private boolean cancelled;
        public FetchSmartEventThread(Map params, MtopCallback.MtopFinishListener finishListener) {
            requestParams = params;
            listener = finishListener;
        }

        public void run() {
            LogUtils2.infoDefaultTag("SmartEventConfigMtopManager", requestParams+"");
            try {
                SmartEventGetMtop mtop = new SmartEventGetMtop();
                // Parameters are built outside the lock; a cancel during this step is still seen
                // by the check below.
                HashMap<String, String> map = mtop.buildParams(requestParams);
                // The check and the send form one locked step, so a cancelled thread never sends
                // and a sent request is always stored for cancel.
                synchronized (SmartEventConfigMtopManager.this) {
                    if (cancelled) {
                        return;
                    }
                    request = mtop;
                    mtop.request(map, listener);
                }
            }catch (Throwable e){
                LogUtils2.error("SmartEventConfigMtopManager", e.getMessage());
            }
        }
    }
}
