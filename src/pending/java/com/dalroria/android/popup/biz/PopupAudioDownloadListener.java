/*
 * Handles the download of a popup's audio file. A failed download deletes the file at the captured
 * path. A finished download hands that same path, the file name and the caller's callback to the
 * shared RawAudioPlayer. All three captured values are supplied by the enclosing IVRPopup when it
 * creates the listener.
 */
package com.dalroria.android.popup.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.service.IResourceService;
import com.dalroria.android.resource.RawAudioPlayer;

public class PopupAudioDownloadListener extends DefaultDownloadListener {
    private static transient IpChange $ipChange;
    final IResourceService.PlayRawAudioCallBack val$playRawAudioCallBack;
    final String val$fileName;
    final String val$filePath;
    final IVRPopup this$0;

    PopupAudioDownloadListener(IVRPopup iVRPopup, String str, String str2, IResourceService.PlayRawAudioCallBack callBack) {
        this.this$0 = iVRPopup;
        this.val$filePath = str;
        this.val$fileName = str2;
        this.val$playRawAudioCallBack = callBack;
    }

    @Override
    public void onDownloadError(String str, int i, String str2) {
        IpChange ipChange = $ipChange;
        // If the runtime supports this key, ipChange handles the call instead of the body below.
        if (AndroidInstantRuntime.support(ipChange, "1556")) {
            ipChange.ipc$dispatch("1556", new Object[]{this, str, Integer.valueOf(i), str2});
            return;
        }
        Logger2.d(IVRPopup.TAG, "onDownloadError: " + str + "  " + str2 + " " + i);
        // Deletes the captured filePath, not a path taken from this callback's arguments.
        FileUtils2.deleteFile(this.val$filePath);
    }

    @Override
    public void onDownloadFinish(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1561")) {
            ipChange.ipc$dispatch("1561", new Object[]{this, str, str2});
            return;
        }
        Logger2.d(IVRPopup.TAG, "onDownloadFinish url:" + str + " aFilePath:" + str2);
        // Plays the captured filePath rather than the reported str2, so both must name the same
        // file for the downloaded audio to be the one heard.
        RawAudioPlayer.getInstance().play(this.val$filePath, this.val$fileName, this.val$playRawAudioCallBack);
    }
}
