/*
 * Holds one page's preload request and pairs it with the page's callback, whichever of the two
 * arrives first. loadData either delivers a finished stored result, reports a request still in
 * flight, or starts a new one through the IPreload service. On completion, the result goes
 * straight to a registered callback or is stored for the next loadData. Both paths run under the
 * task's monitor and drop the task from PageCache before delivering.
 */
package com.yc.module.simplebase.preload;

import android.net.Uri;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.service.IPreload;

public class PreloadTask {
    private String path;
    private WrapMtop response;
    private volatile  MtopResultCallback callback;
    private boolean isSuccess;
    private Object data;
    private MtopException error;

    public PreloadTask(String path) {
        this.path = path;
    }

    /**
     * A null tmpCallback keeps any earlier callback, so a preload call made without a callback
     * does not erase one a page already set. Returns false only when createEduMtop yields null.
     */
    public synchronized boolean loadData(MtopResultCallback tmpCallback, Uri uri , String tag ) {
        Logger2.debug("PreLoadTask","loadData : "+path + System.currentTimeMillis() );
        if (tmpCallback != null){
          callback =   tmpCallback;
        }
        // status 2 and 3: the request has already finished
        if (response!=null && (response.getStatus() == 2
                || response.getStatus() == 3)
                && callback!=null){
            // Removing first makes the next open for this path create a new task instead of
            // replaying this result.
            remove();
            try {
                callback.onFinish(isSuccess, isSuccess ? callback.processResultOnBackground(response, data) : data, response, error);
            } catch (MtopException e) {
                callback.onFinish(false, data, response, e);
            }
            return true;
        }
        // status 1: the request is still running
        if (response != null && response.getStatus() == 1) {
            // No new request is made; the completion handler below will use the callback set
            // above.
            return true;
        }
        response = PreloadTask.createEduMtop(path,uri );
        if (response == null) {
            return false;
        }
        //支持统计分析
        response.getResult2().tag = tag;
        // The handler locks the task, so it cannot interleave with loadData choosing between the
        // stored and in-flight branches.
        response.executeIfLoggedIn(new MtopResultCallback() {
            @Override
            public void onFinish(boolean isSuccess, Object result, MtopTask task, MtopException e) {
                Logger2.debug("PreLoadTask","loadData1: "+path + System.currentTimeMillis()+"  "+task.getDuration() );
                synchronized (PreloadTask.this) {
                if (callback!=null){
                    remove();
                    try {
                        // Only successful results are processed. Failures pass the raw result
                        // through.
                        callback.onFinish(isSuccess, isSuccess ? callback.processResultOnBackground(task,result) : result , task, e);
                    } catch (MtopException error) {
                        callback.onFinish(false, result, task, error);
                    }
                }else {
                    // No callback yet: storing the task here is what lets the next loadData's
                    // status check find a finished response.
                    PreloadTask.this.isSuccess = isSuccess;
                    PreloadTask.this.response =(WrapMtop) task;
                    PreloadTask.this.data = result;
                    PreloadTask.this.error = e;
                }
                }
            }
        });
        return true;

    }

    public void remove(){
        PageCache.getInstance().removePage(path);
    }

    /**
     * A null return makes loadData report false.
     */
    public static WrapMtop createEduMtop(String pagePath, Uri uri) {
        return ServiceManager.getService(IPreload.class).createEduMtop(pagePath, uri);
    }

}
