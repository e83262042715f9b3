/*
 * Process-wide coordinator for a queue of download tasks, kept as a lazily created singleton. It
 * caches records by task id in one map and groups the same records by show id, or by video id when
 * there is none, in a second map; both are rebuilt from storage on demand. A single
 * FileDownloadThread field holds the running worker, and startNextTask picks which record it runs:
 * any record in state 7 first, then, after an interruption, the most recently started record, and
 * otherwise the earliest created one. Two broadcast receivers react to connectivity changes, the
 * mobile-download switch and storage mount or eject by pausing, reloading or restarting tasks.
 * Shared preferences hold the download path, the mobile-download permission and the id of the task
 * interrupted by a network loss, and changes are pushed to registered ICallback listeners.
 */
package com.eltevel.download.sdk;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.draralor.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The context and sdCardList fields and readers such as readDownloadInfoMap, readDownloadInfo and
 * readDownloadInfoList are inherited from BaseDownload and are not declared here.
 */
public class DownloadServiceManager extends BaseDownload {
    /**
     * removeTasksByPath and pauseDownloadingTasks hold this lock while they walk the task map; the
     * other methods here walk the map without it.
     */
    public static final Object downloadLock = new Object();
    private static DownloadServiceManager instance;
    /**
     * Task id to record. Null means the next getDownloadInfoMap call reloads it from storage,
     * which is how getDownloadInfos(true) forces a reload.
     */
    private HashMap<String, DownloadInfo> downloadInfoMap;
    /**
     * Group key to records. The key is showid, or videoid when showid is empty. getShowDownloadMap
     * rebuilds the map whenever it is null or empty.
     */
    private HashMap<String, ArrayList<DownloadInfo>> showDownloadMap;
    /**
     * The worker that is running or last started. It can be non-null after cancel, so
     * hasDownloadingTask also checks isStop.
     */
    private FileDownloadThread downloadThread;
    /**
     * The constructor sets this to true, so the first network broadcast received afterwards is
     * dropped and clears the flag.
     */
    private boolean ignoreNextNetworkEvent = false;
    private boolean needsRestart = true;
    /**
     * Every notify method below wraps its calls in beginBroadcast and finishBroadcast on this
     * list.
     */
    private android.os.RemoteCallbackList<com.eltevel.download.sdk.ICallback> callbacks = new android.os.RemoteCallbackList<com.eltevel.download.sdk.ICallback>();
    /**
     * Handles connectivity changes and the two mobile-download broadcasts sent by
     * setMobileDownloadEnabled.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        boolean retried = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ignoreNextNetworkEvent) {
                ignoreNextNetworkEvent = false;
                return;
            }
            boolean isConnected = com.draralor.utils.Util.hasInternet();
            Logger.d("Download_ServiceManager", "onReceive action = " + intent.getAction());
            // Mobile download was just enabled. A task is started only when the device is
            // connected and not on Wi-Fi; on Wi-Fi the queue is left as it is.
            if ("com.dalroria.download.ACTION_DOWNLOAD_OPEN_2g_3g".equalsIgnoreCase(intent.getAction())) {
                if (isConnected && !com.draralor.utils.Util.isWifi()) {
                    startNextTask();
                }

            } else if ("com.dalroria.download.ACTION_DOWNLOAD_CLOSE_2g_3g".equalsIgnoreCase(intent.getAction())) {
                Logger.d("Download_ServiceManager", "ACTION_DOWNLOAD_CLOSE_2G_3G action : " + intent.getAction());
                // Mobile download was just disabled. Only downloads over a mobile connection are
                // paused; on Wi-Fi they keep running.
                if (isConnected && !com.draralor.utils.Util.isWifi()) {
                    Logger.d("Download_ServiceManager", "ACTION_DOWNLOAD_CLOSE_2G_3G 3g 网 ");
                    pauseDownloadingTasks();
                }
            } else if (!isConnected) {
                // Any other event with no connection pauses the running task, marks it as waiting
                // (6) and remembers its id for the next start.
                pauseDownloadingTasks();
            } else {
                // This flag makes the next startNextTask try the most recently started task first.
                SharedPreferenceManager.getInstance().saveBoolean("firstToCache", true);
                if (!com.draralor.utils.Util.isWifi()) {
                    if (canUseMobileDownload()) {
                        Logger.d("Download_ServiceManager", "canUse3gdownload()  true ");

                        // hasResumableTasks reads the records from storage, not from the cached
                        // map, and looks for any record in state 5, 6 or 7.
                        if (hasResumableTasks()) {
                            startNextTask();
                        }
                    } else {
                        Logger.d("Download_ServiceManager", "canUse3gdownload()  false ");
                        if (hasResumableTasks() && !retried) {
                            retried = true;
                            doNothing();
                        }
                    }
                } else {
                    // On Wi-Fi, every record in state 5 becomes 6 and every retry count goes back
                    // to 0. If nothing is running, a start is scheduled 4 * 1000 = 4000 ms later
                    // on the Handler of the thread that runs this receiver.
                    resetTaskStates();
                    if (!hasDownloadingTask()) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startNextTask();
                            }
                        }, 4 * 1000);
                    }
                    needsRestart = true;
                }
            }
        }

        private void doNothing() {
        }
    };
    /**
     * Tracks storage cards. A mount may reload the records, and an eject drops the tasks that were
     * saved on that card; both end by announcing the change and calling startNextTask.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                SharedPreferenceManager.getInstance().saveBoolean("firstToCache", true);
                //装载
                if (sdCardList != null) {
                    //装载了不在列表中的sdcard
                    String path = intent.getData().getPath();
                    // The mounted path counts as known only when it equals the path of an entry
                    // already in sdCardList. An unknown card refreshes the list and reloads the
                    // task map, which also cancels the worker.
                    boolean sdcardIsCached = false;
                    for (int i = 0; i < sdCardList.size(); i++) {
                        if (sdCardList.get(i).path.equals(path)) {
                            sdcardIsCached = true;
                            break;
                        }
                    }
                    if (!sdcardIsCached) {
                        Logger.d("Download_ServiceManager", "装载的");
                        sdCardList = SDCardManager.getStorageList(context);
                        reloadDownloadInfos();
                    } else {
                        // A card that is already listed only gets logged; the task map is not
                        // reloaded.
                        Logger.d("Download_ServiceManager", "有文件被删除");
                    }
                } else {
                    Logger.d("Download_ServiceManager", "装载的");
                    sdCardList = SDCardManager.getStorageList(context);
                    reloadDownloadInfos();
                }

                // This is sent for both known and unknown cards, right before a next task is
                // picked.
                context.sendBroadcast(new Intent("com.dalroria.service.download.ACTION_DOWNLOAD_SDCRAD"));
                startNextTask();

            } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                Logger.d("Download_ServiceManager", "弹出的");
                SharedPreferenceManager.getInstance().saveString("pop_sdcard", "pop_sdcard");
                // The list is loaded first so that the ejected card can be found in it and
                // removed.
                if (sdCardList == null) {
                    sdCardList = SDCardManager.getStorageList(context);
                }
                // The media filter registers the file scheme, so the intent data holds the card's
                // mount path.
                String path = intent.getData().getPath();
                //弹出
                if (sdCardList != null) {
                    for (int i = 0; i < sdCardList.size(); i++) {
                        if (sdCardList.get(i).path.equals(path)) {
                            sdCardList.remove(i);
                            break;
                        }
                    }
                    // If any card is left, the first one becomes the download path and
                    // ACTION_SDCARD_PATH_CHANGED is broadcast. With no card left, the saved path
                    // stays the same.
                    if (sdCardList.size() != 0) {
                        saveDownloadPath(sdCardList.get(0).path);
                    }
                }
                // The match is by substring, so every record whose savePath contains the mount
                // path is dropped from the task map. Its files are not deleted.
                removeTasksByPath(path);
                context.sendBroadcast(new Intent("com.dalroria.service.download.ACTION_DOWNLOAD_SDCRAD"));
                ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(5888);
                // The notification with id 5888 is cancelled just before this, and the stored id
                // of the task that last posted a notification is cleared to match.
                SharedPreferenceManager.getInstance().saveString("download_last_notify_taskid", "");
                startNextTask();
            }
        }
    };
    /**
     * Runs once from getInstance. Besides storing the context, it makes sure the download
     * directory exists and holds a .nomedia file.
     */
    private DownloadServiceManager(Context context) {
        this.context = context;
        ignoreNextNetworkEvent = true;
        try {
            // 给下载目录添加.nomedia，避免被媒体扫描
            final String path = getDownloadFilePath();
            Logger.d("Download_ServiceManager", "getDownloadFilePath():" + path);
            File file = new File(path + Profile.downloadDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // If mkdirs failed, the .nomedia step is skipped. createNewFile does nothing when the
            // file already exists, and any IOException is only logged.
            if (file.exists()) {
                File nomedia = new File(path + Profile.downloadDir, ".nomedia");
                nomedia.createNewFile();
            }
        } catch (IOException e) {
            Logger.d("Download_ServiceManager", e);
        }
    }

    /**
     * Synchronized, so concurrent first calls create a single instance. Profile.context must
     * already be set before the first call.
     */
    public synchronized static DownloadServiceManager getInstance() {
        if (instance == null) {
            Logger.d("Download_ServiceManager", "getInstance()");
            Context context = Profile.context;
            instance = new DownloadServiceManager(context);
        }
        return instance;
    }

    /**
     * Call this once after getInstance. Each registration has to be paired with
     * unregisterReceivers, or through release, before the context goes away.
     */
    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.dalroria.download.ACTION_DOWNLOAD_OPEN_2g_3g");
        filter.addAction("com.dalroria.download.ACTION_DOWNLOAD_CLOSE_2g_3g");
        context.registerReceiver(networkReceiver, filter);

        IntentFilter medialFilter = new IntentFilter();
        medialFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        medialFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media mount and eject intents carry file: URIs, so the filter needs this scheme to match
        // them.
        medialFilter.addDataScheme("file");
        context.registerReceiver(mediaReceiver, medialFilter);

    }

