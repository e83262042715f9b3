/*
 * Exposes the download manager to other components as a bound Android service over Binder IPC.
 * onCreate records a preference flag, obtains the shared DownloadServiceManager instance and
 * registers its receivers. onBind returns one IDownloadService stub whose every method forwards to
 * that manager, logs and swallows any exception, and returns a default value when the call throws.
 * Both onTaskRemoved and onDestroy call manager.release(), so release can run twice when the task
 * is removed and the service is then destroyed. The stub reads the manager field at call time, and
 * onBind only runs after onCreate has set it.
 */
package com.eltevel.download.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.draralor.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {

    private DownloadServiceManager manager;

    /**
     * Single stub instance handed to every binding client; it holds no state of its own and reads
     * the manager field each time a method runs.
     */
    private IBinder binder = new IDownloadService.Stub() {
        @Override
        public void registerCallback(ICallback callback) throws RemoteException {
            // Catching Exception rather than just RemoteException means no exception from the
            // manager travels back across Binder; the caller always sees a normal return.
            try {
                manager.addCallback(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void unregisterCallback(ICallback callback) throws RemoteException {
            try {
                manager.removeCallback(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startAll() throws RemoteException {
            try {
                manager.startNextTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void stopAll() throws RemoteException {
            try {
                manager.pauseDownloadingTasks();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void start(String tvId) throws RemoteException {
            try {
                manager.resumeTask(tvId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pause(String tvId) throws RemoteException {
            try {
                manager.restartShowTasks(tvId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelAll() throws RemoteException {
            try {
                manager.restartPausedTasks();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancel(String tvId) throws RemoteException {
            try {
                manager.pauseTask(tvId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void remove(String tvId) throws RemoteException {
            try {
                manager.pauseTasksByShow(false, tvId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void clearAll() throws RemoteException {
            try {
                manager.setAllTasksPaused(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void addTask(DownloadInfo info) throws RemoteException {
            try {
                manager.addDownload(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean addTasks(List<DownloadInfo> info) throws RemoteException {
            // Stays false only when the manager call throws; otherwise the manager's boolean from
            // deleteDownloads is returned as is.
            boolean canAdd = false;
            try {
                canAdd = manager.deleteDownloads(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return canAdd;
        }

        @Override
        public boolean isDownloaded(String tvId) throws RemoteException {
            boolean downloaded = false;
            try {
                downloaded = manager.isTempCreating(tvId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloaded;
        }

        @Override
        public boolean isRunning() throws RemoteException {
            boolean running = false;
            try {
                running = manager.canUseMobileDownload();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return running;
        }

        @Override
        public void setWifiOnly(boolean wifiOnly) throws RemoteException {
            try {
                manager.setMobileDownloadEnabled(wifiOnly);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String getCurrentUrl() throws RemoteException {
            // Empty string, not null, is what the client receives if getDownloadFilePath throws.
            String currentPath = "";
            try {
                currentPath = manager.getDownloadFilePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentPath;
        }

        @Override
        public DownloadInfo getDownloadInfo(String tvId) throws RemoteException {
            DownloadInfo info = null;
            try {
                info = manager.getDownloadInfo(tvId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        public List<DownloadInfo> getAllDownloads() throws RemoteException {
            // The empty list is only returned when the manager throws; if readDownloadInfoList
            // returns null, null is what goes back to the client.
            List<DownloadInfo> list = new ArrayList<>();
            try {
                list = manager.readDownloadInfoList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        public Map getStatusMap() throws RemoteException {
            // Like the list above, the empty map survives only an exception; the manager's own
            // result, including null, replaces it otherwise.
            Map<String, ArrayList<DownloadInfo>> map = new HashMap<>();
            try {
                map = manager.getShowDownloadMap();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        public void updateTask(DownloadInfo info) throws RemoteException {
            try {
                manager.updateDownloadInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("Download_Service", "onBind()");
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.debug("Download_Service", "onCreate()");
        // Written before the manager is fetched, so the flag is set on every creation of the
        // service regardless of what the manager does next.
        SharedPreferenceManager.getInstance().saveBoolean("firstToCache", true);
        manager = DownloadServiceManager.getInstance();
        // Receivers are registered once per service creation; release() in onTaskRemoved and
        // onDestroy is the only teardown this class performs.
        manager.registerReceivers();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless a
        // new start or bind request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.debug("Download_Service", "onTaskRemoved()");
        manager.release();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        Logger.debug("Download_Service", "onDestroy()");
        manager.release();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("Download_Service", "onUnbind()");
        // The platform's default onUnbind returns false, so onRebind is never called for clients
        // that bind later.
        return super.onUnbind(intent);
    }
}
