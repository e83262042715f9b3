/*
 * Every callback first stamps lastUpdateTime and rewrites the info file through
 * DownloadUtils.saveDownloadInfo, then tells the manager's clients, so the file is saved before
 * any client is told. onFinish and onException both call setState, which returns here through
 * onStateChanged when this object is the task's listener, and both end with startNextTask so the
 * queue moves on after success or failure. The notification listener may be null.
 */
package com.eltevel.download.sdk;

import android.content.Context;
import android.content.Intent;

import com.draralor.utils.Logger;

/**
 * The download service's side of one task: saves each change to the task's info file, tells the
 * bound clients and the app (broadcasts), and moves on to the next task when this one ends.
 */
public class DownloadListenerImpl implements DownloadInfo.StateListener {

    private static final String TAG = "DownloadListenerImpl";

    private final Context context;
    private final DownloadInfo info;
    private final OnNotificationListener notificationListener;

    public DownloadListenerImpl(Context context, DownloadInfo info, OnNotificationListener notificationListener) {
        this.context = context;
        this.info = info;
        this.notificationListener = notificationListener;
    }

    @Override
    public void onStateChanged(boolean notify) {
        // The timestamp goes into the saved file, so it has to be set before saveDownloadInfo
        // runs.
        info.lastUpdateTime = System.currentTimeMillis();
        DownloadUtils.saveDownloadInfo(info);
        if (notify) {
            DownloadServiceManager.getInstance().notifyDownloadChanged(info);
            DownloadUtils.sendDownloadBroadcast("com.dalroria.service.download.ACTION_DOWNLOAD_STATE_CHANGE",
                    info.getState(), info.videoid, info.title);
        }
    }

    public void onProgressChanged() {
        info.lastUpdateTime = System.currentTimeMillis();
        DownloadUtils.saveDownloadInfo(info);
        DownloadServiceManager.getInstance().notifyDownloadUpdated(info);
    }

    public void onFinish() {
        Logger.d(TAG, "finished " + info.videoid);
        // Progress and size are set before setState(1), so the file and the broadcasts it triggers
        // already show 100% and the full size.
        info.progress = 100;
        info.downloadedSize = info.size;
        // The playlist file is made before the task is marked finished, so anything that reacts to
        // state 1 finds it in place.
        DownloadUtils.makeM3U8File(info, true);
        info.setState(1);
        if (context != null) {
            context.sendBroadcast(new Intent("com.dalroria.service.download.ACTION_DOWNLOAD_FINISH")
                    .putExtra("video_id", info.videoid));
        }
        if (notificationListener != null) {
            notificationListener.onDownloadNotification(info, info.title, info.imgUrl, true, true);
        }
        DownloadServiceManager.getInstance().startNextTask();
    }

    /**
     * The task stops with that exception id (state 5); the next task may start.
     */
    public void onException(int exceptionId) {
        Logger.d(TAG, "exception " + exceptionId + " " + info.videoid);
        // The exception id is set before the state, so the save triggered by setState(5) records
        // which failure happened.
        info.setExceptionId(exceptionId);
        info.setState(5);
        if (notificationListener != null) {
            notificationListener.onDownloadNotification(info, info.title, info.imgUrl, false, true);
        }
        DownloadServiceManager.getInstance().startNextTask();
    }
}