    /**
     * Android throws IllegalArgumentException if a receiver is unregistered without having been
     * registered first.
     */
    public void unregisterReceivers() {
        context.unregisterReceiver(networkReceiver);
        context.unregisterReceiver(mediaReceiver);
    }

    public void addCallback(ICallback callback) {
        callbacks.register(callback);
    }

    public void removeCallback(ICallback callback) {
        callbacks.unregister(callback);
    }

    /**
     * True only while a worker exists and has not stopped. startNextTask and resumeTask use it to
     * keep a second worker from starting.
     */
    public boolean hasDownloadingTask() {
        boolean result = downloadThread != null && !downloadThread.isStop();

        Logger.d("Download_ServiceManager", "hasDownloadingTask():" + result);
        return result;
    }

    /**
     * Reads the records again from storage on each call and returns true as soon as one is in
     * state 5, 6 or 7. It returns false when there are no records.
     */
    public boolean hasResumableTasks() {
        Iterator<Map.Entry<String, DownloadInfo>> iterator = readDownloadInfoMap().entrySet()
                .iterator();
        while (iterator.hasNext()) {
            final DownloadInfo info = iterator.next().getValue();
            if (info.getState() == 5 || info.getState() == 6 || info.getState() == 7) {
                return true;
            }
        }
        return false;
    }

