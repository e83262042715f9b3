/*
 * Handles the download of a skin file and only acts on failure. An error deletes the file built
 * from the captured store directory and file name. A finished download is only logged.
 */
package com.dalroria.android.resource;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;

public final class SkinFileDownloadListener extends DefaultDownloadListener {
    private static transient IpChange $ipChange;
    final String val$pFileName;
    final String val$pFileStoreDir;

    SkinFileDownloadListener(String str, String str2) {
        this.val$pFileStoreDir = str;
        this.val$pFileName = str2;
    }

    @Override
    public void onDownloadError(String str, int i, String str2) {
        IpChange ipChange = $ipChange;
        // Defers to ipChange when the runtime supports this key.
        if (AndroidInstantRuntime.support(ipChange, "8314")) {
            ipChange.ipc$dispatch("8314", new Object[]{this, str, Integer.valueOf(i), str2});
            return;
        }
        Logger2.d(ChildSkinResourceUtil.TAG, "onDownloadError: " + str + "  " + str2 + " " + i);
        // Plain concatenation adds no separator, so the directory must end with one: "/skins/"
        // plus "a.zip" gives "/skins/a.zip", but "/skins" would give "/skinsa.zip".
        FileUtils2.deleteFile(this.val$pFileStoreDir + this.val$pFileName);
    }

    @Override
    public void onDownloadFinish(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8321")) {
            ipChange.ipc$dispatch("8321", new Object[]{this, str, str2});
            return;
        }
        Logger2.d(ChildSkinResourceUtil.TAG, "onDownloadFinish url:" + str + " aFilePath:" + str2);
    }
}
