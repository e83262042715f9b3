/*
 * Connects the player's TLogProxy to TLog: log lines go to the TLog adapter at error level, and a
 * zipped log file is uploaded under the "youkuplayer" name.
 */
package com.youku.player2.plugin.baseplayer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.YouKuTLogUploader.YouKuTLogUploader;
import com.youku.player.util.TLogProxy;

import java.util.HashMap;

public class TLogEventSender implements TLogProxy.EventSender {

    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void log(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28977")) {
            ipChange.ipc$dispatch("28977", new Object[]{this, tag, content});
            return;
        }
        // Every line is written at error level, whatever its content.
        AdapterForTLog.loge(tag, content);
    }

    @Override
    public void uploadTlogFile(String zipFileFullName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28979")) {
            ipChange.ipc$dispatch("28979", new Object[]{this, zipFileFullName});
        } else {
            // No extra parameters and no callback are given, so the upload result is not reported
            // back here.
            YouKuTLogUploader.upload("youkuplayer", zipFileFullName, (HashMap) null, (YouKuTLogUploader.YKTLogUploaderCallBack) null);
        }
    }
}