    /**
     * 需要保证所有信息都从这里做中转获得，这个逻辑不可以被破坏。
     *
     * @param init 是否重新加载文件信息 false时使用内存 true时从文件加载
     * @return 最新的缓存数据
     */
    public HashMap<String, DownloadInfo> getDownloadInfos(boolean init) {
        // Dropping the reference makes getDownloadInfoMap load the map again from storage.
        if (init) {
            downloadInfoMap = null;
        }
        return getDownloadInfoMap();
    }

    /**
     * The map is loaded lazily and cached. If readDownloadInfoMap returns null, the next call
     * tries to load it again.
     */
    public HashMap<String, DownloadInfo> getDownloadInfoMap() {
        HashMap<String, DownloadInfo> tempDownloadInfoMap = downloadInfoMap;
        if (tempDownloadInfoMap != null) {
            return downloadInfoMap;
        }
        downloadInfoMap = readDownloadInfoMap();
        return downloadInfoMap;
    }

    /**
     * Only the path that starts a FileCreateThread returns early. Every other outcome ends with
     * ACTION_CREATE_DOWNLOAD_ALL_READY with isNeedRefresh set to false. The pending-creation and
     * no-card cases also send ACTION_CREATE_DOWNLOAD_ONE_FAILED first.
     */
    public void addDownload(DownloadInfo info) {
        if (FileCreateThread.tempCreateData != null && FileCreateThread.tempCreateData.containsKey(info.videoid)) {
            Logger.d("Download_ServiceManager", "download_exist_not_finished");
            context.sendBroadcast(new Intent("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED").putExtra("video_id", info.videoid));//如果当前任务已存在,但还没创建成功,则判定为创建失败
        } else if (existsDownloadInfo(info.videoid)) {
            if (isDownloadFinished(info.videoid)) {
                Logger.d("Download_ServiceManager", "download_exist_finished");
            } else {
                Logger.d("Download_ServiceManager", "download_exist_not_finished aa");
            }
        } else if (!com.draralor.utils.Util.hasSDCard()) {
            Logger.d("Download_ServiceManager", "download_insert_sd");
            context.sendBroadcast(new Intent("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED").putExtra("video_id", info.videoid));//如果sd卡不可用,则判定为创建失败
        }else{
            // With no connection nothing is created, but the download page is still told that the
            // request is done.
            if (com.draralor.utils.Util.hasInternet()) {
                new FileCreateThread(context, info).start();
                return;
            }
            Logger.d("Download_ServiceManager", "none_network");
        }
        context.sendBroadcast(new Intent("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY").putExtra("isNeedRefresh", false)); //通知下载页面
    }

    /**
     * taskId must be a key of the task map. While another worker runs, the task is only marked as
     * waiting (6), so startNextTask can pick it up later.
     */
    public void resumeTask(String taskId) {
        if (hasDownloadingTask()) {
            getDownloadInfoMap().get(taskId).setState(6);
        } else {
            startDownloadTask(taskId);
        }
    }

    /**
     * Starts a worker for a cached record and first cancels the previous worker. The record is
     * linked to its thread through info.thread.
     */
    private void startDownloadTask(String taskId) {
        DownloadInfo info = getDownloadInfoMap().get(taskId);
        // Only the task remembered after a network loss is checked. It resumes only if the free
        // space covers the remaining bytes plus 1 MB. For example, size 100 MB with 40 MB done
        // needs 61 MB free; otherwise the method returns and leaves the stored id in place.
        if (taskId.equals(SharedPreferenceManager.getInstance().getString("curdownloadinfo", ""))) {
            if (!hasEnoughSpace(info.size - info.downloadedSize)) { // 不够空间不恢复下载
                return;
            }
            resetExceptionStates(); // 重置存储异常和重试次数
        }

        // Clearing the id means the space check and exception reset run only on the first restart
        // after an interruption.
        SharedPreferenceManager.getInstance().saveString("curdownloadinfo", "");
        if (downloadThread != null) {
            downloadThread.cancel();
        }
        downloadThread = new FileDownloadThread(info, context);
        info.thread = downloadThread;
        downloadThread.start();
    }

    public void pauseTask(String taskId) {
        // If this record is in state 7, the current worker is cancelled and dropped, whichever
        // task that worker belongs to.
        if (getDownloadInfoMap().get(taskId).getState() == 7) {
            if (downloadThread != null) {
                downloadThread.cancel();
                downloadThread = null;
            }
        }
        getDownloadInfoMap().get(taskId).setState(3);
    }

