/*
 * Extends DownloadInfo with a file status code and an upsBody string; isMissing is true only when
 * fileStatus equals 2.
 */
package com.dalroria.android.playback.download.v2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;

public class DownloadTask
        extends DownloadInfo {
    private static transient IpChange $ipChange;
    public int fileStatus;
    public String upsBody;

    public DownloadTask() {
    }

    public boolean isMissing() {
        if (AndroidInstantRuntime.support($ipChange, "18573")) {
            return (Boolean) $ipChange.ipc$dispatch("18573", new Object[]{this});
        }
        return this.fileStatus == 2;
    }
}
