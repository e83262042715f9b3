/*
 * Receives download-creation broadcasts and passes each one to one of three abstract callbacks
 * that a subclass implements: one item ready, all items ready, or one item failed. The extras are
 * read before the action is checked, so the ready and failed callbacks get the same task id, vid
 * and cache-directory values from the intent.
 */
package com.eltevel.download.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draralor.utils.Logger;

/**
 * 广播接收
 */
public abstract class OnCreateDownloadReceiver extends BroadcastReceiver {

    private String logTag = "OnCreateDownloadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String vid = intent.getStringExtra("create_vid");
        String cacheDir = intent.getStringExtra("create_title");
        // A missing "create_state" extra gives -1; missing string extras give null. The
        // "create_title" value is passed as the third argument, which onOneReady2 names realurl.
        int taskId = intent.getIntExtra("create_state", -1);

        if ("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY".equals(action)) {
            Logger.debug(logTag, "onOneReady()");
            onOneReady2(taskId, vid, cacheDir);

        } else if ("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY".equals(action)) {
            // The flag defaults to true when the sender omits "isNeedRefresh". An action that
            // matches none of the three strings is ignored.
            Logger.debug(logTag, "onAllReady():" + intent.getBooleanExtra("isNeedRefresh", true));
            onAllReady2(intent.getBooleanExtra("isNeedRefresh", true));

        } else if ("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED".equals(action)) {
            Logger.debug(logTag, "onOneFailed()");
            onOneFailed2(taskId, vid, cacheDir);

        }

    }

    /**
     * 创建下载的一个准备完毕
     */
    public abstract void onOneReady2(int taskId, String vid, String realurl);

    /**
     * 创建下载任务完毕
     */
    public abstract void onAllReady2(boolean isNeedRefresh);

    /**
     * 创建下载的一个失败
     */
    public abstract void onOneFailed2(int taskId, String vid, String cacheDir);

}
