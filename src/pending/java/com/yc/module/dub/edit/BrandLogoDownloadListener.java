/*
 * Listens for a dub's brand logo download. It reports each outcome and its elapsed time to
 * DubStatsReporter, and passes the finish result on to an optional listener. The voice id is read
 * from the manager's dubProductDTO at callback time.
 */
package com.yc.module.dub.edit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.DownloadListener;
import com.yc.module.dub.recorder.util.DubStatsReporter;

public class BrandLogoDownloadListener extends SimpleDownloadListener {
    private static transient IpChange $ipChange;
    final long startDownload;
    final DownloadListener listener;
    final DubSynthesisManager manager;

    /**
     * startDownload is a System.currentTimeMillis value. Each report subtracts it from the
     * callback time, so a start at 2000 and a callback at 2600 report 600.
     */
    BrandLogoDownloadListener(DubSynthesisManager manager, long startDownload, DownloadListener listener) {
        this.manager = manager;
        this.startDownload = startDownload;
        this.listener = listener;
    }

    @Override
    public void onFinish(boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17221")) {
            ipChange.ipc$dispatch("17221", new Object[]{this, Boolean.valueOf(isSuccess)});
            return;
        }
        super.onFinish(isSuccess);
        if (isSuccess) {
            // The second argument is false, which marks this as the logo download. onFinish
            // reports only success; the failure report is sent from onDownloadError.
            DubStatsReporter.reportDownload(this.manager.dubProductDTO.dubVoiceId, false, true, System.currentTimeMillis() - this.startDownload, "", "");
        }
        // The listener may be null. When present, it gets both success and failure.
        if (this.listener != null) {
            this.listener.onFinish(isSuccess);
        }
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17220")) {
            ipChange.ipc$dispatch("17220", new Object[]{this, url, Integer.valueOf(errorCode), msg});
            return;
        }
        super.onDownloadError(url, errorCode, msg);
        // The error code goes out as a string along with the message, and the super call runs
        // first.
        DubStatsReporter.reportDownload(this.manager.dubProductDTO.dubVoiceId, false, false, System.currentTimeMillis() - this.startDownload, String.valueOf(errorCode), msg);
    }
}
