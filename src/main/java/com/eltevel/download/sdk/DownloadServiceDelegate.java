/*
 * Client-side wrapper for the download service. bindService binds DownloadService with
 * BIND_AUTO_CREATE. On connection it swaps the placeholder service field for the Binder proxy,
 * links to the binder's death so a dead service triggers rebinding, and registers the callback
 * stub. Each public operation forwards to whatever the service field holds at that moment and
 * catches RemoteException, returning a fallback value. Before connection and after disconnection,
 * calls go to a NullDownloadService placeholder. Service callbacks fan out to the registered
 * change listeners and the single notification listener. createDownload also registers a broadcast
 * receiver that reports creation results to the caller.
 */
package com.eltevel.download.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.draralor.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadServiceDelegate {

    private Context context;

    /**
     * Starts as the placeholder, becomes the proxy in onServiceConnected and reverts to a new
     * placeholder in onServiceDisconnected.
     */
    private IDownloadService service = new NullDownloadService();
    /**
     * Callbacks arrive on Binder pool threads while listeners are added and removed from other
     * threads; copy-on-write iteration avoids ConcurrentModificationException during that overlap.
     */
    private List<OnChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds only the receiver registered by the most recent createDownload call, so a failed
     * addTask can unregister exactly that one.
     */
    private OnCreateDownloadReceiver lastCreateReceiver;
    private OnNotificationListener notificationListener;

    public DownloadServiceDelegate(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static final String TAG = DownloadServiceDelegate.class.getSimpleName();

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(TAG, "onServiceDisconnected() called");
            try {
                // Unregistering is attempted on the old proxy before it is replaced; a
                // RemoteException here is only printed, and the placeholder is installed either
                // way.
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            service = new NullDownloadService();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger.debug(TAG, "onServiceConnected() called");
            try {
                // binderDied runs on a Binder thread and calls bindService again with the same
                // connection object; a failure to link is printed and the proxy is still installed
                // below.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        bindService();
                        Logger.debug(TAG, "service.linkToDeath---->connection again");
                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // asInterface returns the local stub itself when the service runs in the same process,
            // otherwise a proxy that marshals each call.
            service = IDownloadService.Stub.asInterface(binder);
            try {
                // Registering the callback is what makes the service push added, changed and
                // notification events here; if it throws, the proxy stays installed but no events
                // arrive.
                service.registerCallback(callback);
            } catch (RemoteException r) {
                Logger.debugException(TAG, r);
            }
        }
    };

    private ICallback callback = new ICallback.Stub() {

        @Override
        public void onDownloadAdded(DownloadInfo info) throws RemoteException {
            if (changeListeners.size() != 0) {
                for (OnChangeListener listener : changeListeners) {
                    // Listeners run on the Binder thread that delivered the call, in list order;
                    // an exception from one listener stops the rest from being called.
                    listener.onDownloadAdded(info);
                }
            }
        }

        @Override
        public void onDownloadChanged(DownloadInfo info) throws RemoteException {
            if (changeListeners.size() != 0) {
                for (OnChangeListener listener : changeListeners) {
                    listener.onDownloadChanged(info);
                }
            }
        }

        // Reset events from the service are received but not passed on to any listener.
        @Override
        public void onReset() throws RemoteException {

        }

        @Override
        public void onDownloadNotification(DownloadInfo info, String subScribe, String topic, boolean netWorking, boolean wifi) throws RemoteException {
            // Only one notification listener is kept; when none is set, the notification is
            // dropped.
            if (notificationListener != null) {
                notificationListener.onDownloadNotification(info, subScribe, topic, netWorking, wifi);
            }
        }
    };

    public void addChangeListener(OnChangeListener listener) {
        // The contains check keeps each listener at most once, so adding the same listener twice
        // still yields one call per event.
        if (!changeListeners.contains(listener)) changeListeners.add(listener);
    }

    public void removeChangeListener(OnChangeListener listener) {
        if (changeListeners.contains(listener)) changeListeners.remove(listener);
    }

    public void setNotificationListener(OnNotificationListener listener) {
        // Replaces any earlier listener; passing null stops notification delivery.
        this.notificationListener = listener;
    }

    /**
     * 继续全部
     */
    public void startAll() {
        try {
            service.startAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停全部
     */
    public void resumeAll() {
        try {
            service.stopAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(String tudouAlbumId) {
        try {
            service.start(tudouAlbumId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pauseDownload(String tudouAlbumId) {
        try {
            service.pause(tudouAlbumId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止全部
     */
    public void stopAll() {
        try {
            service.cancelAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void deleteDownload(String tudouAlbumId) {
        try {
            service.cancel(tudouAlbumId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void removeDownload(String tudouAlbumId) {
        try {
            service.remove(tudouAlbumId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除全部
     */
    public void removeAll() {
        try {
            service.clearAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求创建下载，创建结果通过广播回调给 listener
     */
    public void createDownload(DownloadInfo info, OnCreateDownloadListener listener) {
        // The receiver is registered before the task is sent, so broadcasts the service sends
        // right away are not missed.
        // The placeholder sends no broadcasts, so no receiver is registered for it.
        IDownloadService current = service;
        // Cleared first so that, if addTask fails, a receiver left from an earlier createDownload
        // is not unregistered by mistake.
        lastCreateReceiver = null;
        // The check uses the local snapshot, so the decision to register and the addTask call use
        // the same service even if the connection changes in between.
        if (!(current instanceof NullDownloadService)) registerCreateReceiver(listener);
        try {
            current.addTask(info);
        } catch (RemoteException e) {
            e.printStackTrace();
            // With a null listener no receiver was registered and the field stays null, so nothing
            // is unregistered; otherwise only the receiver from this call is removed.
            if (lastCreateReceiver != null) context.unregisterReceiver(lastCreateReceiver);
        }
    }

    public boolean addDownloads(List<DownloadInfo> addList) {
        boolean canAdd = false;
        try {
            // False is returned when the call throws; otherwise the service's answer is returned
            // unchanged.
            canAdd = service.addTasks(addList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return canAdd;
    }

    public boolean isFinished(String tudouAlbumId) {
        boolean isFinished = false;
        try {
            isFinished = service.isDownloaded(tudouAlbumId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isFinished;
    }

    public boolean isDownloading() {
        boolean isDownloading = false;
        try {
            isDownloading = service.isRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isDownloading;
    }

    public void setFirstToCache(boolean isWifi) {
        try {
            // The isWifi argument is passed straight through as the service's wifiOnly flag.
            service.setWifiOnly(isWifi);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前下载的path
     */
    public String getDownloadPath() {
        String downloadPath;
        try {
            downloadPath = service.getCurrentUrl();
        } catch (RemoteException e) {
            e.printStackTrace();
            // The saved preference, defaulting to the default SD card path, is used only when the
            // remote call throws; a value returned by the placeholder is passed back as is.
            downloadPath = SharedPreferenceManager.getInstance().getString("download_file_path", SDCardManager.getDefaultSDcardPath());
        }
        return downloadPath;
    }

    /**
     * 获取DownloadInfo 数据
     */
    public DownloadInfo getDownloadInfo(String tudouAlbumId) {
        DownloadInfo info = null;
        try {
            info = service.getDownloadInfo(tudouAlbumId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取全部的downloadInfo集合
     */
    public List<DownloadInfo> getDownloadList() {
        // The empty list is returned only on RemoteException; whatever the service returns,
        // including null, replaces it otherwise.
        List<DownloadInfo> downloadLists = new ArrayList<>();
        try {
            downloadLists = service.getAllDownloads();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return downloadLists;
    }

    public Map<String, ArrayList<DownloadInfo>> getDownloadMap() {
        Map<String, ArrayList<DownloadInfo>> showDownloadsMap = new HashMap<>();
        try {
            // The raw Map returned by the service is assigned without a type check, so its
            // contents are trusted to match the declared generic type.
            showDownloadsMap = service.getStatusMap();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return showDownloadsMap;
    }

    /**
     * 更新downloadInfo
     */
    public void updateDownloadInfo(DownloadInfo info) {
        try {
            service.updateTask(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定下载Service
     */
    public void bindService() {
        Logger.debug(TAG, "bindService");
        Intent intent = new Intent(context, DownloadService.class);
        // BIND_AUTO_CREATE starts the service if needed; a false result means no connection
        // callback will follow and calls keep going to the placeholder.
        boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Logger.debug(TAG, "bindService bindResult : " + bindResult);
    }

    private void registerCreateReceiver(final OnCreateDownloadListener listener) {
        if (listener != null) {
            // Broadcasts map to the listener as follows: a one-ready broadcast calls
            // onCreateError, a one-failed broadcast calls onCreateFailure, and the all-ready
            // broadcast calls onCreateResult.
            OnCreateDownloadReceiver createReceiver = new OnCreateDownloadReceiver() {
                @Override
                public void onOneReady2(int vid, String tvId, String quality) {
                    listener.onCreateError(vid, tvId);
                }

                @Override
                public void onOneFailed2(int vid, String tvId, String quality) {
                    listener.onCreateFailure(vid, tvId);
                }

                @Override
                public void onAllReady2(boolean isFirst) {
                    listener.onCreateResult(isFirst);
                    // The receiver removes itself after the all-ready broadcast, so per-item
                    // broadcasts arriving later are no longer delivered to this listener.
                    context.unregisterReceiver(this);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY");
            filter.addAction("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED");
            filter.addAction("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY");
            // Registered on the context without a permission or handler, so onReceive runs on the
            // main thread and stays registered until all-ready arrives or addTask throws.
            context.registerReceiver(createReceiver, filter);
            // Recorded only when a listener was given, which is what createDownload relies on to
            // decide whether to unregister after a failed addTask.
            lastCreateReceiver = createReceiver;
        }
    }
}