    /**
     * Goes through these guards in order: no connection pauses everything, mobile without
     * permission stops here, and a running worker stops here. Then it picks at most one task to
     * start.
     */
    public void startNextTask() {
        Logger.d("Download_ServiceManager", "startNewTask()");
        if (!com.draralor.utils.Util.hasInternet()) {
            pauseAllTasks();
            return;
        }
        if (!com.draralor.utils.Util.isWifi() && !canUseMobileDownload()) {
            return;
        }
        if (hasDownloadingTask()) {
            return;
        }
        String taskId = null;
        // This iterator is used only by the first-phase scan below.
        Iterator<Map.Entry<String, DownloadInfo>> iterator = getDownloadInfoMap().entrySet().iterator();

        // After an interruption, the flag is used once and then cleared. This phase prefers a
        // record in state 7, or else the record in state 4, 5 or 6 with the largest startTime.
        if (SharedPreferenceManager.getInstance().getBoolean("firstToCache", false)) {
            SharedPreferenceManager.getInstance().saveBoolean("firstToCache", false);
            long lastStartTime = 0;
            while (iterator.hasNext()) {
                DownloadInfo downloadInfo = iterator.next().getValue();
                int state = downloadInfo.getState();
                if (state == 7) {
                    startDownloadTask(downloadInfo.taskId);
                    return;
                } else if (state == 6 || state == 4 || (state == 5)) {
                    // A strict comparison, so among records with equal startTime the first one met
                    // in map order is kept.
                    if (downloadInfo.startTime > lastStartTime) {
                        lastStartTime = downloadInfo.startTime;
                        taskId = downloadInfo.taskId;
                    }
                }
            }
            DownloadInfo info = this.getDownloadInfoMap().get(taskId);
            if (info != null) {
                if (info.getState() == 6 || info.getState() == 4) {
                    Logger.d("DownloadListenerImpl", "开始最后下载操作的视频 wating init");
                    startDownloadTask(taskId);
                    return;
                } else if (info.getState() == 5) {
                    // A record in state 5 that has already been retried is skipped unless it is
                    // the remembered interrupted task. In that case the code falls through to the
                    // creation-time scan.
                    if (info.retry > 0 && !info.taskId.equals(SharedPreferenceManager.getInstance().getString("curdownloadinfo", ""))) {
                    } else {
                        Logger.d("DownloadListenerImpl", "开始最后下载操作的视频 STATE_EXCEPTION");
                        info.retry++;
                        startDownloadTask(taskId);
                        return;
                    }
                }
            }
        }
        // A large sentinel, so that any real createTime is smaller. taskId is not reset here: if
        // this scan finds no candidate, the choice from the first phase is checked again below.
        long createTime = 999999999999999999L;
        for (Map.Entry<String, DownloadInfo> entry : getDownloadInfoMap()
                .entrySet()) {
            DownloadInfo downloadInfo = entry.getValue();
            final int state = downloadInfo.getState();
            // 任何状态下有下载中的任务，start它
            if (state == 7) {
                startDownloadTask(downloadInfo.taskId);
                return;
            } else if (state == 6 || state == 4 || (state == 5)) { // 有最早的就做为记录任务id
                // Only records never retried, or those whose exceptionId is 3, can be picked. The
                // earliest createTime wins. For example, A (state 6, createTime 100) and B (state
                // 5, retry 0, createTime 50) give B.
                if ((downloadInfo.retry < 1 || downloadInfo.getExceptionId() == 3) && downloadInfo.createTime < createTime) {
                    createTime = downloadInfo.createTime;
                    taskId = downloadInfo.taskId;
                }
            }

        }

        // A record in state 4 or 6 starts directly. A record in state 5 starts with retry
        // increased by one, unless it has been retried, is not the remembered task and its
        // exceptionId is not 3.
        DownloadInfo info = this.getDownloadInfoMap().get(taskId);
        if (info != null) {
            if (info.getState() == 6 || info.getState() == 4) {
                Logger.d("DownloadListenerImpl", "创建时间顺序开始下载 wating init");
                startDownloadTask(taskId);
                return;
            } else if (info.getState() == 5) {
                if (info.retry > 0 && !info.taskId.equals(SharedPreferenceManager.getInstance().getString("curdownloadinfo", "")) && info.getExceptionId() != 3) {
                } else {
                    Logger.d("DownloadListenerImpl", "创建时间顺序开始下载 STATE_EXCEPTION");
                    info.retry++;
                    startDownloadTask(taskId);
                }
            }
        }

    }

    /**
     * The worker is cancelled but the field is kept, so hasDownloadingTask then depends on isStop.
     * Listeners get onReset after the reload.
     */
    public void reloadDownloadInfos() {
        if (downloadThread != null) {
            downloadThread.cancel();
        }
        downloadInfoMap = readDownloadInfoMap();
        notifyListChanged();
    }

    /**
     * Ids are collected first and removed after the loop, because removing while iterating the
     * entry set would throw ConcurrentModificationException. showDownloadMap and the files on disk
     * are left as they are.
     */
    public void removeTasksByPath(String savePath) {
        synchronized (downloadLock) {
            Iterator<Map.Entry<String, DownloadInfo>> iterator = this.getDownloadInfoMap().entrySet().iterator();
            ArrayList<String> taskIdList = new ArrayList<String>();
            while (iterator.hasNext()) {
                DownloadInfo downloadInfo = iterator.next().getValue();
                // A worker is cancelled only when it belongs to a removed record.
                if (downloadInfo.savePath.contains(savePath)) {
                    if (downloadInfo.thread != null && downloadInfo.thread == downloadThread) {
                        downloadThread.cancel();
                    }
                    taskIdList.add(downloadInfo.taskId);
                }
            }
            for (String taskId : taskIdList) {
                this.downloadInfoMap.remove(taskId);
            }
        }
        notifyListChanged();
    }

