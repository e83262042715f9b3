/*
 * Schedules video download tasks over a bounded DownloadQueue and tracks each task's progress,
 * errors and completion. scheduleTask runs the TaskInterceptors, then either takes a queue slot
 * and runs startSegments or parks the task in pendingTasks. startSegments resolves segment URLs
 * and queues one SegmentDownloadTask per missing segment, all sharing one StatsDownloadListener.
 * That listener turns byte counts, exceptions and finished segments into task state,
 * notifications, saved info files and monitoring events. Whenever a slot frees, scheduleNext
 * starts the best pending task, and the Wi-Fi lock is held while work remains.
 */
package com.dalroria.android.playback.download.v2;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.appmonitor.ChildAppMonitorManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.util.ChildUtils;
import com.youku.analytics.AnalyticsTracker;
import com.youku.uplayer.EncryptHeaderInfo;
import com.youku.uplayer.UEncrypt;
import com.youku.upsplayer.module.Preview;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.DownloadCacheReporter;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.Errors;
import com.dalroria.android.playback.download.interfaces.ICallback;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.dalroria.android.vip.api.VipStatusUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskScheduler {
    /**
     * When AndroidInstantRuntime.support reports a replacement for a method id, each method
     * forwards its call through this field's ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Shared by every listener: its header_len is filled on first use, and each file length check
     * adds it to the segment size, because each segment file on disk begins with this header.
     */
    static EncryptHeaderInfo headerInfo;
    /**
     * A single timer thread, created on first need, that drives the periodic speed refresh of
     * every StatsDownloadListener.
     */
    static Timer speedTimer;
    WifiManager.WifiLock wifiLock;
    private ICallback callback;
    private Context mContext;
    private Handler mHandler;
    /**
     * A copy-on-write list, so scheduleTask can iterate it while addInterceptor adds to it from
     * another thread.
     */
    private CopyOnWriteArrayList<TaskInterceptor> interceptors = new CopyOnWriteArrayList<>();
    /**
     * Maps a showid to the tasks of that show that are scheduled or suspended and not yet
     * finished. isFirstOfShow reads it to decide when the whole show is done.
     */
    private Map<String, Set<DownloadInfo>> showDownloads = new HashMap<>();
    /**
     * Maps a showid to the tasks finished since the last summary notification for that show.
     * showNotification clears the entry after it sends the summary.
     */
    private Map<String, Set<DownloadInfo>> finishedShows = new HashMap<>();
    /**
     * One thread, so metadata prefetches, thumbnail, preview and ad downloads run one after
     * another rather than in parallel.
     */
    private Executor executor = Executors.newFixedThreadPool(1);
    private DownloadQueue queue;
    private File indicatorFile;
    /**
     * Makes sure the disk-full broadcast goes out at most once. scheduleTask clears it each time a
     * task gets a queue slot.
     */
    private volatile boolean cleanPushSent = false;
    volatile boolean vipMode = false;
    /**
     * Tasks waiting for a slot or held back after an error. It is a synchronized set, and
     * scheduleNext also locks on it while it picks a task.
     */
    private Set<DownloadInfo> pendingTasks = Collections.synchronizedSet(new HashSet<>(10));

    TaskScheduler(Context context, int concurrency) {
        // The concurrency value sets how many tasks the queue chain can run at once.
        this.queue = DownloadQueue.createChain(concurrency);
        this.mContext = context;
        // Receives the videoid of the most recently finished task, written by markIndicator.
        this.indicatorFile = new File(context.getFilesDir(), ".video-download-indicator");
        // Posts UI work, such as the disk-full tip, to the main thread, since listener callbacks
        // arrive on download threads.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A gate checked before each start. If canStart returns false, the task is suspended with
     * state 2 and the interceptor's exceptionId.
     */
    interface TaskInterceptor {
        boolean canStart(DownloadInfo downloadInfo);

        int exceptionId();
    }

    /**
     * Receives the callbacks for one task run and turns them into task fields, notifications and
     * scheduling decisions. It must be built before any segment starts, because the constructor
     * recounts downloadedSize from the files on disk.
     */
    class TaskDownloadListener implements DownloadListener {
        /**
         * Makes sure only the first exception of this run is handled. Later failures from other
         * segments of the same task are ignored.
         */
        boolean errorHandled = false;
        Context mContext;
        /**
         * Once the queue reports the task inactive this stays true, so the next updates take the
         * stopped branch.
         */
        volatile boolean mStop = false;
        DownloadInfo task;
        /**
         * Starts from the task's saved canPlay value, so the info file is saved only once when the
         * first segment first becomes complete.
         */
        private boolean canPlayNotified = false;
        private Intent intent = new Intent();
        /**
         * lastUpdate and updateInterval together throttle state callbacks and notifications to
         * about one per second.
         */
        private long lastUpdate = 0;
        private int progressCount = 0;
        private int updateInterval = 1000;

        TaskDownloadListener(Context context, DownloadInfo downloadInfo) {
            // Reads the encryption header length once per process, under the UEncrypt class lock
            // so that two listeners do not fill the shared struct at the same time.
            if (TaskScheduler.headerInfo.header_len == 0) {
                synchronized (UEncrypt.class) {
                    UEncrypt.getEncryptHeaderInfo(TaskScheduler.headerInfo, 1, 1);
                    UEncrypt.freeHeader();
                }
            }
            this.task = downloadInfo;
            this.mContext = context;
            Logger2.debug("Downloading " + downloadInfo.videoid + ", state=" + downloadInfo.state);
            showNotification(downloadInfo, "开始下载" + downloadInfo.title, String.format("下载中... - %.1f%%", Double.valueOf(downloadInfo.getProgress())), false, true);
            // Rebuilds downloadedSize and each segment's curPos from disk. Example with header_len
            // 32 and segment size 1000: a final file of 1032 bytes counts as complete. A .download
            // file of 1032 bytes is renamed and counted. A part of 20 bytes is deleted and
            // restarted. A part of 532 bytes resumes at curPos 500.
            if (this.task.segInfos != null) {
                this.task.downloadedSize = 0;
                for (DownloadInfo.SegInfo segInfo : this.task.segInfos) {
                    if (segInfo.isAd) {
                        continue;
                    }
                    File file = new File(this.task.getSavePath(), "" + segInfo.id);
                    if (file.exists()) {
                        if (file.length() == TaskScheduler.headerInfo.header_len + segInfo.size) {
                            segInfo.curPos = segInfo.size;
                            this.task.downloadedSize += segInfo.size;
                            continue;
                        }
                        // A final file of the wrong length is removed, and the .download checks
                        // below then decide where to resume.
                        file.delete();
                    }
                    File partFile = new File(file.getAbsolutePath() + ".download");
                    if (partFile.exists() && partFile.length() == TaskScheduler.headerInfo.header_len + segInfo.size) {
                        partFile.renameTo(file);
                        segInfo.curPos = segInfo.size;
                        this.task.downloadedSize += segInfo.size;
                        continue;
                    }
                    if (partFile.exists() && partFile.length() < TaskScheduler.headerInfo.header_len) {
                        partFile.delete();
                    }
                    if (partFile.exists()) {
                        segInfo.curPos = partFile.length() - TaskScheduler.headerInfo.header_len;
                        this.task.downloadedSize += segInfo.curPos;
                        continue;
                    }
                    segInfo.curPos = 0;
                }
            }
            this.canPlayNotified = this.task.canPlay;
            // When every byte is already on disk, finishing is triggered at once through the first
            // segment, since no transfer will call onRequestFinish.
            if (this.task.downloadedSize == this.task.size) {
                onRequestFinish(this.task.segInfos.get(0));
            }
        }

        /**
         * bytes is the number of bytes just received, or 0 for a pure status refresh. channel is the speed
         * channel used by StatsDownloadListener. Errors and pauses call (0, 0) to publish the new
         * state.
         */
        @Override
        public synchronized void onReceived(int bytes, int channel) {
            boolean showWaiting = true;
            if (!this.mStop) {
                // Polls the queue on every call, so a cancel or a slot release is noticed at the
                // next byte count or timer tick.
                this.mStop = !TaskScheduler.this.queue.isActive(this.task);
            }
            this.task.downloadedSize += bytes;
            this.progressCount += bytes;
            // progressCount wraps to zero after 10 MiB (10485760 = 10 × 1024 × 1024) of data.
            if (this.progressCount > 10485760) {
                this.progressCount = 0;
            }
            if (bytes > 0) {
                this.task.setProgress();
                // The task counts as playable as soon as its first segment is complete, even while
                // later segments are still downloading.
                this.task.canPlay = this.task.segInfos != null && this.task.segInfos.get(0).isComplete();
                if (this.task.canPlay && !this.canPlayNotified) {
                    this.canPlayNotified = true;
                    try {
                        DownloadFiles.saveInfo(this.task);
                    } catch (Exception e) {
                    }
                }
            }
            // Publishes at most once per updateInterval while running. A stop is always published
            // at once, so pauses and errors reach the callback without delay.
            if (System.currentTimeMillis() - this.lastUpdate > this.updateInterval || this.mStop) {
                TaskScheduler.this.notifyState(this.task, false);
                Logger2.debug("onRecevie " + this.task.title + " stopped=" + this.mStop);
                this.lastUpdate = System.currentTimeMillis();
                if (!this.mStop) {
                    showNotification(this.task, "开始下载" + this.task.title, "下载中... " + ((int) this.task.getProgress()) + "%", true, true);
                } else {
                    // A missing connection overrides any other cause: the task is marked state 2
                    // with exception id 10000, the same id onException sets for NoNetwork.
                    if (!NetworkPolicy.hasInternet()) {
                        this.task.setState(2);
                        this.task.setExceptionId(10000);
                    }
                    int exceptionId = this.task.getExceptionId();
                    String str;
                    boolean hasFinishedTask;
                    // Chooses the waiting text per exception id. For 30000 (set for
                    // DiskFullException) the notification is shown only if a finished sibling task
                    // exists. For ids other than 10000, 30000 and 30003, showWaiting becomes false
                    // and the notification is cancelled instead.
                    if (exceptionId != 10000) {
                        if (exceptionId == 30000) {
                            // The parent of the save path holds the directories of all tasks, so
                            // this looks for any finished download the user could delete.
                            hasFinishedTask = hasCompletedTask(new File(this.task.getSavePath()).getParentFile());
                            if (hasFinishedTask) {
                                sendCleanPush(this.mContext);
                            }
                            // The tip must be shown from the main thread, so it is posted through
                            // the main-looper handler.
                            TaskScheduler.this.mHandler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "20579")) {
                                        ipChange.ipc$dispatch("20579", new Object[]{this});
                                        return;
                                    }
                                    ChildUtils.showTips(R.string.cache_full_disck_error);
                                }
                            });
                            str = "亲，空间不足下载已暂停，速速清理";
                        } else if (exceptionId != 30003) {
                            str = "等待中...";
                            hasFinishedTask = true;
                            showWaiting = false;
                        } else {
                            str = "等待中..." + " - SDCard不可用";
                            hasFinishedTask = true;
                        }
                    } else {
                        str = "等待中..." + " - 没有网络连接";
                        hasFinishedTask = true;
                    }
                    // Deleted tasks (state 4, set by markDeleted) and those without a waiting text
                    // get their notification cancelled. The notification id is the hash of the
                    // videoid.
                    if (this.task.state != 4 && showWaiting) {
                        if (this.task.getExceptionId() != 30000 || hasFinishedTask) {
                            showNotification(this.task, "等待下载 " + this.task.title, str, true, false);
                        }
                    } else {
                        ((NotificationManager) this.mContext.getSystemService("notification")).cancel(this.task.videoid.hashCode());
                    }
                }
            }
        }

        /**
         * Returns true as soon as any child directory has a readable info file whose state is 1.
         * Directories without info, unreadable info files and an unlistable parent all count as
         * false.
         */
        private boolean hasCompletedTask(File file) {
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                return false;
            }
            for (File file2 : listFiles) {
                File file3 = new File(file2, "info");
                if (file3.exists()) {
                    try {
                        DownloadInfo jsonToDownloadInfo = DownloadInfo.jsonToDownloadInfo(DownloadFiles.readFile(file3));
                        if (jsonToDownloadInfo != null && jsonToDownloadInfo.getState() == 1) {
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return false;
        }

        /**
         * The broadcast is sent at most once until cleanPushSent is cleared. It is skipped only
         * when the top running task belongs to another package. An empty task list or a failed
         * lookup still sends it.
         */
        private void sendCleanPush(Context context) {
            if (TaskScheduler.this.cleanPushSent) {
                return;
            }
            TaskScheduler.this.cleanPushSent = true;
            try {
                List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() > 0 && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                    return;
                }
            } catch (Exception e) {
            }
            Intent intent2 = new Intent();
            intent2.setAction("android.intent.action.PUSH_RECEIVER_INNER_PUSH");
            // The payload timestamps are whole seconds, and the display window is ten seconds from
            // now.
            intent2.putExtra("data", String.format("{\n                \"mid\": \"BT_MBROADCAST_CACHE_%d_4460\",\n                    \"type\": \"23\",\n                    \"title\": \"%s\",\n                    \"content\": \"%s\",\n                    \"url\": \"youku://downloadclean?source=inner.push\",\n                    \"btn_str\": \"清理\",\n                    \"show_start_time\": %d,\n                    \"show_end_time\": %d,\n                    \"duration\": 10,\n                    \"show_view\": [\n                \"com.youku.HomePageEntry\",\n                        \"com.youku.hotspot.activity.HotSpotActivity\",\n                        \"com.youku.planet.bizs.home.activity.PlanetHomeActivity\",\n                        \"com.youku.usercenter.activity.UserCenterActivity\"\n  ]\n            }", Long.valueOf(System.currentTimeMillis() / 1000), "下载失败", "亲，空间不足下载已暂停，速速清理", Long.valueOf(System.currentTimeMillis() / 1000), Long.valueOf((System.currentTimeMillis() / 1000) + 10)));
            context.sendBroadcast(intent2);
        }

        /**
         * If a .download part exists, both files are deleted and the result comes from the part's
         * delete. Otherwise the final file's delete decides. It returns true when neither file
         * exists.
         */
        private boolean deleteSegmentFile(DownloadInfo.SegInfo segInfo) {
            File file = new File(this.task.getSavePath(), segInfo.id + ".download");
            File segmentFile = new File(this.task.getSavePath(), "" + segInfo.id);
            if (file.exists()) {
                segmentFile.delete();
                return file.delete();
            } else if (segmentFile.exists()) {
                return segmentFile.delete();
            } else {
                return true;
            }
        }

        @Override
        public synchronized void onException(DownloadInfo.SegInfo segInfo, Throwable th) {
            if (this.errorHandled) {
                return;
            }
            this.errorHandled = true;
            try {
                // The info is saved before the checks, so progress survives even if a later step
                // throws.
                DownloadFiles.saveInfo(this.task);
            } catch (Exception e) {
            }
            // A pause needs no classification. The zero-byte update publishes the stopped state.
            if (th instanceof Errors.UserPaused) {
                onReceived(0, 0);
                return;
            }
            // Pulls the task out of the active queue and into pendingTasks, so that scheduleNext
            // can pick it again later.
            TaskScheduler.this.addTask(this.task);
            // Network-loss errors get id 10000 here. Other errors may be converted or have their
            // retry count adjusted first.
            if (!(th instanceof Errors.PublicNetwork) && !(th instanceof Errors.NoNetwork)) {
                if ((th instanceof Errors.UnableToWriteFile) && th.getCause() != null) {
                    if (Errors.isDiskFull(th) || Errors.isDiskFull(th.getCause())) {
                        // A write failure whose own message or cause reports a full disk is
                        // replaced by DiskFullException, so the disk-full branch below handles it.
                        th = new Errors.DiskFullException(this.task.getSavePath());
                    }
                } else if (th instanceof Errors.UnableToFetchVideoInfo) {
                    // Setting retry to 0 lets the task be scheduled again, while retry 3 for
                    // DownloadForbidden makes scheduleNext skip it from then on.
                    this.task.retry = 0;
                } else if (th instanceof Errors.DownloadForbidden) {
                    this.task.retry = 3;
                }
            } else {
                this.task.setExceptionId(10000);
                this.task.exceptionInfo = "无网络， 建议打开WiFi链接";
            }
            // HijackedNetwork keeps whatever exception id the task already has.
            if (!(th instanceof Errors.HijackedNetwork)) {
                if (!(th instanceof Errors.MismatchedFileSize) && !(th instanceof Errors.MismatchedFileMD5) && !(th instanceof Errors.MismatchedFileMD52)) {
                    if (th instanceof Errors.MismatchedVideoInfo) {
                        // The local data no longer matches the server info, so everything is wiped
                        // and the task is scheduled from scratch with state -1.
                        this.task.setState(-1);
                        this.task.downloadedSize = 0;
                        this.task.segInfos = null;
                        DownloadFiles.deleteFiles(this.task);
                        TaskScheduler.this.retryTask(this.task);
                        return;
                    }
                    if (th instanceof Errors.DiskFullException) {
                        this.task.setExceptionId(30000);
                        this.task.exceptionInfo = "存储空间已满";
                    } else if (th instanceof Errors.NetworkUnreachable) {
                        this.task.setExceptionId(10001);
                        this.task.exceptionInfo = "网络连接状态，但是不能上网（如热点Wi-Fi）， 建议检查网络状态";
                    } else if (th instanceof Errors.UnableToReadSocket) {
                        this.task.setExceptionId(10002);
                        this.task.exceptionInfo = "网络通信超时， 建议稍后重试/检查网络状态";
                    } else if (th instanceof Errors.Http5xxServerError) {
                        this.task.setExceptionId(10500);
                        this.task.exceptionInfo = "网络服务异常， 建议稍后重试";
                    } else if (th instanceof Errors.Http403Forbidden) {
                        this.task.setExceptionId(10403);
                        this.task.exceptionInfo = "网络服务异常， 建议检查网络状态/删除任务重新开始";
                    } else if (th instanceof Errors.Http404NotFound) {
                        this.task.setExceptionId(10404);
                        this.task.exceptionInfo = "网络服务异常， 建议检查网络状态/删除任务重新开始";
                    } else if (!canWriteDirectory()) {
                        if (isStorageMounted()) {
                            this.task.setExceptionId(30001);
                            this.task.exceptionInfo = "存储空间无法写入";
                        } else {
                            this.task.setExceptionId(30003);
                            this.task.exceptionInfo = "存储空间未找到";
                        }
                    }
                } else {
                    // A size or MD5 mismatch deletes the bad segment and retries once (retry goes
                    // from 0 to 1). A second mismatch sets retry 3 and id 40000, so scheduleNext
                    // stops retrying it.
                    if (deleteSegmentFile(segInfo) && this.task.retry < 1) {
                        this.task.retry++;
                        this.task.segInfos = null;
                        TaskScheduler.this.retryTask(this.task);
                        return;
                    }
                    this.task.retry = 3;
                    this.task.setExceptionId(40000);
                    this.task.exceptionInfo = "运行时异常， 如NPE等; 建议稍后重试";
                }
            }
            // The next pending task starts only if the failure does not block every task.
            // Public-network and disk-full errors, an unwritable directory, no internet and an
            // unreachable network all keep the slot idle.
            if (!(th instanceof Errors.PublicNetwork) && !(th instanceof Errors.DiskFullException) && canWriteDirectory() && NetworkPolicy.hasInternet() && !(th instanceof Errors.NetworkUnreachable)) {
                TaskScheduler.this.scheduleNext();
            }
            // The state is set before the zero-byte update, so the stopped branch of onReceived
            // sees state 2.
            this.task.setState(2);
            onReceived(0, 0);
        }

        @Override
        public void onRequestFinish(DownloadInfo.SegInfo segInfo) {
            if (this.task.downloadedSize == this.task.size && new File(this.task.getSavePath(), "" + segInfo.id).exists()) {
                // The task leaves its show's unfinished set before the notification, so
                // isFirstOfShow can see that the show is done.
                TaskScheduler.this.updateShowMap(this.task, true);
                if (!TextUtils.isEmpty(this.task.showid)) {
                    Set<DownloadInfo> set = TaskScheduler.this.finishedShows.get(this.task.showid);
                    if (set == null) {
                        set = new HashSet<>();
                        TaskScheduler.this.finishedShows.put(this.task.showid, set);
                    }
                    set.add(this.task);
                }
                this.task.setState(1);
                this.task.finishTime = System.currentTimeMillis();
                TaskScheduler.this.notifyState(this.task, true);
                TaskScheduler.this.copyInfoFile(this.task);
                showNotification(this.task, this.task.title + "下载完成", "下载完成", true, false);
                DownloadBroadcaster.getInstance().notifyDownloadFinished(this.task.videoid);
                // The queue slot is released before scheduleNext, so the next pending task can
                // take it.
                TaskScheduler.this.queue.release(this.task);
                TaskScheduler.this.scheduleNext();
                onComplete();
                // Mode 4 is Context.MODE_MULTI_PROCESS. The videoid is stored with the current
                // time in the unwatched list.
                this.mContext.getSharedPreferences("download.video.unwatched", 4).edit().putLong(this.task.videoid, System.currentTimeMillis()).commit();
            }
        }

        // Probes whether the save directory is writable by creating a temporary file.
        boolean canWriteDirectory() {
            // The probe file name uses the listener's hashCode, so probes from different listeners
            // in the same directory do not clash.
            File file = new File(this.task.getSavePath(), "." + hashCode());
            try {
                if (!file.createNewFile()) {
                    return false;
                }
                boolean z = true;
                try {
                    file.delete();
                    return true;
                } catch (Exception e) {
                    return z;
                }
            } catch (Exception e2) {
                return false;
            } finally {
                // The finally block deletes the probe again, so a file left behind by an exception
                // between create and delete is still removed.
                try {
                    file.delete();
                } catch (Exception e3) {
                }
            }
        }

        boolean isStorageMounted() {
            try {
                // The directory three levels above the save path is taken as the storage root. A
                // missing parent anywhere in the chain causes an exception, which returns false.
                return new File(this.task.getSavePath()).getParentFile().getParentFile().getParentFile().exists();
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Resets lastUpdate, so notifications sent from here also count toward the one-second
         * throttle in onReceived. Push-triggered downloads never produce notifications.
         */
        private void showNotification(DownloadInfo downloadInfo, String title, String content, boolean z, boolean z2) {
            this.lastUpdate = System.currentTimeMillis();
            if (!downloadInfo.isPushDownload) {
                Set<DownloadInfo> set = TaskScheduler.this.finishedShows.get(downloadInfo.showid);
                // A finished task whose show has no unfinished tasks left triggers one summary for
                // the whole show instead of a per-episode notice.
                if (downloadInfo.getState() == 1 && TaskScheduler.this.isFirstOfShow(downloadInfo) && set != null) {
                    // The show name becomes part of a format template, so each % is doubled to
                    // survive String.format. %s is then filled with the episode list or count.
                    String sb = new StringBuilder().append("《").append(("" + downloadInfo.showname).replaceAll("%", "%%")).append("》").append("%s").append("综艺".equals(downloadInfo.cats) ? "期" : "集").append("已下载完成，请点击观看").toString();
                    String format;
                    // Up to three episodes are listed by sequence number, sorted. Example:
                    // finished seqs 5 and 2 give the list "2、5" after the prefix. Four or more
                    // episodes show only the count.
                    if (set.size() <= 3) {
                        List<Integer> list = new ArrayList<>();
                        for (DownloadInfo info : set) {
                            list.add(Integer.valueOf(info.show_videoseq));
                        }
                        Collections.sort(list);
                        format = String.format(sb, "第" + TextUtils.join("、", list));
                    } else {
                        format = String.format(sb, "共" + set.size());
                    }
                    // The finished set is dropped, so the next finished episode of this show
                    // starts a new summary.
                    TaskScheduler.this.finishedShows.remove(downloadInfo.showid);
                    ((NotificationManager) this.mContext.getSystemService("notification")).cancel(this.task.videoid.hashCode());
                    DownloadBroadcaster.getInstance().notifyEvent("下载完成", downloadInfo.showname, format);
                } else if (this.task.getState() == 1) {
                    ((NotificationManager) this.mContext.getSystemService("notification")).cancel(this.task.videoid.hashCode());
                } else {
                    DownloadBroadcaster.getInstance().sendTaskUpdate(downloadInfo, title, content, z, z2);
                }
            }
        }

        /**
         * An empty hook called at the end of onRequestFinish. StatsDownloadListener overrides it
         * to report success.
         */
        public void onComplete() {
        }
    }

    /**
     * Adds monitoring events and a per-channel sliding-window speed meter to the base listener.
     */
    class StatsDownloadListener extends TaskDownloadListener {
        /**
         * These ThreadLocals are new for each listener, so get() is null in every constructor and
         * both monitor registrations run each time a listener is built.
         */
        private final ThreadLocal<DimensionSet> dimensionSets = new ThreadLocal<>();
        private final ThreadLocal<MeasureSet> measureSets = new ThreadLocal<>();
        private volatile boolean errorReported = false;
        /**
         * The current window slot. It cycles through 1 to 4, because slot 0 is reserved for
         * totals.
         */
        int speedIndex = 1;
        long[] speedTimes = new long[5];
        long startTime = System.currentTimeMillis();
        private String mSid;
        private TimerTask speedTask;
        /**
         * One row per speed channel (0, 1 and 2). Only rows 1 and 2 are turned into the displayed
         * speed.
         */
        long[][] speedCounts = ((long[][]) Array.newInstance(long.class, 3, 5));
        long lastSpeedUpdate = 0;

        public StatsDownloadListener(Context context, DownloadInfo downloadInfo) {
            super(context, downloadInfo);
            // mSid may already be set, because the superclass constructor can finish the task and
            // call the overridden onComplete before this body runs.
            if (this.mSid == null) {
                this.mSid = UUID.randomUUID().toString();
            }
            if (this.dimensionSets.get() == null) {
                this.dimensionSets.set(DimensionSet.create(new String[]{"vid", "tid", "sid", "type", "format", "segmentUrl", "exception", "exceptionMsg", "savePath", "errorId", "deleteType"}));
                this.measureSets.set(MeasureSet.create(new String[]{"actionSeq", "duration"}));
                AppMonitor.register("vpm", "videoDownload", this.measureSets.get(), this.dimensionSets.get());
                AppMonitor.register("vpm", "ykud_download", MeasureSet.create(new String[]{"actionSequence", "fileSize", "downloadDuration"}), DimensionSet.create(new String[]{"vid", "taskId", "definition", "state", "errorCode", "isLogin", "memberType", "ts", "cacheSource", "sessionId", "exception"}));
            }
            reportEvent("begin", "", null);
            Logger2.debug("Download start " + this.mSid);
            // The lock on the scheduler makes sure concurrent listeners create only one shared
            // timer.
            synchronized (TaskScheduler.this) {
                if (TaskScheduler.speedTimer == null) {
                    TaskScheduler.speedTimer = new Timer("Download-Speed-Updater");
                }
            }
            // Every 5 seconds while the task is running (state 0), it sends zero-byte updates on
            // channels 1 and 2, so the window advances and the shown speed drops during stalls. In
            // any other state the task cancels itself.
            this.speedTask = new TimerTask() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18926")) {
                        ipChange.ipc$dispatch("18926", new Object[]{this});
                        return;
                    }
                    if (StatsDownloadListener.this.task.state == 0) {
                        StatsDownloadListener.this.onReceived(0, 1);
                        StatsDownloadListener.this.onReceived(0, 2);
                    } else {
                        cancel();
                    }
                }
            };
            TaskScheduler.speedTimer.schedule(this.speedTask, 5000, 5000);
        }

        // Slot 0 of each row holds the running total; slots 1-4 hold the per-interval amounts.
        @Override
        public void onReceived(int bytes, int channel) {
            // The base class handles progress and state first. The speed bookkeeping below holds
            // the listener's lock separately.
            super.onReceived(bytes, channel);
            synchronized (this) {
                long currentTimeMillis = System.currentTimeMillis();
                // Time since the previous call is added to the total and to the current slot,
                // whether or not bytes arrived.
                long elapsed = currentTimeMillis - this.startTime;
                this.speedCounts[channel][0] += bytes;
                this.speedCounts[channel][this.speedIndex] += bytes;
                this.speedTimes[0] += elapsed;
                this.speedTimes[this.speedIndex] += elapsed;
                this.startTime = currentTimeMillis;
                if (currentTimeMillis - this.lastSpeedUpdate > 500) {
                    // Speed is bytes per second over the window, written as "channel1|channel2".
                    // Example: 300000 bytes on channel 1 over 1500 ms gives 300000 × 1000 / 1500 =
                    // 200000. A zero window time yields 0, which avoids a division by zero.
                    this.task.speed = ((this.speedTimes[0] == 0 ? 0 : (this.speedCounts[1][0] * 1000) / this.speedTimes[0]) + "|" + (this.speedTimes[0] == 0 ? 0 : (this.speedCounts[2][0] * 1000) / this.speedTimes[0]));
                    this.lastSpeedUpdate = System.currentTimeMillis();
                }
                // After at least 1000 ms in the current slot the window moves on. For example,
                // index 4 gives 4 % 4 = 0, then 1. The new slot's old amounts are taken out of the
                // totals and cleared, so the totals cover about the last four seconds.
                if (this.speedTimes[this.speedIndex] >= 1000) {
                    this.speedIndex = this.speedIndex % 4;
                    this.speedIndex++;
                    this.speedCounts[1][0] -= this.speedCounts[1][this.speedIndex];
                    this.speedCounts[2][0] -= this.speedCounts[2][this.speedIndex];
                    this.speedCounts[1][this.speedIndex] = 0;
                    this.speedCounts[2][this.speedIndex] = 0;
                    this.speedTimes[0] = this.speedTimes[0] - this.speedTimes[this.speedIndex];
                    this.speedCounts[channel][this.speedIndex] = 0;
                    this.speedTimes[this.speedIndex] = 0;
                }
            }
        }

        /**
         * Maps the format code to a display label for the report. Unknown codes are reported as
         * their number.
         */
        String definitionName(int i) {
            switch (i) {
                case 1:
                    return "高清";
                case 2:
                    return "省流";
                case 5:
                    return "标清";
                case 7:
                    return "超清";
                case 8:
                    return "1080P";
                default:
                    return "" + i;
            }
        }

        @Override
        public synchronized void onException(DownloadInfo.SegInfo segInfo, Throwable th) {
            super.onException(segInfo, th);
            if (!this.errorReported && this.task.state != 4) {
                this.errorReported = true;
                reportEvent("error", segInfo.url, th);
                // A commit is made only when either a throwable or a stored text exists. A pause
                // is not committed as a failure, and neither is a throwable that has no message
                // and no text.
                if (!(th == null && this.task.exceptionInfo == null)) {
                    if (th == null) {
                        ChildAppMonitorManager.getInstance().commitVideoDownload(this.mSid, this.task.taskId, this.task.title, this.task.videoid, this.task.showid, this.task.showname, "0", "", this.task.exceptionInfo, segInfo.url);
                    } else if (!(th instanceof Errors.UserPaused) && (th.getMessage() != null || this.task.exceptionInfo != null)) {
                        ChildAppMonitorManager.getInstance().commitVideoDownload(this.mSid, this.task.taskId, this.task.title, this.task.videoid, this.task.showid, this.task.showname, "0", th.getMessage(), this.task.exceptionInfo, segInfo.url);
                    }
                }
                // Cache statistics count a pause separately from a failure.
                if (!(th instanceof Errors.UserPaused)) {
                    DownloadCacheReporter.onCacheFail(this.task);
                } else {
                    DownloadCacheReporter.onCachePause(this.task);
                }
                Logger2.verbose("Download error " + this.mSid);
            }
        }

        @Override
        public void onComplete() {
            if (this.mSid == null) {
                this.mSid = UUID.randomUUID().toString();
            }
            // For the finish event the segmentUrl dimension carries "true" or "false", depending
            // on whether the info file exists.
            reportEvent("finish", "" + new File(this.task.getSavePath(), "info").exists(), null);
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("pvv_vid", this.task.videoid);
            hashMap.put("pvv_sid", this.task.showid);
            hashMap.put("isautocache", this.task.isPushDownload ? "1" : "0");
            AnalyticsTracker.utCustomEvent("Page_download_ahead_of_time", 19999, String.valueOf(currentTimeMillis), "", "", hashMap);
            DownloadCacheReporter.onCacheSuccess(this.task);
            ChildAppMonitorManager.getInstance().commitVideoDownload(this.mSid, this.task.taskId, this.task.title, this.task.videoid, this.task.showid, this.task.showname, "1", "", "", "");
            Logger2.verbose("Download complete " + this.mSid);
        }

        /**
         * Sends one videoDownload record and then the matching ykud_download record through the
         * scheduler's reportEvent.
         */
        private void reportEvent(String str, String str2, Throwable th) {
            String str3 = "";
            String message = th == null ? "" : th.getMessage();
            String segmentUrl;
            if (th != null && (th instanceof Errors.DownloadForbidden)) {
                // DownloadForbidden messages have the form "message|url". The part after the first
                // bar becomes the segment URL.
                String[] split = message.split("\\|", 2);
                message = split[0];
                segmentUrl = split.length > 1 ? split[1] : "";
            } else {
                segmentUrl = str2;
            }
            // finishTime serves as an event counter until completion: the event records its
            // current value and then increments it. A finish event records the fixed 1000000
            // instead.
            int i = str.equals("finish") ? 1000000 : (int) this.task.finishTime;
            this.task.finishTime++;
            Logger2.debug("Event: " + str + ", " + str2 + ", " + th);
            AppMonitor.Stat.commit("vpm", "videoDownload", DimensionValueSet.create().setValue("vid", this.task.videoid).setValue("tid", this.task.taskId).setValue("sid", this.mSid).setValue("type", str).setValue("segmentUrl", segmentUrl).setValue("savePath", this.task.getSavePath()).setValue("exception", th != null ? th.getClass().getSimpleName() : str3).setValue("exceptionMsg", message).setValue("format", definitionName(this.task.format)), MeasureValueSet.create().setValue("actionSeq", (double) i).setValue("duration", (double) (System.currentTimeMillis() - this.task.createTime)));
            TaskScheduler.this.reportEvent(this.task, th, str);
        }
    }

    // Records the id of the last finished video in the indicator file.
    private void markIndicator(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16620")) {
            ipChange.ipc$dispatch("16620", new Object[]{this, downloadInfo});
            return;
        }
        try (OutputStream outputStream = new FileOutputStream(this.indicatorFile)) {
            outputStream.write(downloadInfo.videoid.getBytes());
        } catch (Exception e) {
        }
    }

    void addInterceptor(TaskInterceptor taskInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16516")) {
            ipChange.ipc$dispatch("16516", new Object[]{this, taskInterceptor});
            return;
        }
        this.interceptors.add(taskInterceptor);
    }

    /**
     * Deleted tasks never reach the callback. With save set, lastUpdateTime is refreshed and the info
     * saved first. Finished tasks (state 1) update the indicator file and go to onFinish; all
     * other states go to onChanged. The task's lock keeps saves and callbacks for one task from
     * interleaving.
     */
    private void notifyState(DownloadInfo downloadInfo, boolean save) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16892")) {
            ipChange.ipc$dispatch("16892", new Object[]{this, downloadInfo, Boolean.valueOf(save)});
            return;
        }
        // Deleted tasks (state 4) are neither saved nor reported.
        if (downloadInfo.state == 4) {
            return;
        }
        try {
            synchronized (downloadInfo) {
                if (save) {
                    downloadInfo.lastUpdateTime = System.currentTimeMillis();
                    try {
                        DownloadFiles.saveInfo(downloadInfo);
                    } catch (Exception e) {
                    }
                }
                if (this.callback != null) {
                    if (downloadInfo.getState() == 1) {
                        markIndicator(downloadInfo);
                        this.callback.onFinish(downloadInfo);
                    } else {
                        this.callback.onChanged(downloadInfo);
                    }
                }
            }
        } catch (RemoteException e2) {
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public void setCallback(ICallback iCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16770")) {
            ipChange.ipc$dispatch("16770", new Object[]{this, iCallback});
            return;
        }
        this.callback = iCallback;
    }

    /**
     * The exception id is cleared first. Otherwise an id between 20000 and 30000 would still
     * exclude the task from scheduleNext later.
     */
    public void retryTask(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16778")) {
            ipChange.ipc$dispatch("16778", new Object[]{this, downloadInfo});
            return;
        }
        downloadInfo.setExceptionId(0);
        scheduleTask(downloadInfo);
    }

    /**
     * Moves every active task from the queue into pendingTasks and returns only those just moved,
     * not the ones that were already pending.
     */
    public List<DownloadInfo> getPendingTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16781")) {
            return (List) ipChange.ipc$dispatch("16781", new Object[]{this});
        }
        List<DownloadInfo> drainActive = this.queue.drainActive();
        this.pendingTasks.addAll(drainActive);
        return drainActive;
    }

    /**
     * Stops all active tasks, marks them state 5 and publishes them. It then empties pendingTasks
     * completely, including tasks that were already waiting.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16708")) {
            ipChange.ipc$dispatch("16708", new Object[]{this});
            return;
        }
        for (DownloadInfo downloadInfo : getPendingTasks()) {
            if (downloadInfo != null) {
                downloadInfo.setState(5);
                notifyState(downloadInfo, true);
            }
        }
        this.pendingTasks.clear();
    }

    /**
     * Only records the task in its show's unfinished set. scheduleTask calls it on both the
     * suspend and the start path.
     */
    private void pauseTask(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16792")) {
            ipChange.ipc$dispatch("16792", new Object[]{this, downloadInfo});
            return;
        }
        updateShowMap(downloadInfo, false);
    }

    /**
     * remove true removes the task (finished or failed), and false adds it (scheduled or suspended).
     * Tasks without a showid are not tracked. A missing set is created even for a removal.
     */
    private void updateShowMap(DownloadInfo downloadInfo, boolean remove) {
        Set<DownloadInfo> set;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16797")) {
            ipChange.ipc$dispatch("16797", new Object[]{this, downloadInfo, Boolean.valueOf(remove)});
            return;
        }
        // An existing set is updated in place. With an empty showid nothing happens.
        if (!TextUtils.isEmpty(downloadInfo.showid) && (set = this.showDownloads.get(downloadInfo.showid)) != null) {
            if (remove) {
                set.remove(downloadInfo);
            } else {
                set.add(downloadInfo);
            }
        } else if (!TextUtils.isEmpty(downloadInfo.showid)) {
            HashSet<DownloadInfo> hashSet = new HashSet<>();
            this.showDownloads.put(downloadInfo.showid, hashSet);
            set = hashSet;
            if (remove) {
                set.remove(downloadInfo);
            } else {
                set.add(downloadInfo);
            }
        }
    }

    /**
     * Returns true when no unfinished task of the show is tracked. Example: two episodes
     * scheduled; after the first finishes the set has 1 entry (false), after the second it is
     * empty (true). An empty showid always gives false.
     */
    boolean isFirstOfShow(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16615")) {
            return ((Boolean) ipChange.ipc$dispatch("16615", new Object[]{this, downloadInfo})).booleanValue();
        } else if (TextUtils.isEmpty(downloadInfo.showid)) {
            return false;
        } else {
            Set<DownloadInfo> set = this.showDownloads.get(downloadInfo.showid);
            if (set == null || set.size() == 0) {
                return true;
            }
            return false;
        }
    }

    public DownloadInfo addTask(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16784")) {
            return (DownloadInfo) ipChange.ipc$dispatch("16784", new Object[]{this, downloadInfo});
        }
        // Takes the task out of the queue through cancel with false. Whatever the queue returns is
        // parked as pending and returned, and null is passed through unchanged.
        DownloadInfo queryTask = queryTask(downloadInfo, false);
        if (queryTask != null) {
            this.pendingTasks.add(queryTask);
        }
        return queryTask;
    }

    public DownloadInfo queryTask(DownloadInfo downloadInfo, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16787")) {
            return (DownloadInfo) ipChange.ipc$dispatch("16787", new Object[]{this, downloadInfo, Boolean.valueOf(z)});
        }
        // Delegates to queue.cancel. The flag is passed through as is.
        return this.queue.cancel(downloadInfo, z);
    }

    /**
     * Prefetches segment info on the shared executor for a task that could not get a slot, so it
     * can start faster later. The info is saved only when it was missing and the fetch succeeded.
     */
    void checkSegments(final DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16695")) {
            ipChange.ipc$dispatch("16695", new Object[]{this, downloadInfo});
            return;
        }
        this.executor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19532")) {
                    ipChange.ipc$dispatch("19532", new Object[]{this});
                    return;
                }
                try {
                    if ((downloadInfo.segInfos == null || downloadInfo.segInfos.size() == 0) && DownloadUtils.getDownloadData(downloadInfo, 3)) {
                        DownloadFiles.saveInfo(downloadInfo);
                    }
                } catch (Exception e) {
                    // A forbidden download is reported only within 10 minutes (600000 ms) of task
                    // creation. Any other failure clears the exception id.
                    if (e instanceof Errors.DownloadForbidden) {
                        if (System.currentTimeMillis() - downloadInfo.createTime < 600000) {
                            ExceptionReporter.reportException("download/ups", 2, e);
                        }
                    } else {
                        downloadInfo.setExceptionId(0);
                    }
                }
            }
        });
    }

    public void scheduleTask(final DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16712")) {
            ipChange.ipc$dispatch("16712", new Object[]{this, downloadInfo});
            return;
        }
        Logger2.verbose("Schedule task vid=" + downloadInfo.videoid + ", state=" + downloadInfo.state + ", pending=" + this.pendingTasks.size());
        // State 5 marks the task as waiting while it is checked. It stays 5 if no slot is free.
        downloadInfo.setState(5);
        // The first interceptor that refuses suspends the task. It is parked, tracked in its show
        // and published, and later interceptors are not asked.
        for (TaskInterceptor next : this.interceptors) {
            if (!next.canStart(downloadInfo)) {
                Logger2.debug("Suspend task vid=" + downloadInfo.videoid + " due to false evaluation of " + next);
                downloadInfo.setState(2);
                downloadInfo.setExceptionId(next.exceptionId());
                this.pendingTasks.add(downloadInfo);
                pauseTask(downloadInfo);
                notifyState(downloadInfo, true);
                return;
            }
        }
        pauseTask(downloadInfo);
        // If no slot is free, the task waits in pendingTasks and its segment info is fetched in
        // the background meanwhile.
        if (!this.queue.tryAcquire(downloadInfo)) {
            this.pendingTasks.add(downloadInfo);
            checkSegments(downloadInfo);
        } else {
            // With a slot taken: the disk-full broadcast may fire again, Wi-Fi is kept awake, and
            // the task is removed from pending and marked running.
            this.cleanPushSent = false;
            DownloadCacheReporter.onCacheBegin(downloadInfo);
            acquireWifiLock();
            this.pendingTasks.remove(downloadInfo);
            downloadInfo.startTime = System.currentTimeMillis();
            Logger2.debug("Task started, " + this.pendingTasks.size() + " waiting.");
            downloadInfo.setState(0);
            // startSegments runs inside the queue for this task, so resolving the URLs does not
            // block the caller.
            this.queue.executeFor(downloadInfo, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20765")) {
                        ipChange.ipc$dispatch("20765", new Object[]{this});
                        return;
                    }
                    try {
                        TaskScheduler.this.startSegments(downloadInfo);
                    } catch (Errors.UnableToFetchVideoInfo e) {
                        // A malformed info with a stored ccode gets one retry: the ccode is
                        // replaced with the one from IAppConfig and segments start again. A second
                        // failure falls through to the code below.
                        if ((e instanceof Errors.MalformedVideoInfo) && DownloadStore.getString(downloadInfo.videoid + ".ccode") != null) {
                            try {
                                DownloadStore.setString(downloadInfo.videoid + ".ccode", ServiceManager.getService(IAppConfig.class).getDownloadCCode());
                                TaskScheduler.this.startSegments(downloadInfo);
                                return;
                            } catch (Exception e2) {
                            }
                        }
                        // On failure the task leaves the queue and is marked state 2. addTask
                        // parks it in pendingTasks, but the remove two lines later takes it out
                        // again, so scheduleNext will not pick it up.
                        TaskScheduler.this.addTask(downloadInfo);
                        downloadInfo.setState(2);
                        TaskScheduler.this.reportError(downloadInfo, e);
                        TaskScheduler.this.pendingTasks.remove(downloadInfo);
                        TaskScheduler.this.updateShowMap(downloadInfo, true);
                        TaskScheduler.this.notifyState(downloadInfo, true);
                        // Only a forbidden download frees its slot for the next pending task here.
                        // The report is limited to tasks under 10 minutes old.
                        if (e instanceof Errors.DownloadForbidden) {
                            TaskScheduler.this.scheduleNext();
                            if (System.currentTimeMillis() - downloadInfo.createTime < 600000) {
                                ExceptionReporter.reportException("download/ups", 2, e);
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            });
        }
        // Publishes the resulting state: 0 when started, 5 when waiting. The suspend path returned
        // earlier after its own publish.
        notifyState(downloadInfo, true);
    }

    private boolean isUrlValid(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16990")) {
            return ((Boolean) ipChange.ipc$dispatch("16990", new Object[]{this, downloadInfo})).booleanValue();
        }
        try {
            // Checks the first segment URL against NetworkPolicy's CDN host. Missing segments or a
            // null URL count as false through the exception.
            return NetworkPolicy.isCdnHost(downloadInfo.segInfos.get(0).url);
        } catch (Exception e) {
            return false;
        }
    }

    private void startSegments(DownloadInfo downloadInfo) throws Errors.UnableToFetchVideoInfo, Errors.UnableToCreateFile, Errors.UnableToWriteFile {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16716")) {
            ipChange.ipc$dispatch("16716", new Object[]{this, downloadInfo});
            return;
        }
        SegmentDownloadTask.SegmentUrlResolver createUrlResolver = createUrlResolver(downloadInfo);
        boolean isUrlValid = isUrlValid(downloadInfo);
        boolean isWifi = NetworkPolicy.isWifi();
        // Re-resolve when the info is incomplete or the cached URL does not fit the current network.
        if (downloadInfo.segInfos == null || downloadInfo.segsSeconds == null || isWifi && isUrlValid || !isWifi && !isUrlValid) {
            // Forces a refetch through segment 1. Off Wi-Fi, the host of the new first URL is
            // recorded as the CDN host, which the next isUrlValid call compares against.
            createUrlResolver.resolve(downloadInfo.videoid, 1, true);
            if (downloadInfo.segInfos.size() > 0 && !isWifi) {
                NetworkPolicy.setCdnHost(downloadInfo.segInfos.get(0).url);
            }
        }
        downloadInfo.setState(0);
        notifyState(downloadInfo, true);
        DownloadUtils.makeM3U8File(downloadInfo);
        // One listener serves all segments of this run, so progress, errorHandled and the speed
        // meter are per task run, not per segment.
        StatsDownloadListener statsDownloadListener = new StatsDownloadListener(this.mContext, downloadInfo);
        for (DownloadInfo.SegInfo segInfo : downloadInfo.segInfos) {
            File file = new File(downloadInfo.getSavePath(), "" + segInfo.id);
            // Segments already complete on disk and ad segments are not queued again.
            if (!file.exists() && !segInfo.isAd) {
                // Assets are prepared once, when segment 2 is reached, or for the only segment of
                // a single-segment video.
                if (segInfo.id == 2 || downloadInfo.segInfos.size() == 1) {
                    prepareAssets(downloadInfo);
                }
                this.queue.executeFor(downloadInfo, new SegmentDownloadTask(file, downloadInfo, segInfo, createUrlResolver, statsDownloadListener));
            }
        }
    }

    private void prepareAssets(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16552")) {
            ipChange.ipc$dispatch("16552", new Object[]{this, downloadInfo});
            return;
        }
        // Thumbnails are queued before the preview and ad downloads on the single executor, so
        // they are fetched first. An IOException stops the remaining steps.
        try {
            downloadThumbnails(downloadInfo);
            reserveSpace(downloadInfo);
            downloadPreviews(downloadInfo);
            downloadAdVideos(downloadInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each ad VID listed under BFVAL that has no file yet, it finds the BFSTREAM entry with
     * the task's format and queues an encrypted download of its first segment's cdn_url. Any
     * error, such as a VID missing from BFSTREAM, stops all remaining ads.
     */
    private void downloadAdVideos(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16580")) {
            ipChange.ipc$dispatch("16580", new Object[]{this, downloadInfo});
            return;
        }
        try {
            if (downloadInfo.ad == null) {
                return;
            }
            JSONObject streams = downloadInfo.ad.optJSONObject("BFSTREAM");
            JSONArray values = downloadInfo.ad.optJSONArray("BFVAL");
            if (values != null && values.length() > 0 && downloadInfo.points != null) {
                for (int i = 0; i < values.length(); i++) {
                    String vid = values.getJSONObject(i).optString("VID");
                    File file = new File(downloadInfo.getSavePath(), vid);
                    if (!file.exists()) {
                        JSONArray streamArray = streams.optJSONObject(vid).optJSONArray("stream");
                        for (int i2 = 0; i2 < streamArray.length(); i2++) {
                            JSONObject stream = streamArray.getJSONObject(i2);
                            // The stream_type defaults to flv. Only the first matching stream is
                            // used.
                            if (DownloadUtils.getFormatByStreamType(stream.optString("stream_type", "flv")) == downloadInfo.format) {
                                this.executor.execute(new EncryptedFileDownload(stream.optJSONArray("segs").getJSONObject(0).optString("cdn_url"), file));
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void downloadThumbnails(final DownloadInfo downloadInfo) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16561")) {
            ipChange.ipc$dispatch("16561", new Object[]{this, downloadInfo});
            return;
        }
        // The main thumbnail is 1.png. Its completion sets isVideoThumbDownloadFinished and
        // broadcasts an update.
        if (downloadInfo.imgUrl != null && !new File(downloadInfo.getSavePath(), "1.png").exists()) {
            this.executor.execute(new FileDownloadRequest(downloadInfo.imgUrl, new File(downloadInfo.getSavePath(), "1.png"), new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19519")) {
                        ipChange.ipc$dispatch("19519", new Object[]{this});
                        return;
                    }
                    downloadInfo.isVideoThumbDownloadFinished = true;
                    DownloadBroadcaster.getInstance().notifyThumbnailComplete();
                    Logger2.debug("thumbnail ready: " + downloadInfo.imgUrl);
                }
            }));
        }
        if (downloadInfo.showVThumb != null && !new File(downloadInfo.getSavePath(), "2.png").exists()) {
            this.executor.execute(new FileDownloadRequest(downloadInfo.showVThumb, new File(downloadInfo.getSavePath(), "2.png"), null));
        }
        // Video tasks use 3.png and audio tasks use 4.png. Because isAudio makes these two
        // branches exclusive, the early returns only end the method.
        if (!downloadInfo.isAudio && downloadInfo.getShowHThumbUrl() != null) {
            if (new File(downloadInfo.getSavePath(), "3.png").exists()) {
                return;
            }
            this.executor.execute(new FileDownloadRequest(downloadInfo.getShowHThumbUrl(), new File(downloadInfo.getSavePath(), "3.png"), null));
        }
        if (downloadInfo.isAudio && downloadInfo.showW1H1ThumbUrl != null) {
            if (new File(downloadInfo.getSavePath(), "4.png").exists()) {
                return;
            }
            this.executor.execute(new FileDownloadRequest(downloadInfo.showW1H1ThumbUrl, new File(downloadInfo.getSavePath(), "4.png"), null));
        }
    }

    private void downloadPreviews(final DownloadInfo downloadInfo) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16554")) {
            ipChange.ipc$dispatch("16554", new Object[]{this, downloadInfo});
            return;
        }
        // Each preview image is saved under thumb/ by the last path part of its URL. Images
        // already on disk count toward the total at once.
        Preview parsePreview = DownloadUtils.parsePreview(downloadInfo.preview);
        if (parsePreview != null && parsePreview.thumb != null && parsePreview.thumb.length > 0) {
            final String[] strArr = parsePreview.thumb;
            final AtomicInteger atomicInteger = new AtomicInteger(0);
            for (final String str : strArr) {
                if (str != null && !str.isEmpty()) {
                    if (new File(downloadInfo.getSavePath(), "thumb/" + new File(str).getName()).exists()) {
                        atomicInteger.incrementAndGet();
                    } else {
                        this.executor.execute(new FileDownloadRequest(str, new File(downloadInfo.getSavePath(), "thumb/" + new File(str).getName()), new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "19448")) {
                                    ipChange.ipc$dispatch("19448", new Object[]{this});
                                    return;
                                }
                                Logger2.debug("preview thumbnail ready: " + str);
                                // The AtomicInteger counts completions from the executor thread
                                // and the existing files together. The flag is set by the callback
                                // whose increment reaches the array length.
                                if (atomicInteger.incrementAndGet() == strArr.length) {
                                    downloadInfo.isPreviewDownloadFinished = true;
                                }
                            }
                        }));
                    }
                }
            }
        }
    }

    void copyInfoFile(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16517")) {
            ipChange.ipc$dispatch("16517", new Object[]{this, downloadInfo});
            return;
        }
        try (FileChannel channel = new FileInputStream(new File(downloadInfo.getSavePath(), "info")).getChannel();
             FileChannel channel2 = new FileOutputStream(new File(downloadInfo.getSavePath(), "info.dat")).getChannel()) {
            // Copies info to info.dat in one channel transfer. A missing info file or a copy error
            // is ignored.
            channel2.transferFrom(channel, 0, channel.size());
        } catch (Exception e) {
        }
    }

    private SegmentDownloadTask.SegmentUrlResolver createUrlResolver(final DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16546")) {
            return (SegmentDownloadTask.SegmentUrlResolver) ipChange.ipc$dispatch("16546", new Object[]{this, downloadInfo});
        }
        // The resolver is shared by every segment of one run, so info fetched for one segment
        // serves the others.
        return new SegmentDownloadTask.SegmentUrlResolver() {
            private static transient IpChange $ipChange;
            DownloadInfo task = downloadInfo;

            // forceRefresh forces a refetch; otherwise info is fetched only when segInfos is missing. A
            // successful fetch is saved and copied, and a save failure is rethrown as
            // UnableToFetchVideoInfo. If segInfos is still null afterwards, the message carries
            // the exception id left by the fetch.
            void prepareInfo(boolean forceRefresh) throws Errors.UnableToFetchVideoInfo {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19683")) {
                    ipChange.ipc$dispatch("19683", new Object[]{this, Boolean.valueOf(forceRefresh)});
                    return;
                }
                // Clears the exception id before fetching, so a failure message reports only the
                // id set by this fetch.
                if (forceRefresh || this.task.segInfos == null) {
                    this.task.setExceptionId(0);
                    if (DownloadUtils.getDownloadData(this.task, 2)) {
                        try {
                            DownloadFiles.saveInfo(this.task);
                            TaskScheduler.this.copyInfoFile(this.task);
                        } catch (Exception e) {
                            throw new Errors.UnableToFetchVideoInfo(e);
                        }
                    }
                }
                if (this.task.segInfos == null) {
                    throw new Errors.UnableToFetchVideoInfo(String.valueOf(this.task.getExceptionId()));
                }
            }

            @Override
            public String resolve(String vid, int segmentId, boolean forceRefresh) throws Errors.UnableToFetchVideoInfo {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19690")) {
                    return (String) ipChange.ipc$dispatch("19690", new Object[]{this, vid, Integer.valueOf(segmentId), Boolean.valueOf(forceRefresh)});
                }
                // The three-argument form always resolves without turbo.
                return resolve(vid, segmentId, forceRefresh, false);
            }

            @Override
            public synchronized String resolve(String vid, int segmentId, boolean forceRefresh, boolean turbo) throws Errors.UnableToFetchVideoInfo {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19698")) {
                    return (String) ipChange.ipc$dispatch("19698", new Object[]{this, vid, Integer.valueOf(segmentId), Boolean.valueOf(forceRefresh), Boolean.valueOf(turbo)});
                }
                prepareInfo(forceRefresh);
                // Segment ids are compared against the list size as if numbered from 1. Example: 3
                // segments and id 4 fail here, while id 3 passes and is looked up below.
                if (this.task.segInfos.size() < segmentId) {
                    throw new Errors.MismatchedVideoInfo(String.format("SegID: %d is larger than segments.length=%d, wtf???", Integer.valueOf(segmentId), Integer.valueOf(this.task.segInfos.size())));
                }
                for (DownloadInfo.SegInfo segInfo : this.task.segInfos) {
                    if (segInfo.id == segmentId) {
                        if (!TextUtils.isEmpty(segInfo.url)) {
                            return segInfo.url;
                        }
                        // An empty URL triggers one forced refetch. If it is still empty,
                        // MalformedVideoInfo is thrown, which scheduleTask handles with a ccode
                        // refresh. The recursion stops after one level because the second call has
                        // forceRefresh true.
                        if (forceRefresh) {
                            throw new Errors.MalformedVideoInfo("URL empty");
                        }
                        return resolve(vid, segmentId, true);
                    }
                }
                // An id within range but absent from the list also counts as a mismatch, which
                // makes onException wipe the task and restart it.
                throw new Errors.MismatchedVideoInfo(String.format("Cannot find segInfo with id = %d", Integer.valueOf(segmentId)));
            }
        };
    }

    public boolean isStorageReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16611")) {
            return ((Boolean) ipChange.ipc$dispatch("16611", new Object[]{this})).booleanValue();
        }
        // Returns the queue's busy flag.
        return this.queue.isBusy();
    }

    /**
     * Starts at most one pending task per call, holding the scheduler's lock and then the set's
     * lock. The Wi-Fi lock is released only when nothing is pending.
     */
    private synchronized void scheduleNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16723")) {
            ipChange.ipc$dispatch("16723", new Object[]{this});
            return;
        }
        Logger2.debug("Pending videos " + this.pendingTasks.size());
        if (this.pendingTasks.size() > 0) {
            synchronized (this.pendingTasks) {
                // The size is checked again under the set's lock, because another thread may have
                // emptied it after the first check.
                if (this.pendingTasks.size() == 0) {
                    return;
                }
                List<DownloadInfo> arrayList = new ArrayList<>(this.pendingTasks);
                try {
                    // If sorting fails, the tasks are tried in the set's own order.
                    Collections.sort(arrayList, new DownloadInfoComparator());
                } catch (Exception e) {
                }
                for (DownloadInfo downloadInfo : arrayList) {
                    // Skips finished (state 1) and state 3 tasks, tasks with 3 or more retries,
                    // and exception ids strictly between 20000 and 30000. Example: id 20500 is
                    // skipped, while 30000 (disk full) and 10000 stay eligible.
                    if (downloadInfo.state != 1 && downloadInfo.state != 3 && downloadInfo.retry < 3 && (downloadInfo.getExceptionId() <= 20000 || downloadInfo.getExceptionId() >= 30000)) {
                        this.pendingTasks.remove(downloadInfo);
                        scheduleTask(downloadInfo);
                        break;
                    }
                }
                // When pending tasks exist but none qualifies, the method returns here and the
                // Wi-Fi lock stays held.
                return;
            }
        }
        releaseWifiLock();
    }

    public void cleanup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16538")) {
            ipChange.ipc$dispatch("16538", new Object[]{this});
            return;
        }
        releaseWifiLock();
    }

    private void acquireWifiLock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16515")) {
            ipChange.ipc$dispatch("16515", new Object[]{this});
            return;
        }
        // Locks the class, so acquire and release never interleave across instances. A lock
        // already created is not acquired again.
        synchronized (TaskScheduler.class) {
            if (this.wifiLock == null) {
                try {
                    // Mode 3 is WifiManager.WIFI_MODE_FULL_HIGH_PERF. Without reference counting,
                    // one release frees the lock however often it was acquired.
                    this.wifiLock = ((WifiManager) this.mContext.getSystemService("wifi")).createWifiLock(3, getClass().getSimpleName());
                    this.wifiLock.setReferenceCounted(false);
                    this.wifiLock.acquire();
                    Logger2.debug("WiFi lock acquired. screen should on=" + DownloadSettings.getBoolean("screen.awake.enabled", false));
                } catch (Exception e) {
                }
            }
        }
    }

    private void releaseWifiLock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16699")) {
            ipChange.ipc$dispatch("16699", new Object[]{this});
            return;
        }
        synchronized (TaskScheduler.class) {
            // Releases only a held lock and then drops it, so the next acquireWifiLock creates a
            // fresh one.
            if (this.wifiLock != null && this.wifiLock.isHeld()) {
                try {
                    this.wifiLock.setReferenceCounted(false);
                    this.wifiLock.release();
                    this.wifiLock = null;
                    Logger2.debug("Wifi lock released. screen should turn off");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Maps a failure to the numeric error code sent in ykud_download records, and null to 0.
     * Example: a DownloadForbidden message "5|url" gives 130000 − 5 = 129995, and an unparsable
     * one gives 140000.
     */
    private int errorCode(Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16542")) {
            return ((Integer) ipChange.ipc$dispatch("16542", new Object[]{this, th})).intValue();
        }
        if (th == null) {
            return 0;
        }
        if (th instanceof Errors.DownloadForbidden) {
            int intValue;
            try {
                intValue = Integer.valueOf(th.getMessage().split("\\|")[0]).intValue();
            } catch (Exception e) {
                return 140000;
            }
            return 130000 - intValue;
        }
        if (th instanceof Errors.UnableToFetchVideoInfo) {
            Throwable cause = th.getCause();
            if (cause == null) {
                return 140000;
            }
            // A lookup failure counts as a server-side problem only when a test lookup still
            // succeeds. Otherwise it is reported as a local network problem.
            if (cause instanceof UnknownHostException) {
                return isInternetReachable() ? 111003 : 340003;
            }
            if (cause instanceof SocketTimeoutException) {
                return 111001;
            }
            if (cause instanceof ConnectException) {
                return 111004;
            }
        }
        if (th instanceof Errors.NetworkUnreachable) {
            Throwable cause2 = th.getCause();
            if (cause2 == null) {
                return 240000;
            }
            if (cause2 instanceof UnknownHostException) {
                return isInternetReachable() ? 211003 : 340005;
            }
            if (cause2 instanceof SocketTimeoutException) {
                return 211001;
            }
            if ((cause2 instanceof ConnectException) || (cause2 instanceof NoRouteToHostException)) {
                return 211004;
            }
            return 211005;
        }
        if (th instanceof Errors.UnableToReadSocket) {
            return 211001;
        }
        if (th instanceof Errors.UnacceptedResponseCode) {
            int intValue;
            try {
                intValue = Integer.valueOf(th.getMessage()).intValue();
            } catch (Exception e2) {
                return 220600;
            }
            // The HTTP status is added to 220000, so 404 gives 220404. A message that cannot be
            // parsed gives 220600.
            return intValue + 220000;
        }
        if (th instanceof Errors.MismatchedFileSize) {
            return 240001;
        }
        if (th instanceof Errors.MismatchedFileMD52) {
            return 240002;
        }
        if (th instanceof Errors.DiskFullException) {
            return 340001;
        }
        if ((th instanceof Errors.UnableToCreateFile) || (th instanceof Errors.UnableToWriteFile) || (th instanceof Errors.UnableToRenameFile)) {
            return 240005;
        }
        if (th instanceof Errors.NoNetwork) {
            return 340002;
        }
        return 400000;
    }

    private boolean isInternetReachable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16549")) {
            return ((Boolean) ipChange.ipc$dispatch("16549", new Object[]{this})).booleanValue();
        }
        try {
            // A blocking DNS lookup of a fixed host. Any resolved address counts as reachable, and
            // an error counts as not reachable.
            InetAddress[] allByName = InetAddress.getAllByName("taobao.com");
            if (allByName == null || allByName.length <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isStartedToday(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16535")) {
            return ((Boolean) ipChange.ipc$dispatch("16535", new Object[]{this, downloadInfo})).booleanValue();
        } else if (downloadInfo.startTime / 86400000 != System.currentTimeMillis() / 86400000) {
            return false;
        } else {
            return true;
        }
    }

    void markDeleted(DownloadInfo downloadInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16703")) {
            ipChange.ipc$dispatch("16703", new Object[]{this, downloadInfo});
            return;
        }
        // State 4 stops further notifyState callbacks and notifications for the task.
        downloadInfo.setState(4);
        this.pendingTasks.remove(downloadInfo);
        updateShowMap(downloadInfo, true);
        DownloadCacheReporter.onCacheDelete(downloadInfo);
        Logger2.debug("Event: error, deleted, today=" + isStartedToday(downloadInfo));
        // A deletion is tagged normal when the task started today (UTC) and cold otherwise, with
        // the fixed actionSeq 1000000.
        AppMonitor.Stat.commit("vpm", "videoDownload", DimensionValueSet.create().setValue("vid", downloadInfo.videoid).setValue("tid", downloadInfo.taskId).setValue("sid", "").setValue("type", "error").setValue("segmentUrl", "").setValue("savePath", downloadInfo.getSavePath()).setValue("errorId", "" + downloadInfo.getExceptionId()).setValue("deleteType", isStartedToday(downloadInfo) ? "normal" : "cold").setValue("exception", new Errors.UserDeleted().getClass().getSimpleName()).setValue("format", "" + downloadInfo.format), MeasureValueSet.create().setValue("actionSeq", 1000000.0d));
        reportEvent(downloadInfo, new Errors.UserDeleted(), "error");
    }

    void reportEvent(DownloadInfo downloadInfo, Throwable th, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16874")) {
            ipChange.ipc$dispatch("16874", new Object[]{this, downloadInfo, th, str});
            return;
        }
        // A taskId of the form "id#source" supplies the cacheSource. Without a '#' it is reported
        // as N/A.
        String[] split = downloadInfo.taskId.split("#", 2);
        // Picks the state label. A begin event after earlier events (finishTime above 1) is a
        // RESTART; error events become REMOVED, PAUSE or ERROR by type; anything else is START.
        String str2 = str.equals("begin") && downloadInfo.finishTime > 1 ? "RESTART" : str.equals("finish") ? "FINISH" : str.equals("error") && (th instanceof Errors.UserDeleted) ? "REMOVED" : str.equals("error") && (th instanceof Errors.UserPaused) ? "PAUSE" : str.equals("error") ? "ERROR" : "START";
        AppMonitor.Stat.commit("vpm", "ykud_download", DimensionValueSet.create().setValue("vid", downloadInfo.videoid).setValue("taskId", downloadInfo.taskId).setValue("definition", DownloadUtils.getFormatName(downloadInfo.format)).setValue("state", str2).setValue("errorCode", "" + errorCode(th)).setValue("isLogin", SdkServiceLocator.isLogin() ? "true" : "false").setValue("memberType", VipStatusUtil.isVip() ? "100006" : "0").setValue("ts", System.currentTimeMillis() + "").setValue("cacheSource", split.length == 2 ? split[1] : "N/A").setValue("exception", th + ""), MeasureValueSet.create().setValue("actionSequence", (double) downloadInfo.finishTime).setValue("fileSize", (double) downloadInfo.size));
    }

    void reportError(DownloadInfo downloadInfo, Exception exc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16983")) {
            ipChange.ipc$dispatch("16983", new Object[]{this, downloadInfo, exc});
            return;
        }
        // Used for failures before any listener exists, so it reports with an empty session id.
        DownloadCacheReporter.onCacheFail(downloadInfo);
        String message = exc.getMessage();
        String str = "";
        if (exc instanceof Errors.DownloadForbidden) {
            String[] split = message.split("\\|", 2);
            message = split[0];
            if (split.length > 1) {
                str = split[1];
            }
        }
        // The post-increment records the current counter value and then advances it, so the next
        // event gets the following sequence number.
        AppMonitor.Stat.commit("vpm", "videoDownload", DimensionValueSet.create().setValue("vid", downloadInfo.videoid).setValue("tid", downloadInfo.taskId).setValue("sid", "").setValue("type", "error").setValue("segmentUrl", str).setValue("savePath", downloadInfo.getSavePath()).setValue("errorId", "" + downloadInfo.getExceptionId()).setValue("exception", exc.getClass().getSimpleName()).setValue("exceptionMsg", message).setValue("format", "" + downloadInfo.format), MeasureValueSet.create().setValue("actionSeq", (double) downloadInfo.finishTime++));
        reportEvent(downloadInfo, exc, "error");
    }

    public void startWithCount(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16886")) {
            ipChange.ipc$dispatch("16886", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Turning on the VIP mode, or repeating the current size, grows the queue and calls
        // scheduleNext i − 1 times. Example: i = 3 starts up to two more pending tasks. A new size
        // while VIP is on goes through resetConcurrency.
        if (!this.vipMode || i == this.queue.count()) {
            this.vipMode = true;
            this.queue.ensureSize(i);
            this.queue.enableVipMode();
            for (int i2 = 1; i2 < i; i2++) {
                scheduleNext();
            }
            return;
        }
        resetConcurrency(i);
    }

    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16883")) {
            ipChange.ipc$dispatch("16883", new Object[]{this});
            return;
        }
        // Zero concurrency turns VIP mode off and restarts only the oldest active task.
        resetConcurrency(0);
    }

    public void resetConcurrency(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16774")) {
            ipChange.ipc$dispatch("16774", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.vipMode = i > 0;
        if (!this.vipMode) {
            this.queue.disableVipMode();
        }
        // Active tasks are stopped and queued as pending, oldest start time first, so the oldest
        // keep their slots after the resize.
        List<DownloadInfo> drainActive = this.queue.drainActive();
        Collections.sort(drainActive, new Comparator<DownloadInfo>() {
            private static transient IpChange $ipChange;

            @Override
            public int compare(DownloadInfo downloadInfo, DownloadInfo downloadInfo2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19526")) {
                    return ((Integer) ipChange.ipc$dispatch("19526", new Object[]{this, downloadInfo, downloadInfo2})).intValue();
                }
                return Long.compare(downloadInfo.startTime, downloadInfo2.startTime);
            }
        });
        this.pendingTasks.addAll(drainActive);
        this.queue.shutdownNext();
        this.queue.ensureSize(i);
        if (this.vipMode) {
            this.queue.enableVipMode();
        }
        // The first i drained tasks are rescheduled, and the rest are only published. Example: i =
        // 2 with three active tasks reschedules two and publishes the third.
        for (int i2 = 0; i2 < drainActive.size(); i2++) {
            DownloadInfo downloadInfo = drainActive.get(i2);
            if (i2 < i) {
                Logger2.debug("Re-schedule stopped task " + downloadInfo.title);
                scheduleTask(downloadInfo);
            } else {
                notifyState(downloadInfo, true);
            }
        }
        // Outside VIP mode the oldest drained task is scheduled again.
        if (!this.vipMode && drainActive.size() > 0) {
            scheduleTask(drainActive.get(0));
        }
        // Free slots are filled from pending. Example: i = 3 with one active task calls
        // scheduleNext twice, and a negative difference runs no iterations.
        for (int i3 = 0; i3 < i - drainActive.size(); i3++) {
            scheduleNext();
        }
    }

    private void reserveSpace(DownloadInfo downloadInfo) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16556")) {
            ipChange.ipc$dispatch("16556", new Object[]{this, downloadInfo});
        }
    }

    static {
        // Starts with an empty header info, whose zero header_len makes the first listener load
        // the real values.
        headerInfo = new EncryptHeaderInfo();
    }
}
