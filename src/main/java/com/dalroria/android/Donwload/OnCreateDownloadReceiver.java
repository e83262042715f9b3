/*
 * Turns download-creation broadcasts into callbacks. A subclass supplies the three methods, and
 * each received intent is matched by its action to the per-item success, per-item failure or
 * finished callback.
 */
package com.dalroria.android.Donwload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draralor.utils.Logger;

public abstract class OnCreateDownloadReceiver extends BroadcastReceiver {
    private String TAG = OnCreateDownloadReceiver.class.getSimpleName();

    /**
     * i receives the create_state extra, or -1 when the intent lacks it.
     */
    public abstract void onOneCreateFailed(int i, String vid, String title);

    public abstract void onOneCreateSuccess(int i, String vid, String title);

    public abstract void onfinish(boolean isNeedRefresh);

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String vid = intent.getStringExtra("create_vid");
        String title = intent.getStringExtra("create_title");
        // These are read before the action check, so vid, title and code are passed on whether or
        // not the sender set them. Missing strings arrive as null.
        int code = intent.getIntExtra("create_state", -1);
        if ("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY".equals(action)) {
            Logger.d(this.TAG, "onOneReady()");
            onOneCreateSuccess(code, vid, title);
        } else if ("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY".equals(action)) {
            // A missing isNeedRefresh counts as true. An intent with any other action gets no
            // callback.
            boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh", true);
            Logger.d(this.TAG, "onAllReady():" + isNeedRefresh);
            onfinish(isNeedRefresh);
        } else if ("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED".equals(action)) {
            Logger.d(this.TAG, "onOneFailed()");
            onOneCreateFailed(code, vid, title);
        }
    }
}