    /**
     * 当前正在下载的暂停  同时设置当前任务为等待任务 并记录为当前任务
     */
    public void pauseDownloadingTasks() {
        // Unlike pauseAllTasks, this leaves the worker field set, records the interrupted task and
        // sets the firstToCache flag, so that a later startNextTask gives that task priority.
        if (downloadThread != null) {
            downloadThread.cancel();
        }

        synchronized (downloadLock) {
            Iterator<Map.Entry<String, DownloadInfo>> iterator = this.getDownloadInfoMap().entrySet().iterator();
            while (iterator.hasNext()) {
                DownloadInfo downloadInfo = iterator.next().getValue();
                if (downloadInfo.getState() == 7) {
                    SharedPreferenceManager.getInstance().saveBoolean("firstToCache", true);
                    // If several records were in state 7, the id of the last one in iteration
                    // order is the one kept.
                    SharedPreferenceManager.getInstance().saveString("curdownloadinfo", downloadInfo.taskId);
                    downloadInfo.setState(6);
                }
            }
        }
    }

    /**
     * Writes the state field directly, saves the record through DownloadUtils and notifies
     * listeners itself. A failed notification is logged and the loop carries on.
     */
    public void pauseAllTasks() {
        if (downloadThread != null) {
            downloadThread.cancel();
        }
        Iterator<Map.Entry<String, DownloadInfo>> iterator = this.getDownloadInfoMap().entrySet().iterator();
        while (iterator.hasNext()) {
            DownloadInfo info = iterator.next().getValue();
            if (info.getState() == 7) {
                info.state = 6;
                DownloadUtils.saveDownloadInfo(info);
                try {
                    notifyDownloadUpdated(info);
                } catch (Exception e) {
                    Logger.d("Download_ServiceManager", e);
                }
            }
        }
    }

    /**
     * Called when Wi-Fi comes back. Every record gets speed "0K" and retry 0, and errored records
     * (5) become waiting (6).
     */
    public void resetTaskStates() {
        Iterator<Map.Entry<String, DownloadInfo>> iterator = this.getDownloadInfoMap()
                .entrySet().iterator();
        while (iterator.hasNext()) {
            DownloadInfo info = iterator.next().getValue();
            info.speed = "0K";
            if (info.getState() == 5) {
                info.setState(6);
            }
            info.retry = 0;
        }
    }

    /**
     * Clears exceptionId 3 and every retry count. Both are filters in the creation-time scan of
     * startNextTask.
     */
    public void resetExceptionStates() {
        Iterator<Map.Entry<String, DownloadInfo>> iterator = this.getDownloadInfoMap()
                .entrySet().iterator();
        while (iterator.hasNext()) {
            DownloadInfo info = iterator.next().getValue();
            if (info.getExceptionId() == 3) {
                info.setExceptionId(0);
            }
            info.retry = 0;
        }
    }

    /**
     * Pauses the tasks and clears notification 5888 before removing the receivers. The receivers
     * must have been registered beforehand.
     */
    public void release() {
        pauseAllTasks();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(5888);
        unregisterReceivers();
    }

    /**
     * 获取下载路径，首次安装或升级时会重新选择存储卡。
     */
    final public String getDownloadFilePath() {
        // Three one-time preference flags are checked in turn; each is cleared before it is acted
        // on. The second and third may set the first flag again and recurse, so a path is chosen
        // again. The first branch never recurses, so this always ends.
        final String internalSdcard = SDCardManager.getDefaultSDcardPath();
        String savePath = null;
        int order = 0;
        // 首次安装时选择下载路径
        if (SharedPreferenceManager.getInstance().getBoolean("first_install_for_download_path", true)) {
            SharedPreferenceManager.getInstance().saveBoolean("first_install_for_download_path", false);
            if (sdCardList == null || sdCardList.size() == 0) {
                sdCardList = SDCardManager.getStorageList(context);
            }
            // With more than one card, the records in the internal card's download directory that
            // are not in state 1 are counted. A non-zero count keeps the saved path.
            if (sdCardList != null && sdCardList.size() > 1) {
                // 统计内部卡下载目录中已有的任务
                final File filesPath = new File(internalSdcard + Profile.downloadDir);
                if (filesPath.exists()) {
                    String[] fileName = filesPath.list();
                    for (int i = fileName.length - 1; i >= 0; i--) {
                        DownloadInfo task = readDownloadInfo(fileName[i]);
                        if (task != null && task.getState() != 1) {
                            order++;
                        }
                    }
                }
                // 内部卡上没有任务时，使用第一个非外置的存储卡
                if (order == 0) {
                    // order is reused as a loop index. If every card is external, nothing is saved
                    // and the fallback below applies.
                    for (order = 0; order < sdCardList.size(); order++) {
                        if (!sdCardList.get(order).isExternal) {
                            SharedPreferenceManager.getInstance().saveString("download_file_path", sdCardList.get(order).path);
                            break;
                        }
                    }
                }
            }
        } else if (SharedPreferenceManager.getInstance().getBoolean("first_install_for_download_path_33", true)) {
            // If the saved path no longer matches any listed card, the path is chosen again as on
            // a first install.
            SharedPreferenceManager.getInstance().saveBoolean("first_install_for_download_path_33", false);
            String cacPath = SharedPreferenceManager.getInstance().getString("download_file_path", internalSdcard);
            if (sdCardList != null) {
                boolean isContained = false;
                for (order = 0; order < sdCardList.size(); order++) {
                    if (sdCardList.get(order).path.equals(cacPath)) {
                        isContained = true;
                    }
                }
                if (!isContained) {
                    SharedPreferenceManager.getInstance().saveBoolean("first_install_for_download_path", true);
                    return getDownloadFilePath();
                }
            }
        } else if (SharedPreferenceManager.getInstance().getBoolean("first_install_for_download_path_40", true)) {
            // A non-empty saved path that differs from the default card also causes the path to be
            // chosen again.
            SharedPreferenceManager.getInstance().saveBoolean("first_install_for_download_path_40", false);
            String cacPath = SharedPreferenceManager.getInstance().getString("download_file_path", "");
            if (!TextUtils.isEmpty(cacPath) && !(SDCardManager.getDefaultSDcardPath().equals(cacPath))) {
                SharedPreferenceManager.getInstance().saveBoolean("first_install_for_download_path", true);
                return getDownloadFilePath();
            }
        }

        // Falls back to the internal card when nothing is saved.
        savePath = SharedPreferenceManager.getInstance().getString("download_file_path", internalSdcard);

        // 保存的路径不可用时改用内部卡
        final SDCardManager sdcard = new SDCardManager(savePath);
        // A saved card that does not exist is replaced by the internal card, and the replacement
        // is saved for later calls.
        if (!sdcard.exist() && !internalSdcard.equals(savePath)) {

            savePath = internalSdcard;
            SharedPreferenceManager.getInstance().saveString("download_file_path", internalSdcard);
        }
        return savePath;
    }

