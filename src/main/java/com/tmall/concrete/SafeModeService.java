/*
 * Unbound service that handles each start request the same way. It reads a group name, app version
 * and TTID from the intent extras, initialises HotPatchManager with them and queries for a new hot
 * patch for that group.
 */
package com.tmall.concrete;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.updatecenter.hotpatch.DownloadResultListener;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

public class SafeModeService extends Service {

    private DownloadResultListener downloadListener  = new DownloadResultListener() {
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused by returning null, so the service works only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("SAFEMODE", "service load remote");
        String groupName = intent.getStringExtra("GROUP_NAME");
        String appVersion = intent.getStringExtra("APP_VERSION");
        String ttid = intent.getStringExtra("TTID");
        HotPatchManager.getInstance().appendInit(getApplication(), appVersion, ttid, null);
        HotPatchManager.getInstance().queryNewHotPatch(groupName);
        HotPatchManager.getInstance().setDownloadResultListener(downloadListener);
        Log.i("SAFEMODE", "service load remote finished.");
        // With START_NOT_STICKY, a killed process does not get the service restarted unless new
        // start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
