/*
 * Process-wide singleton that binds the application context to ThemeDownloadService and forwards
 * download requests to it. doBindService starts the binding. The connection object then takes the
 * service from the returned binder, sets bound and notifies the one registered callback, and a
 * disconnect clears both and notifies again. addDownload needs a connected service, so callers
 * should wait for onServiceConnected or check isBound first.
 */
package com.dalroria.android.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dalroria.android.DalroRiaApplication;

public class ThemeDownloadServiceManager {
    private static ThemeDownloadServiceManager instance;
    private ThemeDownloadService downloadService;
    private Context appContext;
    private ThemeDownloadServiceCallBack callBack;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be a ThemeDownloadService.ExecutionBinder; any other binder type
            // makes this cast throw ClassCastException.
            downloadService = ((ThemeDownloadService.ExecutionBinder) service).getService();
            bound = true;
            if (callBack != null) {
                callBack.onServiceConnected();
            }
            Log.d("byron", "ThemeDownloadManager====================onServiceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
            bound = false;
            if (callBack != null) {
                callBack.onServiceDisconnected();
            }
            Log.d("byron", "ThemeDownloadManager====================onServiceDisconnected");
        }
    };
    private boolean bound = false;

    private ThemeDownloadServiceManager() {
        // The application context is used, so the binding does not depend on any single activity's
        // lifetime.
        appContext = DalroRiaApplication.mApp;
    }

    /**
     * Synchronized so that two threads calling this at the same time for the first time share one
     * instance.
     */
    public synchronized static ThemeDownloadServiceManager getInstance() {
        if (instance == null) {
            instance = new ThemeDownloadServiceManager();
        }
        return instance;
    }

    /**
     * Precondition: the service is connected. downloadService is null before the connection and
     * after a disconnect, and a call in either state throws NullPointerException.
     */
    public void addDownload(final ThemeInfo info) {
        downloadService.enqueueDownload(info);
        onThemeQueued(info);
    }

    public void doBindService() {
        Log.d("byron", "ThemeDownloadManager" + "doBindService()");
        // bound becomes true only inside onServiceConnected, not when bindService returns.
        if (!bound) {
            appContext.bindService(new Intent(appContext, ThemeDownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void onThemeQueued(ThemeInfo info) {

    }

    /**
     * Holds one callback: a later call replaces the earlier one, and null stops notifications.
     */
    public void setCallBack(ThemeDownloadServiceCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean isBound() {
        return bound;
    }
}
