/*
 * Receives download callbacks for one picture book and turns them into progress, status and result
 * notices through BookDownloadNotifier. Each instance binds a manager, the book id, the book's
 * local record and a DownloadProcess; the process object carries the last progress, timestamp,
 * speed and task id from one call to the next. A progress notice needs at least one second since
 * the last recorded update. Both finish and error remove the task from the manager's downloading
 * tasks, and each callback first checks $ipChange before running its own body.
 */
package com.youku.pbplayer.base.download.inner;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDatabase;
import com.youku.pbplayer.base.util.NetworkUtil;

public class BookDownloadListener implements DownloadListener {
    /**
     * When this is set and supports a callback's key, that callback forwards its arguments here
     * and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Owning manager; its mContext, mLock, mDownloadingTasks and mWaitingNetworkBookIds are read
     * or changed by the callbacks.
     */
    final /* synthetic */ PicBookDownloadManager this$0;
    final /* synthetic */ LocalPicBookInfo val$aLocalPicBookInfo;
    /**
     * Shared progress record: mProgress and mLastUpdateTime are the baseline each progress call
     * measures against, and mTaskId tags the notices.
     */
    final /* synthetic */ PicBookDownloadManager.DownloadProcess val$aBookDownloadProcess;
    /**
     * Book id used in logs, database lookups, notices and the waiting-for-network set.
     */
    final /* synthetic */ long val$aBookId;

    BookDownloadListener(PicBookDownloadManager pictureBookDownloadManager, PicBookDownloadManager.DownloadProcess downloadProcess, long book_id, LocalPicBookInfo localPicBookInfo) {
        this.this$0 = pictureBookDownloadManager;
        this.val$aBookDownloadProcess = downloadProcess;
        this.val$aBookId = book_id;
        this.val$aLocalPicBookInfo = localPicBookInfo;
    }

    @Override
    public void onDownloadProgress(int aProgress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1512")) {
            change.ipc$dispatch("1512", new Object[]{this, aProgress});
            return;
        }
        // A zero baseline means no progress has been seen yet. The first higher value only records
        // progress and time, so it yields no speed and no notice. A value of zero or below leaves
        // everything unchanged, and a value at or below a non-zero baseline is ignored.
        if (val$aBookDownloadProcess.mProgress == 0) {
            if (val$aBookDownloadProcess.mProgress < aProgress) {
                val$aBookDownloadProcess.mProgress = aProgress;
                val$aBookDownloadProcess.mLastUpdateTime = System.currentTimeMillis();
                return;
            }
        } else if (val$aBookDownloadProcess.mProgress < aProgress) {
            // persist progress to the local database only at intermediate steps
            if (aProgress != 100 && aProgress % 8 == 0) {
                // Saves 8, 16, ..., 96. A missing record or a DAO failure is caught and logged,
                // and the speed update below still runs.
                try {
                    LocalPicBookInfo picBookInfo = PictureBookDatabase.getInstance(this$0.mContext).getPicBookDao()
                            .getPicBookInfo(val$aBookId);
                    picBookInfo.mDownProgress = aProgress;
                    PictureBookDatabase.getInstance(this$0.mContext).getPicBookDao().update(picBookInfo);
                } catch (Exception e) {
                    Logger2.e("PicBookDownloadManager", "update local progress fail : " + e.getMessage());
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            long seconds = (currentTimeMillis - val$aBookDownloadProcess.mLastUpdateTime) / 1000L;
            // If less than a second has passed, progress and time stay as they were, so the next
            // call measures speed over the longer interval from the older baseline.
            if (seconds > 0L) {
                // Example: progress 10 → 20 with mTotalSize 500 over 2 s gives (20 − 10) × 500 / 100
                // / 2 = 25.
                val$aBookDownloadProcess.mSpeed = (aProgress - val$aBookDownloadProcess.mProgress) * val$aBookDownloadProcess.mTotalSize / 100 / seconds;
                // The baseline moves only here, after the speed has been computed from the old
                // value.
                val$aBookDownloadProcess.mProgress = aProgress;
                val$aBookDownloadProcess.mLastUpdateTime = currentTimeMillis;
                BookDownloadNotifier.getInstance()
                        .notifyDownloadProgress(val$aBookId, aProgress, val$aBookDownloadProcess.mSpeed, val$aBookDownloadProcess.mTaskId);
            }
        }
    }

    @Override
    public void onFinish(boolean aSuccessed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1540")) {
            change.ipc$dispatch("1540", new Object[]{this, aSuccessed});
            return;
        }
        // Only logs; in this class, results are reported from onDownloadFinish and
        // onDownloadError.
        Logger2.d("PicBookDownloadManager", "onFinish allSuccess : " + val$aBookId + "--" + aSuccessed);
    }

