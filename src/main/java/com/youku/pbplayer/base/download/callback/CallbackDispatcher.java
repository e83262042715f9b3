/*
 * Holds one process-wide pair of listener lists that receive book-tagged load progress, load
 * results, download status changes and local info updates. getInstance builds the single instance
 * lazily. Each notify method with a forBook flag picks bookCallbacks when it is true and
 * globalCallbacks, the list that addCallback and removeCallback manage, when it is false;
 * notifyLocalInfoUpdated has no flag and walks both lists. Listeners run in list order on the
 * calling thread, since nothing here changes threads.
 */
package com.youku.pbplayer.base.download.callback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.main.db.LocalPicBookInfo;

import java.util.ArrayList;

/***
 * 全局的下载状态通知，如进度、完成结果
 */
public class CallbackDispatcher {
    private static transient IpChange $ipChange;

    /**
     * volatile so that the double check in getInstance never hands out a reference to an object
     * still being built.
     */
    private volatile static CallbackDispatcher instance = null;

    private CallbackDispatcher() {
    }

    private ArrayList<CallbackForAllBook> bookCallbacks = new ArrayList<>();
    /**
     * Filled by addCallback, which keeps entries unique by equals and in the order they were
     * added.
     */
    private ArrayList<CallbackForAllBook> globalCallbacks = new ArrayList<>();

    /**
     * Double-checked locking: the first test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static CallbackDispatcher getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1873")) {
            return (CallbackDispatcher) ipChange.ipc$dispatch("1873", new Object[0]);
        }
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores null and any listener already present by equals, so adding the same listener twice
     * still gives one notification per event.
     */
    public void addCallback(CallbackForAllBook aCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1871")) {
            ipChange.ipc$dispatch("1871", new Object[]{this, aCallback});
        } else if (null != aCallback && !globalCallbacks.contains(aCallback)) {
            globalCallbacks.add(aCallback);
        }
    }

    /**
     * Stops notifying a callback added with addCallback. Null or an absent callback is ignored.
     */
    public void removeCallback(CallbackForAllBook aCallback) {
        if (null != aCallback) {
            globalCallbacks.remove(aCallback);
        }
    }

    /**
     * PbTaskManager calls this with forBook false, which reaches the globalCallbacks list.
     */
    public void notifyLoadProgress(boolean forBook, long aBookId, int aProgress, int aSpeed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1877")) {
            ipChange.ipc$dispatch("1877", new Object[]{this, Boolean.valueOf(forBook), Long.valueOf(aBookId), Integer.valueOf(aProgress), Integer.valueOf(aSpeed)});
        } else if (forBook) {
            for (CallbackForAllBook callback : bookCallbacks) {
                callback.onLoadProgressUpdate(aBookId, aProgress, aSpeed);
            }
        } else {
            for (CallbackForAllBook callback : globalCallbacks) {
                callback.onLoadProgressUpdate(aBookId, aProgress, aSpeed);
            }
        }
    }

    public void notifyLoadResult(boolean forBook, long aBookId, boolean aIsSuccess, int
        aErrorType, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1883")) {
            ipChange.ipc$dispatch("1883", new Object[]{this, Boolean.valueOf(forBook), Long.valueOf(aBookId), Boolean.valueOf(aIsSuccess), Integer.valueOf(aErrorType), errorMsg});
        } else if (forBook) {
            for (CallbackForAllBook callback : bookCallbacks) {
                callback.onLoadResult(aBookId, aIsSuccess, aErrorType, errorMsg);
            }
        } else {
            for (CallbackForAllBook callback : globalCallbacks) {
                callback.onLoadResult(aBookId, aIsSuccess, aErrorType, errorMsg);
            }
        }
    }

    /**
     * isChange and opt are passed to onDownloadStatusChange as given; this class does not read
     * them.
     */
    public void notifyDownloadStatus(boolean forBook, long aBookId, boolean isChange, int
        opt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1889")) {
            ipChange.ipc$dispatch("1889", new Object[]{this, Boolean.valueOf(forBook), Long.valueOf(aBookId), Boolean.valueOf(isChange), Integer.valueOf(opt)});
        } else if (forBook) {
            for (CallbackForAllBook callback : bookCallbacks) {
                callback.onDownloadStatusChange(aBookId, isChange, opt);
            }
        } else {
            for (CallbackForAllBook callback : globalCallbacks) {
                callback.onDownloadStatusChange(aBookId, isChange, opt);
            }
        }
    }

    /**
     * bookCallbacks are notified before globalCallbacks, and a null info is passed on as it is.
     */
    public void notifyLocalInfoUpdated(long aBookId, LocalPicBookInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1874")) {
            ipChange.ipc$dispatch("1874", new Object[]{this, Long.valueOf(aBookId), info});
            return;
        }
        for (CallbackForAllBook callback : bookCallbacks) {
            callback.localPbInfoUpdated(aBookId, info);
        }
        for (CallbackForAllBook callback : globalCallbacks) {
            callback.localPbInfoUpdated(aBookId, info);
        }
    }
}
