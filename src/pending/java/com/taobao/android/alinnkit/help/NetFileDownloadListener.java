/*
 * Download callback that reports the progress of one NetPrepareTask entry back to its task.
 * Progress is rescaled and published through the task. An error stores a code on the task and an
 * exception on the entry. Both onFinish and onDownloadError set the task's finished flag while
 * holding its lock and then call notifyAll, so a thread waiting on that lock wakes once the
 * download ends either way.
 */
package com.taobao.android.alinnkit.help;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

class NetFileDownloadListener implements DownloadListener {
    final /* synthetic */ NetPrepareTask this$0;
    final /* synthetic */ NetPrepareTask.DownloadEntry val$entry;

    NetFileDownloadListener(NetPrepareTask task, NetPrepareTask.DownloadEntry entry) {
        this.this$0 = task;
        this.val$entry = entry;
    }

    @Override
    public void onNetworkLimit(int type, Param param, DownloadListener.NetworkLimitCallback callback) {
        // Overrides the request's network setting, and passing true tells the downloader that the
        // parameters changed.
        param.network = 7;
        callback.hasChangeParams(true);
    }

    @Override
    public void onFinish(boolean success) {
        synchronized (this.this$0.lock) {
            LogUtil.i("AliNNJava", "download finish, success: " + String.valueOf(success));
            this.this$0.finished = true;
            this.this$0.lock.notifyAll();
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Download progress is mapped into the 10..60 range of the overall task
        long realProgress = progress * 50 / 100 + 10;
        // For example, 40 gives 40*50/100+10 = 30 and 100 gives 60, with integer division dropping
        // any fraction.
        this.this$0.publishProgress(new Integer[]{(int)realProgress});
    }

    @Override
    public void onDownloadFinish(String url, String path) {
        LogUtil.i("AliNNJava", url + " is finished");
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        LogUtil.w("AliNNJava", " download error: " + msg);
        // The error details are written before the synchronized block, so a waiter that wakes on
        // lock after finished is set sees them.
        this.this$0.errorCode = String.valueOf(errorCode);
        this.val$entry.throwable = new Exception(msg + " code=" + this.this$0.errorCode);
        synchronized (this.this$0.lock) {
            this.this$0.finished = true;
            this.this$0.lock.notifyAll();
        }
    }

    @Override
    public void onDownloadStateChange(String url, boolean start) {
    }
}
