/*
 * Downloads a batch of resource items one at a time on a dedicated handler thread. It retries
 * failed items and pauses when the network or the allowed media types rule out the item at the
 * head of the list. Callers add tasks and then call startSession, which counts the batch, starts
 * the thread, the request queue and network listening, and posts a start event. After that, task
 * results, network changes and permission changes all arrive as handler messages, so
 * tryDownloadNext and onTaskFinished2 run in order on that one thread. The session ends itself
 * once the pending list is empty and reports the total and failed counts to the callback.
 */
package com.alimm.xadsdk.business.splashad.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.connectivity.NetworkStateObserver;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.downloader.api.QueueConfig;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.api.RequestQueue;
import com.taobao.downloader.inner.IRetryPolicy;

import java.util.LinkedList;
import java.util.List;

/**
 * 资源下载会话类，一个会话包含多个任务，可以认为是一个批量的任务集合。
 * 1.会话下载，对所有任务逐个下载，在下载失败的时候，会尝试重试；
 * 2.在失败重试的时候，会根据网络状况判断，下载是否可行（例如mobile网络下不能下载wifi网络的资源）；
 * 3.会话支持设置允许下载图片、视频类型；
 */
public class RsDownloadSession implements NetworkStateObserver.NetworkChangeListener, RsDownloadTask.OnDownloadFinishedListener {

    private static final String TAG = "RsDownloadSession";

    /**
     * 消息：会话开始
     */
    private final static int EVENT_SESSION_STARTED = 0;
    /**
     * 消息：任务完成
     */
    private final static int EVENT_TASK_FINISHED = 1;
    /**
     * 消息：允许下载
     */
    private final static int EVENT_DOWNLOAD_ALLOWED = 2;
    /**
     * 消息：网络可用
     */
    private final static int EVENT_NETWORK_AVAILABLE = 4;
    /**
     * 消息：全部任务完成
     */
    private final static int EVENT_ALL_TASKS_COMPLETED = 5;

    private String cachePath;
    private final Object mLock =  new Object();
    /**
     * Tasks not yet finished. The head is the next to start, and it stays at the head across
     * retries until onTaskFinished2 removes it.
     */
    private List<RsDownloadTask> pendingTasks = new LinkedList<>();
    /**
     * Tasks that ended with a counted failure. They are only ever added, never removed.
     */
    private List<RsDownloadTask> failedTasks = new LinkedList<>();
    /**
     * The task whose request is in flight. While it is non-null, tryDownloadNext starts nothing,
     * and only onTaskFinished2 clears it.
     */
    private RsDownloadTask currentTask;
    private SessionCallback sessionCallback;
    /**
     * Fixed in startSession from the pending size, so tasks added later are not part of the total
     * reported to the callback.
     */
    private int totalTaskCount;
    private int failedTaskCount;
    /**
     * Volatile because setDownloadAllowed can write these off the handler thread while
     * isDownloadBlocked reads them on it.
     */
    private volatile boolean imageDownloadAllowed = true;
    private volatile boolean videoDownloadAllowed = true;
    // -1 表示无网络，0 表示移动网络
    private int networkType = -1;
    /**
     * Shared by every task built with the default downloader type. endSession stops it and sets it
     * to null.
     */
    private RequestQueue requestQueue;
    /**
     * Set to true only on the handler thread by markSessionStarted, not by startSession itself.
     * Network and permission events that arrive before the start event are therefore not acted on.
     */
    private volatile boolean sessionStarted = false;
    private long sessionStartTime;
    /**
     * 已完成的任务数目；
     */
    private int completedTaskCount;
    /**
     * Created in startSession and cleared in endSession. endSession and markSessionStarted use its
     * null state to tell whether the session is live.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private int sessionType;
    private Context mContext;
    /**
     * A value of 1 makes addTask build RsXcdnDownloadTask; any other value builds RsDownloadTask
     * on the shared queue.
     */
    private int mCacheDownloaderType;

    /**
     * Called from endSession with the task count fixed at start and the failure count. The session
     * drops the callback after calling it, so it fires at most once.
     */
    public interface SessionCallback {
        void onFinished(int totalCount, int failedCount);
    }

