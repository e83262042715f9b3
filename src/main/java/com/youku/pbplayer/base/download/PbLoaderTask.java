/*
 * One book's load task. obtain hands out a task with a class-wide increasing id, the book id, a
 * TaskType and a creation time. The notify methods pass each event to the registered
 * IPbLoaderCallback listeners in the order they were added. The listener list is created lazily
 * and holds each listener once. When a result arrives without a message, text is taken from a
 * static table keyed by error code.
 */
package com.youku.pbplayer.base.download;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yc.main.db.LocalPicBookInfo;
import com.youku.pbplayer.base.download.callback.IPbLoaderCallback;

import java.util.ArrayList;

public class PbLoaderTask {

    public long createTime;
    /**
     * Backs mTaskId. The obtain methods are static synchronized, so concurrent calls cannot read
     * the same value.
     */
    private static int id;

    public int mTaskId;
    public long mBookId;
    @TaskType
    public int mType = TaskType.TYPE_CACHE;
    public ArrayList<IPbLoaderCallback> mListeners;

    private PbLoaderTask(){

    }
    static synchronized PbLoaderTask obtain(long bookId, @TaskType int type) {
        return obtainAt(bookId, type, System.currentTimeMillis());
    }

    static synchronized PbLoaderTask obtainAt(long bookId, @TaskType int type, long createTime) {
        // Resetting before the increment avoids overflow: after Integer.MAX_VALUE the next id is
        // 1.
        if(id >= Integer.MAX_VALUE){
            id = 0;
        }
        id++;
        PbLoaderTask task = new PbLoaderTask();
        task.createTime = createTime;
        task.mTaskId = id;
        task.mBookId = bookId;
        task.mType = type;

        return task;
    }

    /**
     * Plain int constants. DownloadHelper has no folder for TYPE_ALL, so it maps to Downloading/.
     */
    public @interface TaskType{
        int TYPE_ALL = 0;
        int TYPE_CACHE = 1;
        int TYPE_DOWNLOAD = 2;
    }

    void notifyProgress(int percent, int speed) {
        if(mListeners != null){
            for (IPbLoaderCallback callback : mListeners) {
                callback.onLoadProgressUpdate(percent, speed);
            }
        }
    }

    void notifyResult(boolean isSuccess, int errorCode, String message) {
        if(mListeners != null){
            for (IPbLoaderCallback callback : mListeners) {
                if (TextUtils.isEmpty(message)) {
                    // The filled-in message stays set for later listeners. Example: code -5 gives
                    // 绘本下载任务已取消, while an unmapped code such as 0 gives null.
                    message = errorMessages.get(errorCode);
                }
                callback.onLoadResult(isSuccess, errorCode, message);
            }
        }
    }

    void notifyLocalInfoUpdated(LocalPicBookInfo info){
        if(mListeners != null){
            for(IPbLoaderCallback callback : mListeners){
                callback.localPbInfoUpdated(info);
            }
        }
    }

    void notifyDownloadStatus(boolean isDownloading){
        // Sends percent 0 along with the status.
        notifyStatusChange(isDownloading,0);
    }
    void notifyStatusChange(boolean isDownloading,int percent){
        if(mListeners != null){
            for(IPbLoaderCallback callback : mListeners){
                callback.onDownloadStatusChange(isDownloading, percent);
            }
        }
    }

    void addListener(IPbLoaderCallback listener){
        if(listener == null){
            return;
        }
        if(mListeners == null){
            mListeners = new ArrayList<>();
        }
        // contains uses equals, so adding the same listener twice has no effect.
        if(!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void removeListener(IPbLoaderCallback listener){
        if(listener == null){
            return;
        }
        if(mListeners != null){
            mListeners.remove(listener);
        }
    }

    void clearListeners(){
        if (mListeners != null) {
            mListeners.clear();
        }
    }
    /**
     * Declared before the static block so it exists when the block fills it; codes -1 and -3 share
     * one text.
     */
    private static SparseArray<String> errorMessages = new SparseArray<>();

    static {
        errorMessages.put(-1, "绘本下载失败，请稍候再试");
        errorMessages.put(-2, "绘本解压失败，请重新下载");
        errorMessages.put(-3, "绘本下载失败，请稍候再试");
        errorMessages.put(-5, "绘本下载任务已取消");
        errorMessages.put(-4, "绘本加载失败");
    }

}
