/*
 * Keeps one process-wide coordinator that turns upload records into tasks on a shared thread pool.
 * It tracks those tasks by task id in a running map and a paused map, and passes every task event
 * on to registered listeners. Records come in through submitTask, either one at a time, in
 * batches, or from the current account's database rows outside the success state. Pausing cancels
 * a task's future and moves the task to the paused map; resuming takes it out and submits its
 * record again. The manager is itself the callback given to each task, so onFinish clears finished
 * work and, for some failures, pauses everything. A connectivity receiver registered at
 * construction pauses running tasks when the network type reads zero, and all map changes happen
 * under the instance lock.
 */
package com.yc.module.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.upload.callback.UploadTaskCallBack;
import com.yc.module.upload.callback.UploadTaskCallBackAdapter;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.constant.UploadStatus;
import com.yc.module.upload.db.ChildUploadDatabase;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.module.upload.file.CloudAlbumConfig;
import com.yc.module.upload.file.NetworkUtil2;
import com.yc.module.upload.file.UploadUtil;
import com.yc.module.upload.task.ChildUploadTask;
import com.yc.module.upload.task.FastUploadTask;
import com.yc.module.upload.task.UploadTask;
import com.yc.sdk.business.service.IAccount;
import com.youku.pbplayer.player.manager.pageload.TaskHolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class UploadManager extends UploadTaskCallBackAdapter {

    private static UploadManager instance;
    /**
     * Insertion-ordered and keyed by the record's taskId; an entry lives from submission until the
     * task is paused or reports onFinish.
     */
    private Map<String, TaskHolder> runningTasks = new LinkedHashMap<>();
    /**
     * Holds tasks whose pause() returned true, so resumeTask can call resume() on the same object
     * before submitting its record again.
     */
    private Map<String, UploadTask> pausedTasks = new LinkedHashMap<>();

    /**
     * Copy-on-write, so the listener loops below can iterate without locking while another thread
     * adds or removes a listener.
     */
    private CopyOnWriteArraySet<UploadTaskCallBack> callbacks = new CopyOnWriteArraySet<>();

    private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                final int connectType = NetworkUtil2.getNetworkType(context);
                Logger2.debug(TAG, "mNetWorkReceiver onReceive，current net state:" + connectType);
                // A network type of 0 counts as no connection; pauseAllTasks(true) leaves alone
                // any task whose progress already reads 100.
                if (connectType == 0) {// 暂停全部task
                    pauseAllTasks(true);
                }
            }
        }
    };
    private static final String TAG = "UploadManager";
    /**
     * Holds the last task built by submitTask and is overwritten on each submission.
     */
    public UploadTask task;
    private ExecutorService executor;

    /**
     * Failure tally per error code since the last success or reset, compared against the
     * configured warning count in onFinish.
     */
    private Map<UploadErrorCode, Integer> errorCounts = new HashMap<>();
    private volatile boolean paused = false;

    private UploadManager() {
        executor = ThreadPools.getComparableThreadPoolExecutor();
        // Registering on the application context ties the receiver to the process rather than to
        // any single screen.
        AppInfo2.getApplication().registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public synchronized int getRunningTaskCount() {
        return runningTasks.size();
    }

    public synchronized void submitAll(List<UploadRecordItem> unCompleteList) {
        if (unCompleteList == null || unCompleteList.size() == 0) {
            return;
        }
        // Works on a copy, so changes to the caller's list during submission can't disturb the
        // loop.
        List<UploadRecordItem> mArrayList = new ArrayList<>();
        mArrayList.addAll(unCompleteList);
        Iterator iterator;
        iterator = mArrayList.iterator();
        UploadRecordItem item;
        while (iterator.hasNext()) {
            item = (UploadRecordItem) iterator.next();
            if (item != null) {
                submitTask(item);
            }
        }
    }

    public synchronized void resumeFromDatabase() {
        // 查询数据库中当前用户未成功的任务并提交
        List<UploadRecordItem> unCompleteList = ChildUploadDatabase.getInstance().uploadTaskDao().findRecordItems(ServiceManager.getService(IAccount.class).getYtid(), UploadStatus.SUCCESS.value());
        if (unCompleteList != null && unCompleteList.size() != 0) {
            submitAll(unCompleteList);
        }
    }

    public synchronized boolean submitTask(UploadRecordItem item) {
        if (item == null) {
            return false;
        }
        Logger2.debug(TAG, "submitTask:" + item);
        // A record that already has a running task is rejected. One with a paused task is resumed
        // instead, and that path still returns false even though the work restarts.
        if (runningTasks.containsKey(item.taskId)) {
            Logger2.warn(TAG, "该文件已存在上传任务:" + item.taskId);
            return false;
        }
        if (pausedTasks.containsKey(item.taskId)) {
            Logger2.warn(TAG, "该文件已存在缓存任务:" + item.taskId);
            // resumeTask drops the id from the paused map and then calls submitTask again, which
            // this time passes both checks and builds a fresh task.
            resumeTask(item.taskId);
            return false;
        }
        //提交任务即为WAITING状态
        item.status = UploadStatus.WAITING.value();
        onWaiting(item);

        // Fast-upload records get FastUploadTask and all others ChildUploadTask; both receive this
        // manager as their callback, which is how onFinish and the event methods below are
        // reached.
        if (item.isFastUploadMode()) {
            task = new FastUploadTask(item, this);
        } else {
            task = new ChildUploadTask(item, this);
        }
        Future future = executor.submit(task);
        TaskHolder holder = new TaskHolder();
        holder.task = task;
        holder.future = future;
        runningTasks.put(item.taskId, holder);
        // Keeps a task id out of the paused map once it is running again.
        pausedTasks.remove(item.taskId);
        return true;
    }

    public void updateOrSubmitTask(UploadRecordItem item) {
        TaskHolder holder;
        // Only the lookup is locked. The running task is updated outside the lock, and the
        // fallback submitTask takes the lock again itself, so state can change between the two
        // steps.
        synchronized (this) {
            holder = runningTasks.get(item.taskId);
        }
        // A running task gets the new record data and a submit click instead of a second task;
        // otherwise a fresh task is submitted.
        if (holder != null
                && holder.task instanceof UploadTask) {
            UploadTask task = (UploadTask) holder.task;
            task.updateItemInfo(item);
            task.onSubmitClick();
        } else {
            submitTask(item);
        }
    }

    private synchronized void removeRunningTask(UploadTask task) {
        Logger2.debug(TAG, "移除任务:" + task.getUploadItem());
        runningTasks.remove(task.getUploadItem().taskId);
    }

    public synchronized boolean pauseTask(String taskId) {
        if (taskId == null) {
            return false;
        }
        Logger2.debug(TAG, "pauseTask:" + taskId);
        if (runningTasks.containsKey(taskId)) {
            TaskHolder holder = runningTasks.get(taskId);
            UploadTask task = (UploadTask) holder.task;
            // cancel(true) interrupts the worker if the task is already executing. The task goes
            // to the paused map only when pause() succeeds; otherwise it leaves both maps, yet the
            // method still returns true.
            holder.future.cancel(true);
            removeRunningTask(task);
            if (task.pause()) {
                pausedTasks.put(taskId, task);
            }
            return true;
        } else {
            Logger2.warn(TAG, "暂停任务失败：不存在该任务");
            return false;
        }
    }

    public synchronized boolean pauseTaskIfNotFinished(String taskId) {
        if (taskId == null) {
            return false;
        }
        Logger2.debug(TAG, "pauseTask:" + taskId);
        if (runningTasks.containsKey(taskId)) {
            TaskHolder holder = runningTasks.get(taskId);
            UploadTask task = (UploadTask) holder.task;
            // oss 已上传完成的任务不再暂停
            if (task != null && task.getUploadItem() != null && task.getUploadItem().getProgress() == 100) {
                Logger2.warn(TAG, "暂停任务失败：oss 已经上传完成");
                return false;
            }
            holder.future.cancel(true);
            removeRunningTask(task);
            if (task.pause()) {
                pausedTasks.put(taskId, task);
            }
            return true;
        } else {
            Logger2.warn(TAG, "暂停任务失败：不存在该任务");
            return false;
        }
    }

    public synchronized boolean resumeTask(String taskId) {
        if (taskId == null) {
            return false;
        }
        Logger2.debug(TAG, "resumeTask:" + taskId);
        // resume() runs and the entry is removed before submitTask is called. If the entry stayed,
        // submitTask would see the id in the paused map and call resumeTask again, looping
        // forever.
        if (pausedTasks.containsKey(taskId)) {
            UploadTask task = pausedTasks.get(taskId);
            task.resume();
            pausedTasks.remove(taskId);
            //恢复任务后重新提交执行
            submitTask(task.getUploadItem());
            return true;
        } else {
            Logger2.warn(TAG, "恢复任务失败：不存在该任务");
            return false;
        }
    }

    public synchronized void pauseAllTasks(boolean isNetChanged) {
        Logger2.debug(TAG, "pauseAllTask,mRunningTaskMap.size=" + runningTasks.size());
        // Keys are copied first because each pause removes its entry from runningTasks, which
        // would break iteration over the live map. Reversing the list pauses the most recently
        // submitted tasks first.
        List<String> list = getKeyList(runningTasks);
        Collections.reverse(list);

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            String taskId = (String) iterator.next();
            // Network loss uses the variant that spares finished OSS transfers; error-driven
            // pauses stop every running task.
            if (isNetChanged) {
                pauseTaskIfNotFinished(taskId);
            } else {
                pauseTask(taskId);
            }
        }

    }

    /**
     * Returns the keys in the map's own iteration order, which for a LinkedHashMap is insertion
     * order.
     */
    private List getKeyList(Map map) {
        List list = new ArrayList();
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            list.add(entry.getKey());
        }
        return list;
    }

    public void addCallback(UploadTaskCallBack callback) {
        callbacks.add(callback);
    }

    public void removeCallback(UploadTaskCallBack callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onWaiting(UploadRecordItem item) {
        // Each event method like this one forwards to every registered listener in turn; a
        // listener that throws stops delivery to the listeners after it.
        for (UploadTaskCallBack callback :
                callbacks) {
            callback.onWaiting(item);
        }
    }

    @Override
    public void onStart(UploadRecordItem item) {
        for (UploadTaskCallBack callback :
                callbacks) {
            callback.onStart(item);
        }
    }

    @Override
    public void onStep(int step, UploadRecordItem item) {
        for (UploadTaskCallBack callback :
                callbacks) {
            callback.onStep(step, item);
        }
    }

    @Override
    public synchronized void onFinish(UploadTask task, boolean success, UploadRecordItem item, UploadErrorCode errorCode, UploadResultDTO uploadResult) {
        Logger2.debug(TAG, "线程池执行完任务-->" + task.getTag()
                + "  任务状态：" + UploadStatus.nameOf(task.getUploadItem().status));

        // Removed before listeners run, so getRunningTaskCount already leaves this task out inside
        // their callbacks.
        removeRunningTask(task);

        for (UploadTaskCallBack callback : callbacks) {
            callback.onFinish(task, success, item, errorCode, uploadResult);
        }

        if (!success) {
            // Any of these codes makes every running task pause at once and resets all counts,
            // without waiting for repeats.
            if (errorCode == UploadErrorCode.ERROR_NO_STORAGE_PERMISSION
                    || errorCode == UploadErrorCode.ERROR_STORAGE_STATE_ILLEGAL
                    || errorCode == UploadErrorCode.ERROR_NO_NETWORK
                    || errorCode == UploadErrorCode.FAIL_BIZ_QUOTA_EXCEED
                    || errorCode == UploadErrorCode.ERROR_DEVICE_SPACELESS) {
                Logger2.warn(TAG, "pauseAllTask because:errorCode=" + errorCode);
                pauseAllTasks(false);
                errorCounts.clear();
            } else {
                // Other codes accumulate. For example, with a warning count of 3, the first two
                // failures store 1 and 2; the third reaches 3 and clears all counts, and only for
                // a missing file does it pause everything and probe the file.
                int count = errorCounts.containsKey(errorCode) ? errorCounts.get(errorCode) : 0;
                ++count;
                Logger2.warn(TAG, "errorCode:" + errorCode + "  errorCount:" + count);
                if (count >= CloudAlbumConfig.getInstance().getTaskWarningFailCount()) {
                    Logger2.warn(TAG, "fail count exceed ,errorCode:" + errorCode);
                    errorCounts.clear();
                    if (errorCode == UploadErrorCode.ERROR_FILE_NOT_EXIST) {
                        pauseAllTasks(false);
                        // The probe uses the failing record's path, so item and its fileInfo must
                        // be non-null on this path.
                        File file = new File(item.fileInfo.path);
                        checkFileReadable(file);
                    }
                } else {
                    errorCounts.put(errorCode, count);
                }
            }

        } else {
            errorCounts.clear();
        }
    }

    /**
     * Tells a missing parent directory apart from a file that can't be opened or read, and reports
     * either one under the missing-file code with a different message. Reading a single byte is
     * enough to raise permission or I/O errors.
     */
    private static void checkFileReadable(File file) {
        if (file == null) {
            return;
        }
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            UploadUtil.reportUploadException(file.getAbsolutePath(), UploadErrorCode.ERROR_FILE_NOT_EXIST.value(), "parent dir not exist");
            return;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            inputStream.read();
        } catch (Exception e) {
            UploadUtil.reportUploadException(file.getAbsolutePath(), UploadErrorCode.ERROR_FILE_NOT_EXIST.value(), e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    // Close failures are swallowed; the read result has already been reported.
                    inputStream.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    @Override
    public void onPause(UploadRecordItem item) {
        for (UploadTaskCallBack callback :
                callbacks) {
            callback.onPause(item);
        }
    }

    @Override
    public void onResume(UploadRecordItem item) {
        for (UploadTaskCallBack callback :
                callbacks) {
            callback.onResume(item);
        }
    }

    @Override
    public void onCancel(UploadRecordItem item) {
        for (UploadTaskCallBack callback :
                callbacks) {
            callback.onCancel(item);
        }
    }

    @Override
    public void uploadProgress(UploadRecordItem item) {
        for (UploadTaskCallBack callback :
                callbacks) {
            callback.uploadProgress(item);
        }
    }

}
