/*
 * Listens for a dub's voice resource download. On success it reports the time taken, hands the
 * voice id and fileDirPath to the manager, and then tells the optional listener. On error it
 * reports the code and message. Every report here passes true as its second argument, which sets
 * these reports apart from the logo ones.
 */
package com.yc.module.dub.edit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.DownloadListener;
import com.yc.module.dub.recorder.util.DubStatsReporter;

public class DubResourceDownloadListener extends SimpleDownloadListener {
    private static transient IpChange $ipChange;
    final long startDownload;
    final DownloadListener listener;
    final String fileDirPath;
    final DubSynthesisManager manager;

    /**
     * fileDirPath is stored unchanged and given to the manager only on success.
     */
    DubResourceDownloadListener(DubSynthesisManager manager, long startDownload, String fileDirPath, DownloadListener listener) {
        this.manager = manager;
        this.startDownload = startDownload;
        this.fileDirPath = fileDirPath;
        this.listener = listener;
    }

    @Override
    public void onFinish(boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17217")) {
            ipChange.ipc$dispatch("17217", new Object[]{this, Boolean.valueOf(isSuccess)});
            return;
        }
        if (isSuccess) {
            // The report goes out before onVoiceFileDownloaded, and the listener below is called
            // only after that returns.
            DubStatsReporter.reportDownload(this.manager.dubProductDTO.dubVoiceId, true, true, System.currentTimeMillis() - this.startDownload, "", "");
            // The voice id is read from dubProductDTO now, not when the download began.
            this.manager.onVoiceFileDownloaded(this.manager.dubProductDTO.dubVoiceId, this.fileDirPath);
        }
        // A null listener is skipped. Otherwise it learns the result whether or not the download
        // succeeded.
        if (this.listener != null) {
            this.listener.onFinish(isSuccess);
        }
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17214")) {
            ipChange.ipc$dispatch("17214", new Object[]{this, url, Integer.valueOf(errorCode), msg});
            return;
        }
        super.onDownloadError(url, errorCode, msg);
        // The elapsed time runs from startDownload to this callback. A start at 1000 and an error
        // at 4500 report 3500.
        DubStatsReporter.reportDownload(this.manager.dubProductDTO.dubVoiceId, true, false, System.currentTimeMillis() - this.startDownload, String.valueOf(errorCode), msg);
    }
}
