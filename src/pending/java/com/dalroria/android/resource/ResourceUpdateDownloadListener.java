/*
 * Handles the download for a child resource update, logging each outcome and reporting it through
 * ChildSkinResourceUtil with the time elapsed since the captured start. A failure deletes the
 * captured resource directory. A success first calls applyResource on the enclosing
 * ChildResourceUpdateTask and then reports.
 */
package com.dalroria.android.resource;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.db.room.ResourceUpdateInfoDTO;

public class ResourceUpdateDownloadListener extends DefaultDownloadListener {
    private static transient IpChange $ipChange;
    final long val$startDownload;
    final ResourceUpdateInfoDTO val$resourceUpdateInfo;
    final String val$resourceDir;
    final ChildResourceUpdateTask this$0;

    ResourceUpdateDownloadListener(ChildResourceUpdateTask childResourceUpdateTask, String str, ResourceUpdateInfoDTO resourceUpdateInfoDTO, long j) {
        this.this$0 = childResourceUpdateTask;
        this.val$resourceDir = str;
        this.val$resourceUpdateInfo = resourceUpdateInfoDTO;
        this.val$startDownload = j;
    }

    @Override
    public void onDownloadError(String str, int i, String str2) {
        IpChange ipChange = $ipChange;
        // Hands the call to ipChange when the runtime supports this key.
        if (AndroidInstantRuntime.support(ipChange, "8301")) {
            ipChange.ipc$dispatch("8301", new Object[]{this, str, Integer.valueOf(i), str2});
            return;
        }
        Logger2.d(ChildResourceUpdateTask.TAG, "onDownloadError: " + str + "  " + str2 + " " + i);
        FileUtils2.deleteFile(this.val$resourceDir);
        // Elapsed time is in wall-clock milliseconds: a start of 1000 and a current time of 3500
        // report 2500, and the numeric error code is passed as text.
        ChildSkinResourceUtil.report(this.val$resourceUpdateInfo, false, System.currentTimeMillis() - this.val$startDownload, String.valueOf(i), str2);
    }

    @Override
    public void onDownloadFinish(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8308")) {
            ipChange.ipc$dispatch("8308", new Object[]{this, str, str2});
            return;
        }
        Logger2.d(ChildResourceUpdateTask.TAG, "onDownloadFinish url:" + str + " aFilePath:" + str2);
        // applyResource runs before the success report, so its running time is counted in the
        // reported duration.
        this.this$0.applyResource();
        ChildSkinResourceUtil.report(this.val$resourceUpdateInfo, true, System.currentTimeMillis() - this.val$startDownload, "0", "");
    }
}
