package com.dalroria.android.theme;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.draralor.utils.Logger;

/**
 * Bound service that runs theme downloads through ThemeSerialExecutor on one background thread.
 * Queued themes are therefore handled one at a time.
 */
public class ThemeDownloadService extends Service {
    private final IBinder binder = new ExecutionBinder();
    private HandlerThread handlerThread;
    private ThemeSerialExecutor serialExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("theme_loader", 10);
        handlerThread.start();
        serialExecutor = new ThemeSerialExecutor(handlerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void enqueueDownload(ThemeInfo info) {
        Message message = serialExecutor.obtainMessage();
        message.what = 1;
        message.obj = info;

        //避免主题多次通知，同一主题重复加入消息队列
        if (serialExecutor.hasMessages(message.what, info) || info.equals(serialExecutor.getCurrentTheme())) {
            Logger.b("byron", "ThemeDownloadService" + info.title + " id:" + info.id + " has been in the message queue");
        } else {
            serialExecutor.sendMessage(message);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class ExecutionBinder extends Binder {
        public ThemeDownloadService getService() {
            return ThemeDownloadService.this;
        }
    }

}