    @Override
    public void onDownloadFinish(String aUrl, String aFilePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1510")) {
            change.ipc$dispatch("1510", new Object[]{this, aUrl, aFilePath});
            return;
        }
        Logger2.d("PicBookDownloadManager", "onDownloadFinish url : " + val$aBookId + "--" + aUrl + "   filePath : " + aFilePath);
        // The task is removed either way, and the result notice below reports whether the
        // database update succeeded.
        boolean updated = false;
        try {
            this$0.updateAfterDownloadFinish(val$aBookId);
            updated = true;
        } catch (Exception e) {
            Logger2.e("PicBookDownloadManager", "updateAfterDownloadFinish fail : " + e.getMessage());
        }
        // The task is removed by the local record's task id, while the notices carry the process's
        // task id.
        this$0.mDownloadingTasks.remove(val$aLocalPicBookInfo.mTaskId);
        BookDownloadNotifier.getInstance().notifyDownloadResult(val$aBookId, updated, val$aBookDownloadProcess.mTaskId);
    }

    @Override
    public void onDownloadError(String aUrl, int aErrorCode, String aErrorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1490")) {
            change.ipc$dispatch("1490", new Object[]{this, aUrl, aErrorCode, aErrorMsg});
            return;
        }
        Logger2.e("PicBookDownloadManager",
                "onDownloadError url :" + val$aBookId + "--" + aUrl + "     errorCode : " + aErrorCode + "   msg : " + aErrorMsg);
        // The task removal and the waiting-set update happen together under the manager's lock.
        synchronized (this$0.mLock) {
            this$0.mDownloadingTasks.remove(val$aLocalPicBookInfo.mTaskId);
            if (NetworkUtil.isNetworkAvailable(this$0.mContext)) {
                Logger2.e("PicBookDownloadManager", "onDownloadError, notifyAllResult.");
                BookDownloadNotifier.getInstance().notifyDownloadResult(val$aBookId, false, val$aBookDownloadProcess.mTaskId);
            } else {
                Logger2.e("PicBookDownloadManager", "onDownloadError, has not network, notifyDownloadStatusChanged.");
                // Sends the -7 status code that onDownloadStateChange also sends when there is no
                // network, instead of a failure result.
                BookDownloadNotifier.getInstance().notifyDownloadStatusChange(val$aBookId, false, -7);
                // remember the book so it can be retried once the network is back
                this$0.mWaitingNetworkBookIds.add(Long.valueOf(val$aBookId));
            }
        }
    }

    @Override
    public void onDownloadStateChange(String aUrl, boolean aIsDownloading) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1530")) {
            change.ipc$dispatch("1530", new Object[]{this, aUrl, aIsDownloading});
            return;
        }
        // Without a network the book is reported as not downloading with -7, whatever
        // aIsDownloading says; with a network the flag is passed on with code 0.
        if (!NetworkUtil.isNetworkAvailable(this$0.mContext)) {
            Logger2.d("PicBookDownloadManager", "onDownloadStateChange url " + val$aBookId + "--" + aUrl + " has no network.");
            BookDownloadNotifier.getInstance().notifyDownloadStatusChange(val$aBookId, false, -7);
            return;
        }
        Logger2.d("PicBookDownloadManager", "onDownloadStateChange url " + val$aBookId + "--" + aUrl + " aIsDownloading " + aIsDownloading);
        BookDownloadNotifier.getInstance().notifyDownloadStatusChange(val$aBookId, aIsDownloading, 0);
    }

    @Override
    public void onNetworkLimit(int aNetworkType, Param aParam, DownloadListener.NetworkLimitCallback aLimitCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1547")) {
            change.ipc$dispatch("1547", new Object[]{this, aNetworkType, aParam, aLimitCallback});
            return;
        }
        // Only logs; aLimitCallback is not called here.
        Logger2.d("PicBookDownloadManager", "onNetworkLimit netType : " + val$aBookId + "--" + aNetworkType);
    }
}