    /**
     * The broadcast tells listeners that the download path changed.
     */
    public void saveDownloadPath(String path) {
        SharedPreferenceManager.getInstance().saveString("download_file_path", path);
        context.sendBroadcast(new Intent("com.dalroria.service.download.ACTION_SDCARD_PATH_CHANGED"));

    }

    /**
     * Off by default. Without it, startNextTask starts nothing unless the device is on Wi-Fi.
     */
    public boolean canUseMobileDownload() {
        return SharedPreferenceManager.getInstance().getBoolean("nowlandownload",
                false);
    }

    /**
     * Saves the choice first, so that networkReceiver reads the new value when it handles the
     * broadcast sent here.
     */
    public void setMobileDownloadEnabled(boolean enabled) {
        SharedPreferenceManager.getInstance().saveBoolean("nowlandownload", enabled);
        if (enabled) {
            context.sendBroadcast(new Intent("com.dalroria.download.ACTION_DOWNLOAD_OPEN_2g_3g"));
        } else {
            context.sendBroadcast(new Intent("com.dalroria.download.ACTION_DOWNLOAD_CLOSE_2g_3g"));
        }
    }

    /**
     * Returns FileCreateThread's shared static map itself, which may be null.
     */
    public Map<String, String> getTempCreateData() {
        return FileCreateThread.tempCreateData;
    }

    /**
     * Returns false when the shared map is null.
     */
    public boolean isTempCreating(String videoid) {
        Map<String, String> downloadInfoMap = getTempCreateData();
        if (downloadInfoMap == null) {
            return false;
        }
        return downloadInfoMap.containsKey(videoid);
    }

    /**
     * 暂停所有未完成的任务
     */
    public void setAllTasksPaused(boolean ispause) {
        // Reloads the records from storage, which replaces the cached map. All records in state 4,
        // 5, 6 or 7 are then set to 3.
        if (downloadThread != null) {
            downloadThread.cancel();
        }
        Iterator<Map.Entry<String, DownloadInfo>> iterator = getDownloadInfos(true).entrySet().iterator();
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        while (iterator.hasNext()) {
            DownloadInfo info = iterator.next().getValue();
            if ((info.getState() == 7 || // 下载中的暂停
                    info.getState() == 6 || // 等待中的暂停
                    info.getState() == 4) ||
                    info.getState() == 5) { // 异常中的也可以暂停(比如网络连接超时了)
                list.add(info);
            }
        }
        // The matches are collected first, so that setState is not called while the entry set is
        // being iterated.
        for (DownloadInfo info : list) {
            if (info.getState() == 7 && downloadThread != null) {
                downloadThread.cancel();
                downloadThread = null;
            }
            info.setState(3, false);
        }
    }

    /**
     * 暂停某个节目的任务
     */
    public void pauseTasksByShow(boolean flag, String showID) {
        // showID must not be null. Unlike setAllTasksPaused, the worker is cancelled only if a
        // matching record is in state 7.
        Iterator<Map.Entry<String, DownloadInfo>> iterator = getDownloadInfos(true).entrySet().iterator();
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        while (iterator.hasNext()) {
            DownloadInfo info = iterator.next().getValue();
            if (showID.equals(info.showid) && (info.getState() == 7 || // 下载中的暂停
                    info.getState() == 6 || // 等待中的暂停
                    info.getState() == 4 ||
                    info.getState() == 5)) { // 异常中的也可以暂停(比如网络连接超时了)
                list.add(info);
            }
        }
        for (DownloadInfo info : list) {
            if (info.getState() == 7 && downloadThread != null) {
                downloadThread.cancel();
                downloadThread = null;
            }
            info.setState(3, true);
        }
    }