    /**
     * The queue is built here but only starts in startSession. Its retry policy is created with a
     * count of three, which is separate from the task's own five-round limit.
     */
    public RsDownloadSession(Context context, int RsType, String cachePath, int cacheDownloaderType) {
        this.sessionStarted = false;
        this.cachePath = cachePath;
        this.sessionType = RsType;
        requestQueue = new RequestQueue(
                context, new QueueConfig.Build()
                .setCachePath(cachePath)
                .setAutoResumeLimitReq(true)
                .setRetryPolicy(new RsDownloadRetryPolicy(3))
                .build()
        );
        mContext = context;
        mCacheDownloaderType = cacheDownloaderType;
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "RsDownloadSession: mCachePath = " + this.cachePath + ", mSessionType = " + sessionType);
        }
    }

    /**
     * Retry policy handed to the request queue. It only stores the retry count it is built with.
     */
    static class RsDownloadRetryPolicy implements IRetryPolicy {

        private int mRetryTimes;

        RsDownloadRetryPolicy(int retryTimes) {
            mRetryTimes = retryTimes;
        }
    }


    /**
     * Handles every session event on the HandlerThread's looper, so task results, network changes
     * and permission changes are processed one at a time and never overlap.
     */
    class RsDownloadHandler extends Handler {

        RsDownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            int event = msg.what;
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "handleMessage: event = " + eventName(event));
            }
            switch (event) {
                case EVENT_TASK_FINISHED:
                    // arg1 carries the result code and obj carries the task, as packed by
                    // onDownloadTaskFinished.
                    onTaskFinished2(msg.arg1, (RsDownloadTask) msg.obj);
                    break;
                case EVENT_DOWNLOAD_ALLOWED:
                    onDownloadAllowed();
                    break;
                case EVENT_NETWORK_AVAILABLE:
                    onNetworkAvailable();
                    break;
                case EVENT_ALL_TASKS_COMPLETED:
                    onAllTasksCompleted();
                    break;
                case EVENT_SESSION_STARTED:
                    markSessionStarted();
                    break;
                default:
                    LogUtils.d(TAG, "handleMessage should never be here: event = " + event);
            }
        }
    }

    /**
     * Turns an event code into its constant name for logs. An unknown code comes back as its
     * number.
     */
    private static String eventName(int event) {
        switch (event) {
            case EVENT_SESSION_STARTED:
                return "EVENT_SESSION_STARTED";
            case EVENT_TASK_FINISHED:
                return "EVENT_TASK_FINISHED";
            case EVENT_ALL_TASKS_COMPLETED:
                return "EVENT_ALL_TASKS_COMPLETED";
            case EVENT_NETWORK_AVAILABLE:
                return "EVENT_NETWORK_AVAILABLE";
            case EVENT_DOWNLOAD_ALLOWED:
                return "EVENT_DOWNLOAD_ALLOWED";
        }
        return String.valueOf(event);
    }

    /**
     * 启动会话：注册网络监听，开起下载线程
     */
    public synchronized void startSession() {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "startSession: mSessionStarted = " + sessionStarted + ", mSessionType = " + sessionType);
        }
        if (sessionStarted) {
            return;
        }
        // The total counts only tasks added so far. For example, three added tasks give a total of
        // 3 even if more are added after this call.
        totalTaskCount = pendingTasks.size();
        sessionStartTime = SystemClock.elapsedRealtime();
        mHandlerThread = new HandlerThread("RsDownloadThread-" + sessionType);
        mHandlerThread.start();
        // HandlerThread.getLooper waits until the started thread has a looper, which is why the
        // thread is started first.
        mHandler = new RsDownloadHandler(mHandlerThread.getLooper());
        // From here on, network changes reach onNetworkChanged. Until one arrives, networkType
        // stays -1 and no task can start.
        NetworkStateObserver.getInstance().addListener(this);
        requestQueue.start();
        // The real start is deferred to the handler thread, so sessionStarted flips and the first
        // download begins there rather than on the caller's thread.
        Message message = mHandler.obtainMessage(EVENT_SESSION_STARTED);
        mHandler.sendMessage(message);
    }

    /**
     * 结束会话：注销网络监听，关闭下载线程
     */
    public synchronized void endSession() {
        int pendingTaskCount = pendingTasks.size();
        long sessionTime = SystemClock.elapsedRealtime() - sessionStartTime;
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "endSession: mSessionStarted = " + sessionStarted + ", mSessionType = " + sessionType + ", pendingTaskCount = " + pendingTaskCount + ", sessionTime = " + sessionTime + ", mFailedTaskCount = " + failedTaskCount + ", mTotalTaskCount = " + totalTaskCount);
        }
        // A session whose startSession never ran (or that has ended) is left untouched and its
        // callback is not invoked.
        if (!sessionStarted && mHandlerThread == null) {
            return;
        }
        // Setting the flag to false and clearing pending first makes any later tryDownloadNext
        // return at once.
        sessionStarted = false;
        pendingTasks.clear();
        if (sessionCallback != null) {
            sessionCallback.onFinished(totalTaskCount, failedTaskCount);
            sessionCallback = null;
        }
        if (mHandlerThread != null) {
            // Looper.quit discards messages still queued, so events posted after this point are
            // never handled.
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        NetworkStateObserver.getInstance().removeListener(this);
    }

    /**
     * Tasks can be added before or after startSession, but only those added before count toward
     * totalTaskCount.
     */
    public void addTask(RsItemInfo itemInfo) {
        RsDownloadTask task;
        if (mCacheDownloaderType == 1) {
            task = new RsXcdnDownloadTask(mContext, itemInfo, cachePath);
        } else {
            task = new RsDownloadTask(requestQueue, itemInfo, cachePath);
        }
        addTaskToPending(task);
    }

    public void setDownloadAllowed(boolean imageDownloadAllowed, boolean videoAllowed) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "setDownloadAllowed: imageAllowed = " + imageDownloadAllowed + ", mImageDownloadAllowed = " + this.imageDownloadAllowed + ", videoAllowed = " + videoAllowed + ", mVideoDownloadAllowed = " + this.videoDownloadAllowed + ", mSessionType = " + sessionType);
        }
        // If neither flag changed, there is nothing to stop or retry.
        if (this.imageDownloadAllowed == imageDownloadAllowed && this.videoDownloadAllowed == videoAllowed) {
            return;
        }
        this.imageDownloadAllowed = imageDownloadAllowed;
        this.videoDownloadAllowed = videoAllowed;
        // Before start, the flags are only stored; tryDownloadNext reads them once the session
        // runs.
        if (!sessionStarted) {
            return;
        }
        synchronized (mLock) {
            // The stopped task stays in pendingTasks and stays as currentTask here; only
            // onTaskFinished2 clears it.
            if (currentTask != null && isDownloadBlocked(currentTask.getItemInfo().mRst)) {
                currentTask.stop();
            }
        }
        // When both types are blocked, no retry is posted; a later call that allows either type
        // posts one.
        if (this.imageDownloadAllowed || this.videoDownloadAllowed) {
            mHandler.sendEmptyMessage(EVENT_DOWNLOAD_ALLOWED);
        }
    }

    /**
     * && binds before ||, so an image type ("1" or "4") is blocked only by the image flag and
     * every other rst only by the video flag. For example, rst "2" with video disallowed is
     * blocked even when images are allowed.
     */
    private boolean isDownloadBlocked(String rst) {
        return isImageType(rst) && !imageDownloadAllowed || !isImageType(rst) && !videoDownloadAllowed;
    }

    private boolean isImageType(String rst) {
        return "1".equals(rst) || "4".equals(rst);
    }

    /**
     * Checks the network only. A type of -1 refuses every item, type 0 refuses items that ask for
     * WIFI, and any other type lets every item through. The field is copied once so both checks
     * see the same value.
     */
    private boolean isDownloadAllowed(RsDownloadTask downloadTask) {
        int networkType = this.networkType;
        if (networkType == -1) {
            LogUtils.d(TAG, "downloadAllowed failed because of no internet.");
            return false;
        }
        if (networkType == 0 && downloadTask.getItemInfo().network == Request.Network.WIFI) {
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "downloadAllowed failed because request WIFI on mobile.");
            }
            return false;
        }
        return true;
    }

    public void setSessionCallback(SessionCallback sessionCallback) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "setSessionCallback: callback = " + sessionCallback);
        }
        this.sessionCallback = sessionCallback;
    }

    /**
     * Runs on the handler thread. If endSession has already cleared the thread, the start event is
     * dropped and nothing downloads.
     */
    private void markSessionStarted() {
        synchronized (this) {
            if (mHandlerThread == null) {
                return;
            }
            sessionStarted = true;
        }
        tryDownloadNext();
    }

    /**
     * The listener is set here so results reach this session. Non-WIFI items go to the head, so
     * the latest non-WIFI item runs first: adding W1, M1, M2 in that order gives M2, M1, W1.
     */
    private void addTaskToPending(RsDownloadTask item) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "addTaskToPending: task = " + item);
        }
        synchronized (mLock) {
            item.setListener(this);
            if (item.getItemInfo().network == Request.Network.WIFI) {
                // wifi 网络的放在队尾
                pendingTasks.add(item);
            } else {
                // 非wifi的插入到队首
                pendingTasks.add(0, item);
            }
        }
    }

    /**
     * Detaching the listener keeps a removed task from reporting back to this session.
     */
    private void removeTaskFromPending(RsDownloadTask task) {
        synchronized (mLock) {
            pendingTasks.remove(task);
            task.setListener(null);
        }
    }

    /**
     * 尝试开始下载
     */
    private void tryDownloadNext() {
        // Only one task runs at a time. Calls made while one is in flight, or before the start
        // event, return at once.
        if (currentTask != null || !sessionStarted) {
            LogUtils.d(TAG, "Try to download failed because ongoing task:" + currentTask);
            return;
        }
        synchronized (mLock) {
            int count = pendingTasks.size();
            // For example, a total of 5 with 2 still pending gives 3 completed.
            completedTaskCount = totalTaskCount - count; // 完成的任务包括成功的和失败的
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "tryDownloadRs: " + (completedTaskCount + 1) + "/" + totalTaskCount);
            }
            if (count > 0) {
                // Only the head is considered. If the network or the media flags rule it out,
                // nothing starts, even if later tasks could run. The session then waits for a
                // network or permission event to try again.
                RsDownloadTask task = pendingTasks.get(0);
                if (isDownloadAllowed(task) && !isDownloadBlocked(task.getItemInfo().mRst)) {
                    currentTask = task;
                    currentTask.start();
                }
            } else {
                // An empty list ends the session through the handler rather than directly.
                mHandler.sendEmptyMessage(EVENT_ALL_TASKS_COMPLETED);
            }
        }
    }

    /**
     * 单个任务完成回调
     * @param resultCode 返回码
     * @param task 下载任务
     */
    private void onTaskFinished2(int resultCode, RsDownloadTask task) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "onTaskFinished(" + (completedTaskCount + 1) + "/" + totalTaskCount + "): resultCode = " + resultCode + ", task = " + task + ", mNetworkType = " + networkType + ", mFailedTaskCount = " + failedTaskCount);
        }
        // todo 是否需要持续监听当前网络状态
        if ((networkType != -1)) {
            // Codes 0 and -6 keep the task at the head for another round until start has run five
            // times; any other code drops it at once. For example, code 0 after the second start
            // starts the same task again, and after the fifth start removes it.
            if (!isSuccessResult(resultCode) || task.isRoundLimitReached()) {
                removeTaskFromPending(task);
                // 结果码为1时不计入失败数
                if (resultCode != 1) {
                    failedTaskCount++;
                    failedTasks.add(task);
                }
            }
        }
        synchronized (mLock) {
            // Cleared before picking the next task, because tryDownloadNext refuses to start
            // anything while it is set.
            currentTask = null;
        }
        // Ends the session directly here instead of posting EVENT_ALL_TASKS_COMPLETED.
        if (pendingTasks.size() == 0) {
            onAllTasksCompleted();
        } else {
            tryDownloadNext();
        }
    }

    /**
     * These are the two codes that keep a task for another round in onTaskFinished2.
     */
    private boolean isSuccessResult(int resultCode) {
        return resultCode == -6 || resultCode == 0;
    }

    /**
     * Runs on the handler thread, so endSession quits the very thread it runs on; the looper stops
     * after the current message returns.
     */
    private void onAllTasksCompleted() {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "onAllTasksCompleted: mTotalTaskCount = " + totalTaskCount + ",mFailedTaskCount = " + failedTaskCount + ", this = " + this);
        }
        endSession();
    }

    private void onDownloadAllowed() {
        tryDownloadNext();
    }

    private void onNetworkAvailable() {
        tryDownloadNext();
    }

    /**
     * Records every type, even before start, so tryDownloadNext always sees the latest one. A
     * retry is posted only after start and only when the type is not -1.
     */
    @Override
    public void onNetworkChanged(int type) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "onNetworkChanged: mNetworkType = " + networkType + ", type = " + type + ", mSessionStarted = " + sessionStarted + ", mSessionType = " + sessionType);
        }
        networkType = type;
        if (!sessionStarted || networkType == -1) {
            return;
        }
        mHandler.sendEmptyMessage(EVENT_NETWORK_AVAILABLE);
    }

    /**
     * The result is moved onto the handler thread as EVENT_TASK_FINISHED, so it is handled in
     * order with every other session event.
     */
    @Override
    public void onDownloadTaskFinished(RsDownloadTask task, int resultCode) {
        Message message = mHandler.obtainMessage(EVENT_TASK_FINISHED);
        message.arg1 = resultCode;
        message.obj = task;
        mHandler.sendMessage(message);
    }
}
