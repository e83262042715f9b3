/*
 * Runs the app's video download engine as one instance inside the ":download" process. It keeps a
 * map from videoid to DownloadInfo and backs each entry with a folder at <external
 * files>/VideoCache/<videoid>/ holding an "info" JSON file. New requests go from createDownloads
 * through enqueueRequest, enqueueItem and initDownloadInfo. That path writes the info file and
 * hands the entry to TaskScheduler on a one-thread executor, so background steps run in the order
 * they were posted. startNewTask picks eligible entries and schedules them, while the pause,
 * start, delete and refresh calls change entry states and report each change to the registered
 * ICallback.
 */
package com.dalroria.android.playback.download.v2;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.dalroria.android.playback.download.DownloadManager;
import com.dalroria.android.playback.download.MtopErrorInfo;
import com.youku.vo.LanguageOption;
import com.dalroria.android.playback.download.core.DownloadV2Adapter;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.ICallback;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.interfaces.OnCreateDownloadListener;
import com.dalroria.android.playback.download.util.DownloadPathUtils;
import com.dalroria.android.playback.download.util.DownloadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoDownloadManager implements DownloadV2Adapter {
    /**
     * Each method below first asks AndroidInstantRuntime.support whether ipChange handles its key
     * string. If it does, the arguments go to ipc$dispatch and that result is returned in place of
     * the method body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "com.dalroria.android.playback.download.v2.u";
    private static volatile VideoDownloadManager instance = null;
    private static volatile boolean initialized = false;
    /**
     * Set by getProcessName from the app's BuildConfig.DEBUG; false when that lookup fails.
     */
    private static boolean isDebug;
    private ICallback callback;
    /**
     * In-memory entries keyed by videoid, filled lazily by getDownloadInfo and in full by refresh;
     * getDownloadingData drops finished entries from it again.
     */
    private ConcurrentMap<String, DownloadInfo> downloads = new ConcurrentHashMap();
    private Context mContext;
    /**
     * One worker thread that serialises info-file writes, background deletes, task selection and
     * broadcasts.
     */
    private Executor executor;
    private TaskScheduler scheduler;

    private VideoDownloadManager(Context context) {
        this.mContext = context;
        registerReceivers();
        // Core and maximum size are both 1 and the queue is unbounded, so work runs one job at a
        // time in submission order. The 30-second keep-alive does not apply to the single core
        // thread unless core timeout is enabled.
        this.executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue());
        this.scheduler = new TaskScheduler(context, 1);
        // canStart lets a task begin only under the network rule, and exceptionId returns 40001
        // when DeviceUtil reports internet and 10000 otherwise.
        this.scheduler.addInterceptor(new TaskScheduler.TaskInterceptor() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean canStart(DownloadInfo info) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17504")) {
                    return ((Boolean) ipChange.ipc$dispatch("17504", new Object[]{this, info})).booleanValue();
                }
                // Tasks may only start on Wi-Fi unless mobile-network downloads are allowed
                return DeviceUtil.isWifi() || VideoDownloadManager.this.canUse3GDownload();
            }

            @Override
            public int exceptionId() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17509")) {
                    return ((Integer) ipChange.ipc$dispatch("17509", new Object[]{this})).intValue();
                }
                return DeviceUtil.hasInternet() ? 40001 : 10000;
            }
        });
        // Restoring disk state and the first task pick are queued rather than run inline, so the
        // constructor returns at once. startNewTask posts its own job, which therefore runs only
        // after restoreTasks has finished on the same thread.
        this.executor.execute(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18019")) {
                    ipChange.ipc$dispatch("18019", new Object[]{this});
                    return;
                }
                VideoDownloadManager.this.restoreTasks();
                VideoDownloadManager.this.startNewTask();
            }
        });
    }

    /**
     * Names the current process for the guard in getInstance; outside debug builds the answer is
     * always ":download".
     */
    static String getProcessName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20151")) {
            return (String) ipChange.ipc$dispatch("20151", new Object[0]);
        }
        try {
            // Reads the static DEBUG flag of <package>.BuildConfig by reflection; a missing class
            // or field, or any other failure, counts as a non-debug build.
            Class cls = Class.forName(AppInfo2.getApplication().getPackageName() + ".BuildConfig");
            isDebug = cls.getDeclaredField("DEBUG").getBoolean(cls);
        } catch (Exception e) {
            isDebug = false;
        }
        if (!isDebug) {
            return ":download";
        }
        // In debug builds the real name comes from /proc/<pid>/cmdline; contains() in getInstance
        // still matches if the line carries trailing characters after the name. A read failure
        // falls back to ":download".
        File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e2) {
            return ":download";
        }
    }

    /**
     * Double-checked lazy singleton: instance is volatile and is created under the class lock.
     * Only the first successful call's context is kept, and later context arguments are ignored.
     */
    public static VideoDownloadManager getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20146")) {
            return (VideoDownloadManager) ipChange.ipc$dispatch("20146", new Object[]{context});
        } else if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    if (getProcessName().contains(":download")) {
                        instance = new VideoDownloadManager(context);
                    } else {
                        // Reached only in debug builds, when the process command line lacks
                        // ":download".
                        throw new IllegalStateException("NEVER call VideoDownloadManager from Non-Download process!");
                    }
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Rebuilds state from disk after process start: each video folder is loaded, its state
     * adjusted, and a DownloadRecoveryTask thread started for it.
     */
    private void restoreTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20186")) {
            ipChange.ipc$dispatch("20186", new Object[]{this});
            return;
        }
        List arrayList = new ArrayList();
        // With no external files path nothing is scanned, but the callback refresh below still
        // runs.
        String externalFilesPath = DownloadPathUtils.getExternalFilesPath();
        if (externalFilesPath != null) {
            File file = new File(externalFilesPath, "/VideoCache/");
            if (file.exists() && file.isDirectory()) {
                try {
                    // createNewFile returns false when .nomedia already exists, and any failure
                    // here is ignored.
                    new File(file, ".nomedia").createNewFile();
                } catch (Exception e) {
                }
                String[] list = file.list();
                if (list != null) {
                    int length = list.length;
                    int i = 0;
                    while (i < length) {
                        String dirName = list[i];
                        // Names starting with "." (such as .nomedia) are not video folders.
                        if (!dirName.startsWith(".")) {
                            // getDownloadInfo also caches the entry in downloads, and for state 4
                            // folders it returns null and deletes them in the background.
                            DownloadInfo downloadInfo = getDownloadInfo(dirName);
                            if (downloadInfo != null) {
                                // Records a finished video as unwatched when less than 1% has been
                                // played, using integer division. With seconds=1200, playTime=11
                                // gives 1100/1200=0 and is recorded; playTime=12 gives 1200/1200=1
                                // and is not. seconds<=0 is skipped, which also avoids dividing by
                                // zero.
                                if (!(downloadInfo.getState() != 1 || downloadInfo.seconds <= 0 || ((downloadInfo.playTime * 100) / downloadInfo.seconds) != 0)) {
                                    // Mode 4 is Context.MODE_MULTI_PROCESS; the value stored under
                                    // the videoid is the finish time.
                                    this.mContext.getSharedPreferences("download.video.unwatched", 4).edit().putLong(downloadInfo.videoid, downloadInfo.finishTime).commit();
                                }
                                // An entry saved with state 0 is moved to state 5 on restore, so
                                // startNewTask no longer skips it (it skips state 0).
                                if (downloadInfo.getState() == 0) {
                                    downloadInfo.setState(5);
                                }
                                arrayList.add(downloadInfo);
                                // Each restored entry is handed to recovery, which queues only finished (state 1) ones.
                                DownloadRecoveryTask restoreThread = new DownloadRecoveryTask(downloadInfo);
                                restoreThread.start();
                            }
                        }
                        i++;
                    }
                }
            }
        }
        // Copies the field first so a concurrent unregister cannot null it between the check and
        // the call. At construction no callback is registered yet, so nothing is sent then.
        ICallback callback = this.callback;
        if (callback != null) {
            try {
                callback.refresh();
            } catch (Exception e2) {
            }
        }
    }

    private void registerReceivers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20014")) {
            ipChange.ipc$dispatch("20014", new Object[]{this});
            return;
        }
        // Storage events need the "file" data scheme because those broadcasts carry a file URI,
        // and a filter with a scheme would not match data-less intents.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_EJECT");
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addDataScheme("file");
        DownloadInterruptor downloadInterruptor = new DownloadInterruptor(this);
        this.mContext.registerReceiver(downloadInterruptor, intentFilter);
        // Connectivity and the play-error action go in a second filter without a scheme, because
        // those intents carry no data. The same DownloadInterruptor receives both groups.
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter2.addAction("com.youku.phone.app.monitor.play.error.action");
        this.mContext.registerReceiver(downloadInterruptor, intentFilter2);
    }

    /**
     * Queues the runnable behind all earlier executor work and runs it only if
     * scheduler.isStorageReady() returns false at that moment.
     */
    public void runWhenIdle(final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20110")) {
            ipChange.ipc$dispatch("20110", new Object[]{this, runnable});
        } else {
            this.executor.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17135")) {
                        ipChange.ipc$dispatch("17135", new Object[]{this});
                        return;
                    }
                    if (!VideoDownloadManager.this.scheduler.isStorageReady()) {
                        runnable.run();
                    }
                }
            });
        }
    }

    @Override
    public boolean existsDownloadInfo(String showid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20113")) {
            return ((Boolean) ipChange.ipc$dispatch("20113", new Object[]{this, showid})).booleanValue();
        }
        // May read the folder's info file from disk and cache it as a side effect.
        return getDownloadInfo(showid) != null;
    }

    @Override
    public boolean isDownloadFinished(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20166")) {
            return ((Boolean) ipChange.ipc$dispatch("20166", new Object[]{this, videoId})).booleanValue();
        }
        DownloadInfo downloadInfo = getDownloadInfo(videoId);
        // True only for a known entry in state 1.
        return downloadInfo != null && downloadInfo.state == 1;
    }

    /**
     * Returns the cached entry, or loads <external>/VideoCache/<videoid>/info and caches it; null
     * for a null id, missing storage, missing or unreadable file, or a state 4 entry.
     */
    @Override
    public DownloadInfo getDownloadInfo(String videoid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20125")) {
            return (DownloadInfo) ipChange.ipc$dispatch("20125", new Object[]{this, videoid});
        }
        if (videoid == null) {
            return null;
        }
        DownloadInfo cachedInfo = this.downloads.get(videoid);
        if (cachedInfo != null) {
            return cachedInfo;
        }
        String externalFilesPath = DownloadPathUtils.getExternalFilesPath();
        if (externalFilesPath == null) {
            return null;
        }
        File file = new File(externalFilesPath, "/VideoCache/");
        file = new File(file, videoid);
        File infoFile = new File(file, "info");
        if (infoFile.exists() && infoFile.isFile()) {
            try {
                // Any read or JSON failure lands in the catch below and the method returns null.
                DownloadInfo downloadInfo = DownloadInfo.jsonToDownloadInfo(StringUtils2.convertStreamToString(new FileInputStream(infoFile)), new DownloadTask());
                if (downloadInfo != null) {
                    if (downloadInfo.state != 4) {
                        // The save path is rebuilt from the folder the file was read from, ending
                        // in "/", rather than taken from the JSON.
                        downloadInfo.setSavePath(file.getAbsolutePath() + "/");
                        // putIfAbsent keeps any entry another thread stored first for this
                        // videoid.
                        cachedInfo = this.downloads.putIfAbsent(videoid, downloadInfo);
                        if (cachedInfo != null) {
                            cachedInfo.getSavePath().equals(downloadInfo.getSavePath());
                        }
                        return downloadInfo;
                    }
                    // Entries marked as deleted are removed from disk in the background
                    final String absolutePath = file.getAbsolutePath();
                    this.executor.execute(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "19715")) {
                                ipChange.ipc$dispatch("19715", new Object[]{this});
                                return;
                            }
                            DownloadFiles.deleteRecursively(absolutePath);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Removes state 1 entries from the live map itself, then returns a copy so callers cannot
     * change downloads through the result. Unlike the other locked blocks, this locks the manager
     * rather than the map.
     */
    @Override
    public synchronized HashMap<String, DownloadInfo> getDownloadingData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20144")) {
            return (HashMap) ipChange.ipc$dispatch("20144", new Object[]{this});
        }
        Iterator<Map.Entry<String, DownloadInfo>> it = this.downloads.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().state == 1) {
                it.remove();
            }
        }
        return new HashMap(this.downloads);
    }

    /**
     * Queues every item of the request; with no external files path nothing is created and no
     * ready broadcast is sent.
     */
    public void enqueueRequest(DownloadManager.CacheRequest cacheRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20104")) {
            ipChange.ipc$dispatch("20104", new Object[]{this, cacheRequest});
            return;
        }
        boolean allQueued = true;
        if (DownloadPathUtils.getExternalFilesPath() != null) {
            for (DownloadManager.CacheRequest.Item item : cacheRequest.getItems()) {
                if (enqueueItem(cacheRequest.getShowId(), cacheRequest.isRemain(), item, cacheRequest.isAudio, cacheRequest.showW1H1ThumbUrl)) {
                    allQueued = allQueued;
                } else {
                    allQueued = false;
                }
            }
            // Posted after the items, so on the single worker thread it runs after every info-file
            // write that initDownloadInfo queued for this request.
            this.executor.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17126")) {
                        ipChange.ipc$dispatch("17126", new Object[]{this});
                        return;
                    }
                    DownloadBroadcaster.getInstance().notifyCreateAllReady();
                }
            });
        }
    }

    /**
     * Skips items without a vid and leaves an already finished download alone when its info file
     * still exists; every other case (re)initialises the entry. It returns true in all cases.
     */
    private boolean enqueueItem(String showId, boolean remain, DownloadManager.CacheRequest.Item item, boolean isAudio, String thumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20102")) {
            return ((Boolean) ipChange.ipc$dispatch("20102", new Object[]{this, showId, Boolean.valueOf(remain), item, Boolean.valueOf(isAudio), thumbUrl})).booleanValue();
        }
        if (TextUtils.isEmpty(item.vid)) {
            return true;
        }
        // The create broadcast goes out before any checks, including for items that turn out to be
        // already finished.
        DownloadBroadcaster.getInstance().sendTaskCreate(item.vid);
        DownloadInfo downloadInfo = getDownloadInfo(item.vid);
        // An existing but unfinished entry object is reused and overwritten in place, so anyone
        // holding that object sees the new fields.
        if (downloadInfo == null || downloadInfo.state != 1 || !new File(downloadInfo.getSavePath(), "info").exists()) {
            if (downloadInfo == null) {
                downloadInfo = new DownloadTask();
            }
            initDownloadInfo(showId, remain, item, downloadInfo, isAudio, thumbUrl);
        }
        return true;
    }

    /**
     * Fills a DownloadInfo for one item and, if its folder can be written, queues the info-file
     * write and scheduling. Otherwise it marks the entry with state 2 and exception id 20000,
     * notifies the callback, and returns false.
     */
    private boolean initDownloadInfo(String showId, boolean remain, DownloadManager.CacheRequest.Item item, final DownloadInfo downloadInfo, boolean isAudio, String thumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20022")) {
            return ((Boolean) ipChange.ipc$dispatch("20022", new Object[]{this, showId, Boolean.valueOf(remain), item, downloadInfo, Boolean.valueOf(isAudio), thumbUrl})).booleanValue();
        }
        downloadInfo.showW1H1ThumbUrl = thumbUrl;
        downloadInfo.isAudio = isAudio;
        // Starts at state -1; startNewTask treats -1 as eligible.
        downloadInfo.setState(-1);
        downloadInfo.videoid = item.vid;
        downloadInfo.title = item.title;
        downloadInfo.videoDownloadPassword = item.password;
        if (!TextUtils.isEmpty(showId)) {
            downloadInfo.showid = showId;
        }
        downloadInfo.format = getDownloadFormat();
        downloadInfo.language = LanguageOption.options[getDownloadLanguage()].code;
        downloadInfo.language = LanguageOption.options[0].code;
        // Save path is <external>/VideoCache/<videoid>/ with a trailing slash, the same layout
        // getDownloadInfo reads back.
        downloadInfo.setSavePath(new File(new File(getCurrentDownloadSDCardPath(), "/VideoCache/"), downloadInfo.videoid).getAbsolutePath() + "/");
        downloadInfo.isEncryption = true;
        downloadInfo.versionCode = AppInfo2.getVersionCode();
        downloadInfo.taskId = item.taskId;
        downloadInfo.createTime = System.currentTimeMillis();
        downloadInfo.startTime = 0;
        downloadInfo.isPushDownload = false;
        // The entry becomes visible to lookups before its info file exists; an earlier entry for
        // the same videoid is kept.
        this.downloads.putIfAbsent(downloadInfo.videoid, downloadInfo);
        if (DownloadFiles.canWrite(downloadInfo)) {
            this.executor.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18338")) {
                        ipChange.ipc$dispatch("18338", new Object[]{this});
                    } else if (DownloadUtils.makeDownloadInfoFile(downloadInfo)) {
                        VideoDownloadManager.this.scheduler.scheduleTask(downloadInfo);
                        try {
                            // The .v2 marker is created only after scheduling, and failure to
                            // create it is ignored.
                            new File(downloadInfo.getSavePath(), ".v2").createNewFile();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            return true;
        }
        downloadInfo.setState(2);
        downloadInfo.setExceptionId(20000);
        if (this.callback != null) {
            try {
                this.callback.onChanged(downloadInfo);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Retries the entry whose taskId matches, searching the in-memory map first and then the
     * folders on disk.
     */
    @Override
    public void startDownload(String taskId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20257")) {
            ipChange.ipc$dispatch("20257", new Object[]{this, taskId});
            return;
        }
        // Iterates over a copy of the values so concurrent map changes cannot disturb the loop.
        for (DownloadInfo downloadInfo : new ArrayList<DownloadInfo>(this.downloads.values())) {
            if (downloadInfo.taskId.equals(taskId)) {
                // The retry counter and DiskSpaceGuard are reset only on this in-memory path, not
                // on the disk path below.
                downloadInfo.retry = 0;
                DiskSpaceGuard.getInstance().clear();
                this.scheduler.retryTask(downloadInfo);
                return;
            }
        }
        String sdCardPath = getCurrentDownloadSDCardPath();
        String[] dirs = sdCardPath == null ? null : new File(sdCardPath, "/VideoCache/").list();
        for (String dirName : dirs == null ? new String[0] : dirs) {
            // Task ids begin with the vid (see createDownloads), so a folder name that prefixes
            // the taskId is a candidate. The exact taskId comparison below confirms it; with no
            // storage or no folders the method does nothing.
            if (taskId.startsWith(dirName)) {
                DownloadInfo dirInfo = getDownloadInfo(dirName);
                if (dirInfo != null && dirInfo.taskId != null && dirInfo.taskId.equals(taskId)) {
                    this.scheduler.retryTask(dirInfo);
                    return;
                }
            }
        }
    }

    /**
     * Pauses the entry with this taskId, or does nothing when none is in memory.
     */
    @Override
    public void pauseDownload(String taskId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20180")) {
            ipChange.ipc$dispatch("20180", new Object[]{this, taskId});
            return;
        }
        for (DownloadInfo downloadInfo : new ArrayList<DownloadInfo>(this.downloads.values())) {
            if (downloadInfo.taskId.equals(taskId)) {
                // When queryTask with true returns this very object, the pause is left to the
                // scheduler and a new task pick is posted. Otherwise the entry is set to state 3
                // here and the callback is told.
                if (this.scheduler.queryTask(downloadInfo, true) == downloadInfo) {
                    startNewTask();
                } else {
                    downloadInfo.setState(3);
                    if (this.callback != null) {
                        try {
                            this.callback.onChanged(downloadInfo);
                        } catch (Exception e) {
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Announces the delete, drops the entry from the map and removes its folder; a failed delete
     * is reported through MtopErrorInfo with the storage path. Returns whether the folder delete
     * succeeded.
     */
    private boolean deleteDownloadFiles(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20084")) {
            return ((Boolean) ipChange.ipc$dispatch("20084", new Object[]{this, info})).booleanValue();
        }
        DownloadBroadcaster.getInstance().sendTaskDelete(info.videoid);
        boolean deleteRecursively;
        if (this.downloads.remove(info.videoid) != null) {
            deleteRecursively = DownloadFiles.deleteRecursively(info.getSavePath());
        } else {
            deleteRecursively = DownloadFiles.deleteRecursively(info.getSavePath());
        }
        if (deleteRecursively) {
            return deleteRecursively;
        }
        MtopErrorInfo.reportDeleteFailure("delete", getCurrentDownloadSDCardPath(), info);
        return deleteRecursively;
    }

    /**
     * Keys of infos are looked up as videoids in downloads, and keys not in memory are skipped.
     * deleted holds the outcome for the last removed entry only and stays true when none matched.
     */
    @Override
    public boolean deleteDownloadingVideos(Map<String, DownloadInfo> infos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20093")) {
            return ((Boolean) ipChange.ipc$dispatch("20093", new Object[]{this, infos})).booleanValue();
        }
        boolean startNext = false;
        boolean deleted = true;
        for (Map.Entry<String, DownloadInfo> entry : infos.entrySet()) {
            DownloadInfo downloadInfo = this.downloads.remove(entry.getKey());
            if (downloadInfo != null) {
                // If the entry was the scheduler's current task (same object back from queryTask),
                // a new pick runs after the loop.
                if (downloadInfo == this.scheduler.queryTask(downloadInfo, true)) {
                    startNext = true;
                }
                // State 4 is set before markDeleted and the file removal, so any concurrent reader
                // skips the entry.
                downloadInfo.state = 4;
                this.scheduler.markDeleted(downloadInfo);
                deleted = deleteDownloadFiles(downloadInfo);
                // From API 30 on, a failed delete still counts as success when the folder is
                // already gone.
                if (Build.VERSION.SDK_INT >= 30 && !deleted && !FileUtils2.isDirectoryExist(downloadInfo.getSavePath())) {
                    deleted = true;
                }
            }
        }
        if (startNext) {
            startNewTask();
        }
        return deleted;
    }

    /**
     * Marks each given entry with state 4 and deletes its files; the result is always true
     * whatever the deletes return.
     */
    @Override
    public boolean deleteDownloadeds(ArrayList<DownloadInfo> infos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20087")) {
            return ((Boolean) ipChange.ipc$dispatch("20087", new Object[]{this, infos})).booleanValue();
        }
        for (DownloadInfo downloadInfo : infos) {
            downloadInfo.state = 4;
            deleteDownloadFiles(downloadInfo);
        }
        return true;
    }

    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20191")) {
            ipChange.ipc$dispatch("20191", new Object[]{this});
            return;
        }
        // Scheduler state and the map are cleared first, so the map afterwards reflects only what
        // is on disk.
        this.scheduler.reset();
        this.downloads.clear();
        String externalFilesPath = DownloadPathUtils.getExternalFilesPath();
        if (externalFilesPath != null) {
            File file = new File(externalFilesPath, "/VideoCache/");
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    int length = listFiles.length;
                    int i = 0;
                    while (i < length) {
                        File file2 = listFiles[i];
                        File file3 = new File(file2, "info");
                        if (file3.exists()) {
                            try {
                                // Unlike getDownloadInfo, the save path stays as stored in the
                                // JSON. Only IOException is caught, so other exceptions from
                                // parsing propagate.
                                DownloadInfo jsonToDownloadInfo = DownloadInfo.jsonToDownloadInfo(StringUtils2.convertStreamToString(new FileInputStream(file3)));
                                // Null results and state 4 entries are skipped; their folders are
                                // not deleted here.
                                if (!(jsonToDownloadInfo == null || jsonToDownloadInfo.state == 4)) {
                                    this.downloads.put(jsonToDownloadInfo.videoid, jsonToDownloadInfo);
                                }
                            } catch (IOException e) {
                            }
                        }
                        i++;
                    }
                }
            }
        }
        ICallback callback = this.callback;
        if (callback != null) {
            try {
                callback.refresh();
            } catch (Exception e2) {
            }
        }
        // Posts a task pick over the freshly loaded entries.
        startNewTask();
    }

    @Override
    public void registerCallback(ICallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20197")) {
            ipChange.ipc$dispatch("20197", new Object[]{this, callback});
            return;
        }
        // CredentialManager is initialised with the same callback before it is stored here and in
        // the scheduler.
        CredentialManager.getInstance().init(this.mContext, callback);
        this.callback = callback;
        this.scheduler.setCallback(callback);
    }

    @Override
    public void unregister() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20270")) {
            ipChange.ipc$dispatch("20270", new Object[]{this});
        } else {
            // Only this field is cleared; the scheduler keeps the callback it was given in
            // registerCallback.
            this.callback = null;
        }
    }

    /**
     * Posts a job that picks eligible entries in DownloadInfoComparator order and hands each to
     * scheduler.scheduleTask.
     */
    @Override
    public void startNewTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20263")) {
            ipChange.ipc$dispatch("20263", new Object[]{this});
        } else {
            this.executor.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18859")) {
                        ipChange.ipc$dispatch("18859", new Object[]{this});
                        return;
                    }
                    List arrayList = new ArrayList();
                    // ConcurrentHashMap does not lock itself, so this lock only excludes other
                    // blocks that synchronise on the same map, such as pauseAllTask and
                    // startAllTask.
                    synchronized (VideoDownloadManager.this.downloads) {
                        try {
                            arrayList.addAll(VideoDownloadManager.this.downloads.values());
                        } catch (Exception e) {
                        }
                    }
                    try {
                        // If sorting throws, the unsorted snapshot is used as is.
                        Collections.sort(arrayList, new DownloadInfoComparator());
                    } catch (Exception e2) {
                    }
                    // With no entries and scheduler.isStorageReady() false, scheduler.cleanup()
                    // runs instead of scheduling.
                    if (arrayList.size() != 0 || VideoDownloadManager.this.scheduler.isStorageReady()) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            DownloadInfo downloadInfo = (DownloadInfo) arrayList.get(i);
                            // Skips states 0, 1, 3 and 4, exception id 3, and exception ids from
                            // 20001 to 29999. For example, a state 2 entry with exception id 20000
                            // (set when its folder cannot be written) is still scheduled, because
                            // the lower bound is exclusive; one with 20001 is not.
                            if (!(downloadInfo.state == 0 || downloadInfo.state == 1 || downloadInfo.state == 3 || downloadInfo.state == 4 || downloadInfo.getExceptionId() == 3 || (downloadInfo.getExceptionId() > 20000 && downloadInfo.getExceptionId() < 30000))) {
                                Logger2.debug("Starting new task, " + arrayList.size() + " pending.");
                                VideoDownloadManager.this.scheduler.scheduleTask(downloadInfo);
                            }
                        }
                        return;
                    }
                    VideoDownloadManager.this.scheduler.cleanup();
                }
            });
        }
    }

    /**
     * Sets state 5 only on the scheduler's pending tasks and notifies the callback for each;
     * unlike pauseAllTask, no info file is saved.
     */
    @Override
    public void stopAllTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20266")) {
            ipChange.ipc$dispatch("20266", new Object[]{this});
            return;
        }
        for (DownloadInfo downloadInfo : this.scheduler.getPendingTasks()) {
            if (downloadInfo != null) {
                downloadInfo.setState(5);
                ICallback callback = this.callback;
                if (callback != null) {
                    try {
                        callback.onChanged(downloadInfo);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public final String getCurrentDownloadSDCardPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20117")) {
            return (String) ipChange.ipc$dispatch("20117", new Object[]{this});
        }
        return DownloadPathUtils.getExternalFilesPath();
    }

    @Override
    public boolean canUse3GDownload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20021")) {
            return ((Boolean) ipChange.ipc$dispatch("20021", new Object[]{this})).booleanValue();
        }
        // Mobile-network downloads are off until the "allowCache3G" preference is set.
        return DownloadUtils.getPreferenceBoolean("allowCache3G", false);
    }

    @Override
    public void setCanUse3GDownload(boolean canUse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20208")) {
            ipChange.ipc$dispatch("20208", new Object[]{this, Boolean.valueOf(canUse)});
            return;
        }
        // After saving, pending tasks are stopped and all tasks restarted, with paused entries
        // kept paused, so the interceptor's canStart sees the new setting.
        DownloadUtils.savePreference("allowCache3G", Boolean.valueOf(canUse));
        stopAllTask();
        startAllTask(true);
    }

    @Override
    public int getDownloadFormat() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20120")) {
            return ((Integer) ipChange.ipc$dispatch("20120", new Object[]{this})).intValue();
        }
        return DownloadUtils.getDownloadFormat();
    }

    @Override
    public void setDownloadFormat(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20219")) {
            ipChange.ipc$dispatch("20219", new Object[]{this, Integer.valueOf(i)});
        } else {
            // Stored under the "definition" preference key.
            DownloadUtils.savePreference("definition", i);
        }
    }

    @Override
    public int getDownloadLanguage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20138")) {
            return ((Integer) ipChange.ipc$dispatch("20138", new Object[]{this})).intValue();
        }
        // Stored and read under the "cachepreferlanguage" preference key.
        return DownloadUtils.getPreferenceInt("cachepreferlanguage");
    }

    @Override
    public void setDownloadLanguage(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20225")) {
            ipChange.ipc$dispatch("20225", new Object[]{this, Integer.valueOf(i)});
        } else {
            DownloadUtils.savePreference("cachepreferlanguage", i);
        }
    }

    @Override
    public boolean canDownloadNotify() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20018")) {
            return ((Boolean) ipChange.ipc$dispatch("20018", new Object[]{this})).booleanValue();
        }
        return DownloadSettings.getTaskFinishSound();
    }

    @Override
    public void setDownloadNotify(boolean notifyEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20232")) {
            ipChange.ipc$dispatch("20232", new Object[]{this, Boolean.valueOf(notifyEnabled)});
        } else {
            DownloadSettings.setTaskFinishSound(notifyEnabled);
        }
    }

    @Override
    public int getTypeId(String typeName, int videoType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20157")) {
            return ((Integer) ipChange.ipc$dispatch("20157", new Object[]{this, typeName, Integer.valueOf(videoType)})).intValue();
        }
        return DownloadUtils.getTypeId(typeName, videoType);
    }

    /**
     * Sets every entry other than states 1 and 4 to state 3, saves its info file so the pause
     * survives a restart, and notifies the callback. It holds the map lock throughout.
     */
    @Override
    public void pauseAllTask() {
        DownloadInfo downloadInfo;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20170")) {
            ipChange.ipc$dispatch("20170", new Object[]{this});
            return;
        }
        synchronized (this.downloads) {
            // This loop only logs the scheduler's pending titles.
            for (DownloadInfo downloadInfo2 : this.scheduler.getPendingTasks()) {
                Logger2.debug("paused: " + downloadInfo2.title);
            }
            Iterator it = this.downloads.values().iterator();
            while (it.hasNext()) {
                downloadInfo = (DownloadInfo) it.next();
                if (!(downloadInfo.getState() == 1 || downloadInfo.getState() == 4)) {
                    downloadInfo.setState(3);
                    try {
                        // A failed save is ignored; the in-memory state is already 3.
                        DownloadFiles.saveInfo(downloadInfo);
                    } catch (Exception e) {
                    }
                    if (this.callback != null) {
                        try {
                            this.callback.onChanged(downloadInfo);
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void startAllTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20247")) {
            ipChange.ipc$dispatch("20247", new Object[]{this});
        } else {
            // Passing false means paused (state 3) entries are resumed too.
            startAllTask(false);
        }
    }

    public void startAllTask(boolean skipPaused) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20251")) {
            ipChange.ipc$dispatch("20251", new Object[]{this, Boolean.valueOf(skipPaused)});
            return;
        }
        synchronized (this.downloads) {
            for (DownloadInfo downloadInfo : this.downloads.values()) {
                // States 4, 1 and 0 are never touched. With skipPaused true, paused (state 3) entries are
                // also left alone, so only the no-argument form resumes paused entries.
                if (!(downloadInfo.state == 4 || downloadInfo.state == 1 || downloadInfo.state == 0 || (skipPaused && downloadInfo.state == 3))) {
                    // Clearing the exception id matters because startNewTask skips entries with
                    // exception id 3 or 20001–29999. Without the reset, those entries would stay
                    // idle after this call.
                    downloadInfo.setState(5);
                    downloadInfo.setExceptionId(0);
                    if (this.callback != null) {
                        try {
                            this.callback.onChanged(downloadInfo);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Posted after the lock is released, so the worker sees all the state changes made above.
        startNewTask();
    }

    @Override
    public boolean hasLivingTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20161")) {
            return ((Boolean) ipChange.ipc$dispatch("20161", new Object[]{this})).booleanValue();
        }
        // Reports scheduler.isStorageReady().
        return this.scheduler.isStorageReady();
    }

    @Override
    public void createDownloads(String showid, String[] vids, String[] titles, boolean remain, boolean isAudio, String showw1h1ThumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20060")) {
            ipChange.ipc$dispatch("20060", new Object[]{this, showid, vids, titles, Boolean.valueOf(remain), Boolean.valueOf(isAudio), showw1h1ThumbUrl});
            return;
        }
        // Uses source "default" and no subtitle languages.
        createDownloads("default", showid, null, vids, titles, remain, isAudio, showw1h1ThumbUrl);
    }

    @Override
    public void createDownload(String showid, String vid, String title, boolean remain, boolean isAudio, String showw1h1ThumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20041")) {
            ipChange.ipc$dispatch("20041", new Object[]{this, showid, vid, title, Boolean.valueOf(remain), Boolean.valueOf(isAudio), showw1h1ThumbUrl});
            return;
        }
        // Wraps the single video as one-element arrays on the same path as a batch.
        createDownloads("default", showid, null, new String[]{vid}, new String[]{title}, remain, isAudio, showw1h1ThumbUrl);
    }

    /**
     * Builds a CacheRequest from parallel arrays; titles must have at least as many elements as
     * vids, or an ArrayIndexOutOfBoundsException is thrown.
     */
    @Override
    public void createDownloads(String source, String showid, String[] subtitleLangs, String[] vids, String[] titles, boolean remain, boolean isAudio, String showw1h1ThumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20069")) {
            ipChange.ipc$dispatch("20069", new Object[]{this, source, showid, subtitleLangs, vids, titles, Boolean.valueOf(remain), Boolean.valueOf(isAudio), showw1h1ThumbUrl});
            return;
        }
        DownloadManager.CacheRequest cacheRequest = new DownloadManager.CacheRequest();
        cacheRequest.setSource(source);
        cacheRequest.setShowId(showid);
        cacheRequest.setRemain(remain);
        for (int i = 0; i < vids.length; i++) {
            cacheRequest.addVideo(vids[i], titles[i]);
        }
        for (DownloadManager.CacheRequest.Item item : cacheRequest.getItems()) {
            // Task ids are vid + current millis + "#" + source. For example, vid "abc" at millis
            // 1234 with source "default" gives "abc1234#default", which is why startDownload can
            // match folders by prefix.
            item.taskId = item.vid + System.currentTimeMillis() + "#" + cacheRequest.getSource();
        }
        cacheRequest.isAudio = isAudio;
        cacheRequest.showW1H1ThumbUrl = showw1h1ThumbUrl;
        enqueueRequest(cacheRequest);
    }

    @Override
    public void createDownloads(DownloadManager.CacheRequest cacheRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20079")) {
            ipChange.ipc$dispatch("20079", new Object[]{this, cacheRequest});
        } else {
            // Items are queued with whatever taskId the caller put on them; none is generated
            // here.
            enqueueRequest(cacheRequest);
        }
    }

    public void enableVipMode(int slots) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20107")) {
            ipChange.ipc$dispatch("20107", new Object[]{this, Integer.valueOf(slots)});
        } else {
            // Hands the slot count to scheduler.startWithCount.
            this.scheduler.startWithCount(slots);
        }
    }

    public void disableVipMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20098")) {
            ipChange.ipc$dispatch("20098", new Object[]{this});
        } else {
            // Returns the scheduler to its normal mode via scheduler.resume.
            this.scheduler.resume();
        }
    }

    @Override
    public void createDownload(String videoId, String showId, OnCreateDownloadListener listener, boolean needNext, String showW1H1ThumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20025")) {
            ipChange.ipc$dispatch("20025", new Object[]{this, videoId, showId, listener, Boolean.valueOf(needNext), showW1H1ThumbUrl});
        }
    }

    @Override
    public void createDownload(String[] videoIds, String[] showIds, OnCreateDownloadListener listener, boolean needNext, String showW1H1ThumbUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20031")) {
            ipChange.ipc$dispatch("20031", new Object[]{this, videoIds, showIds, listener, Boolean.valueOf(needNext), showW1H1ThumbUrl});
        }
    }

    @Override
    public void createDownloadWithLoginAndFreeFlowDialog(Activity activity, String videoId, String showId, OnCreateDownloadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20050")) {
            ipChange.ipc$dispatch("20050", new Object[]{this, activity, videoId, showId, listener});
        }
    }

    @Override
    public void createDownloadWithLoginAndFreeFlowDialog(Activity activity, String[] videoIds, String[] showIds, OnCreateDownloadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20057")) {
            ipChange.ipc$dispatch("20057", new Object[]{this, activity, videoIds, showIds, listener});
        }
    }

    @Override
    public DownloadInfo getDownloadInfo(String videoId, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20131")) {
            return (DownloadInfo) ipChange.ipc$dispatch("20131", new Object[]{this, videoId, Integer.valueOf(type)});
        }
        if (videoId == null) {
            return null;
        }
        // The finished entry of show videoId with episode number type.
        for (DownloadInfo downloadInfo : getDownloadedData().values()) {
            if (videoId.equals(downloadInfo.showid) && downloadInfo.show_videoseq == type) {
                return downloadInfo;
            }
        }
        return null;
    }

    @Override
    public ArrayList<DownloadInfo> getDownloadInfoListById(String showId) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "20134") ? null : (ArrayList) ipChange.ipc$dispatch("20134", new Object[]{this, showId});
    }

    @Override
    public HashMap<String, DownloadInfo> getDownloadedData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20142")) {
            return (HashMap) ipChange.ipc$dispatch("20142", new Object[]{this});
        }
        // Finished (state 1) entries by videoid, from the kept entries and the info files under
        // VideoCache/ (getDownloadingData drops finished entries from the kept ones).
        HashMap<String, DownloadInfo> hashMap = new HashMap<>();
        String externalFilesPath = DownloadPathUtils.getExternalFilesPath();
        String[] list = externalFilesPath == null ? null : new File(externalFilesPath, "/VideoCache/").list();
        if (list != null) {
            for (String dirName : list) {
                // Folder names starting with "." are skipped; getDownloadInfo caches each loaded
                // entry in downloads, which getDownloadingData later prunes of finished ones.
                DownloadInfo downloadInfo = dirName.startsWith(".") ? null : getDownloadInfo(dirName);
                if (downloadInfo != null && downloadInfo.state == 1) {
                    hashMap.put(downloadInfo.videoid, downloadInfo);
                }
            }
        }
        return hashMap;
    }

    @Override
    public DownloadInfo getNextDownloadInfo(String videoId) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "20154") ? null : (DownloadInfo) ipChange.ipc$dispatch("20154", new Object[]{this, videoId});
    }

    @Override
    public boolean makeDownloadInfoFile(DownloadInfo downloadinfo) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "20168") ? false : ((Boolean) ipChange.ipc$dispatch("20168", new Object[]{this, downloadinfo})).booleanValue();
    }

    @Override
    public void registerOnChangedListener(IDownload.OnChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20204")) {
            ipChange.ipc$dispatch("20204", new Object[]{this, listener});
        }
    }

    @Override
    public void setCurrentDownloadSDCardPath(String lastDownloadSDCardPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20214")) {
            ipChange.ipc$dispatch("20214", new Object[]{this, lastDownloadSDCardPath});
        }
    }

    @Override
    public void setOnChangeListener(IDownload.OnChangeListener callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20237")) {
            ipChange.ipc$dispatch("20237", new Object[]{this, callback});
        }
    }

    @Override
    public void setP2p_switch(int switchCode, boolean open, boolean tip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20240")) {
            ipChange.ipc$dispatch("20240", new Object[]{this, Integer.valueOf(switchCode), Boolean.valueOf(open), Boolean.valueOf(tip)});
        }
    }

    @Override
    public void unregisterOnChangeListener(IDownload.OnChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20272")) {
            ipChange.ipc$dispatch("20272", new Object[]{this, listener});
        }
    }
}