    /**
     * 恢复所有的挂起任务 状态标示为SUSPEND 或者STATE_EXCEPTION
     */
    public void restartPausedTasks() {
        // With no connection the method returns before any state changes. Otherwise, records in
        // state 3 or 5 become waiting (6) with retry 0.
        Iterator<Map.Entry<String, DownloadInfo>> iterator = getDownloadInfoMap().entrySet().iterator();
        if (iterator == null) {
            return;
        }
        if (!com.draralor.utils.Util.hasInternet()) {
            return;
        }
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = iterator.next().getValue();
            if (downloadInfo.getState() == 3 || downloadInfo.getState() == 5) {
                downloadInfo.retry = 0;
                downloadInfo.setState(6);
            }
        }
        // At most one of the requeued tasks starts, chosen by the usual startNextTask rules.
        startNextTask();
    }

    /**
     * 恢复某个节目的挂起任务 状态标示为SUSPEND 或者STATE_EXCEPTION
     */
    public void restartShowTasks(String showID) {
        // The same flow as restartPausedTasks, limited to records whose showid equals showID,
        // which must not be null.
        Iterator<Map.Entry<String, DownloadInfo>> iterator = getDownloadInfoMap().entrySet().iterator();
        if (iterator == null) {
            return;
        }
        if (!com.draralor.utils.Util.hasInternet()) {
            return;
        }
        while (iterator.hasNext()) {
            DownloadInfo downloadInfo = iterator.next().getValue();
            if (showID.equals(downloadInfo.showid) && (downloadInfo.getState() == 3 || downloadInfo.getState() == 5)) {
                downloadInfo.retry = 0;
                downloadInfo.setState(6);
            }
        }
        startNextTask();
    }

    /**
     * Each record must belong to a group in getShowDownloadMap, or infos is null. Matching uses
     * DownloadInfo.equals. The method always returns true.
     */
    public boolean deleteDownloads(List<DownloadInfo> deleteList) {
        int length = deleteList.size();
        for (int i = 0; i < length; i++) {
            DownloadInfo downloadInfo = deleteList.get(i);
            String key;
            // The group key follows the same rule used to build showDownloadMap.
            if (TextUtils.isEmpty(downloadInfo.showid)) {
                key = downloadInfo.videoid;
            } else {
                key = downloadInfo.showid;
            }
            ArrayList<DownloadInfo> infos = getShowDownloadMap().get(key);
            for (int j = 0; j < infos.size(); j++) {
                if (downloadInfo.equals(infos.get(j))) {
                    final DownloadInfo info = infos.get(j);
                    // Records in state 2 are left in the task map, but their files are still
                    // deleted below.
                    if (info.getState() != 2) {
                        info.setState(1);
                        downloadInfoMap.remove(info.taskId);
                        // Compared by taskId, so only the worker that downloads this record is
                        // cancelled.
                        if (downloadThread != null && !downloadThread.isStop() && info.taskId.equals(downloadThread.getTaskId())) { // 根据taskId判断是否需要cancel线程
                            downloadThread.cancel();
                        }
                        // Deleting the remembered interrupted task also clears the flag, so
                        // startNextTask skips its first phase.
                        if (info.taskId.equals(SharedPreferenceManager.getInstance().getString("curdownloadinfo", ""))) {
                            SharedPreferenceManager.getInstance().saveString("curdownloadinfo", "");
                            SharedPreferenceManager.getInstance().saveBoolean("firstToCache", false);
                        }
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (SharedPreferenceManager.getInstance().getString("download_last_notify_taskid", "").equals(info.taskId)) {
                            nm.cancel(5888);
                            SharedPreferenceManager.getInstance().saveString("download_last_notify_taskid", "");
                        }
                    }

                    // The file is deleted on a separate thread for each matching record, so this
                    // method does not wait on disk I/O.
                    final DownloadInfo dowinfo = info;
                    new Thread() {
                        public void run() {
                            File f = new File(dowinfo.savePath);
                            com.draralor.utils.Util.deleteFile(f);
                        }

                    }.start();

                }
            }
            getShowDownloadMap().get(key).remove(downloadInfo);
            // An emptied group is removed, so that no key is left pointing to an empty list.
            if (getShowDownloadMap().get(key) == null || getShowDownloadMap().get(key).size() == 0) {
                getShowDownloadMap().remove(key);
            }
        }
        // Starts a queued task in case the deleted record was the one being downloaded.
        startNextTask();
        return true;
    }

    /**
     * Requires the card to exist and to keep at least 1024 * 1024 bytes free after size bytes are
     * written.
     */
    private boolean hasEnoughSpace(long size) {
        final String path = getDownloadFilePath();
        final SDCardManager sdcard = new SDCardManager(path);
        return sdcard.exist() && sdcard.getFreeSize() - size >= 1024 * 1024;
    }

    /**
     * 	处理添加的下载信息
     */
    public void registerDownloadInfo(DownloadInfo downloadInfo) {
        // Every registered record gets a new listener.
        downloadInfo.downloadListener = new DownloadListenerImpl(context, downloadInfo, null);

        // Calling getShowDownloadMap first loads the groups from storage if needed. A record
        // without showid is added only if its videoid has no group yet; an existing group is left
        // unchanged.
        if (getShowDownloadMap() != null){
            if (TextUtils.isEmpty(downloadInfo.showid)) {
            if (!showDownloadMap.containsKey(downloadInfo.videoid)) {
                ArrayList<DownloadInfo> arrayList = new ArrayList<DownloadInfo>();
                    arrayList.add(downloadInfo);
                    showDownloadMap.put(downloadInfo.videoid, arrayList);
                }
            } else {
            if (showDownloadMap.containsKey(downloadInfo.showid)) {
                    if (!showDownloadMap.get(downloadInfo.showid).contains(downloadInfo)) {
                        showDownloadMap.get(downloadInfo.showid).add(downloadInfo);
                    }
            } else {
                ArrayList<DownloadInfo> arrayList = new ArrayList<DownloadInfo>();
                arrayList.add(downloadInfo);
                showDownloadMap.put(downloadInfo.showid, arrayList);
                }
            }
        }

        // This load has to happen before the put, or a lazy reload later would overwrite the
        // record added here.
        if (getDownloadInfoMap() != null){
            downloadInfoMap.put(downloadInfo.taskId, downloadInfo);
        }

    }

    /**
     * 在showDownloadMap中更新下载信息
     */
    public void updateDownloadInfo(DownloadInfo downloadInfo){
        // Only replaces a record in its group, and does nothing if the group does not exist; the
        // task map is not updated.
        if (getShowDownloadMap() != null){
            downloadInfo.downloadListener = new DownloadListenerImpl(context, downloadInfo, null);

            // A video-only group is cleared and holds just the new record. A show group removes
            // the equal record and adds the new one at the end.
            if (TextUtils.isEmpty(downloadInfo.showid)){
                if (showDownloadMap.containsKey(downloadInfo.videoid)){
                    showDownloadMap.get(downloadInfo.videoid).clear();
                    showDownloadMap.get(downloadInfo.videoid).add(downloadInfo);
                }
            } else {
                if (showDownloadMap.containsKey(downloadInfo.showid)){
                    showDownloadMap.get(downloadInfo.showid).remove(downloadInfo);
                    showDownloadMap.get(downloadInfo.showid).add(downloadInfo);
                }
            }
        }
    }

    /**
     * An empty map counts as not loaded, so with no stored records every call reads storage again.
     */
    public Map<String, ArrayList<com.eltevel.download.sdk.DownloadInfo>> getShowDownloadMap() {

        if (showDownloadMap == null || showDownloadMap.size() == 0) {
            ArrayList<DownloadInfo> downloadInfoList = readDownloadInfoList();
            showDownloadMap = new HashMap<String, ArrayList<DownloadInfo>>();

            /**
             * 将下载信息装进showDownloadMap中
             */
            try {
                // A failure partway through is printed, and the map keeps whatever groups were
                // built before it.
                int downloadSize = downloadInfoList.size();
                for (int pos = 0; pos < downloadSize; pos++) {
                    DownloadInfo downloadInfo = downloadInfoList.get(pos);
                    if (TextUtils.isEmpty(downloadInfo.showid)) {
                        if(!showDownloadMap.containsKey(downloadInfo.videoid)) {
                            ArrayList<DownloadInfo> arrayList = new ArrayList<DownloadInfo>();
                            arrayList.add(downloadInfo);
                            showDownloadMap.put(downloadInfo.videoid, arrayList);
                        }
                    } else {
                        if (showDownloadMap.containsKey(downloadInfo.showid)) {
                            if (!showDownloadMap.get(downloadInfo.showid).contains(downloadInfo)) {//避免重复添加
                                showDownloadMap.get(downloadInfo.showid).add(downloadInfo);
                            }
                        } else {
                            ArrayList<DownloadInfo> arrayList = new ArrayList<DownloadInfo>();
                            arrayList.add(downloadInfo);
                            showDownloadMap.put(downloadInfo.showid, arrayList);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return showDownloadMap;
    }

    /**
     * Synchronized, because RemoteCallbackList does not allow a second beginBroadcast before
     * finishBroadcast. The catch also calls finishBroadcast, so one failing listener does not
     * block later broadcasts.
     */
    public synchronized void notifyDownloadUpdated(DownloadInfo info) {
        try {
            int N = callbacks.beginBroadcast();
            int i = 0;
            while (i < N) {
                callbacks.getBroadcastItem(i).onDownloadChanged(info);
                i++;
            }
            // The listeners after a failing one are not called for this update.
            callbacks.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
            callbacks.finishBroadcast();
        }
    }

    /**
     * Calls the same onDownloadChanged callback as notifyDownloadUpdated, with the same locking.
     */
    public synchronized void notifyDownloadChanged(DownloadInfo info) {
        try {
            int N = callbacks.beginBroadcast();
            int i = 0;
            while (i < N) {
                callbacks.getBroadcastItem(i).onDownloadChanged(info);
                i++;
            }
            callbacks.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
            callbacks.finishBroadcast();
        }
    }

    /**
     * Sends onReset to every listener after the task map has been reloaded or entries were
     * removed.
     */
    public synchronized void notifyListChanged() {
        try {
            int N = callbacks.beginBroadcast();
            int i = 0;
            while (i < N) {
                callbacks.getBroadcastItem(i).onReset();
                i++;
            }
            callbacks.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
            callbacks.finishBroadcast();
        }
    }

    /**
     * Passes the space strings and both flags through to onDownloadNotification unchanged.
     */
    public synchronized void notifyDownloadStatus(DownloadInfo info, String totalSpace, String availableSpace, boolean needDelete, boolean showDialog) {

        try {
            int N = callbacks.beginBroadcast();
            int i = 0;
            while (i < N) {
                callbacks.getBroadcastItem(i).onDownloadNotification(info, totalSpace, availableSpace, needDelete, showDialog);
                i++;
            }
            callbacks.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
            callbacks.finishBroadcast();
        }
    }

}
