/*
 * Implements IDownloadBuss by forwarding each call to the DownloadManager singleton, which holds
 * the 3G download flag, the download language and the downloading and downloaded maps.
 */
package com.dalroria.android.playback.download;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.playback.download.interfaces.IDownloadBuss;

public class DownloadBussImpl implements IDownloadBuss {
    private static transient IpChange $ipChange;

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22122")) {
            ipChange.ipc$dispatch("22122", new Object[]{this});
        } else {
            // Called only for its side effect of creating the manager; the returned instance is
            // dropped.
            DownloadManager.getInstance();
        }
    }

    @Override
    public boolean canUse3GDownload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22114")) {
            return ((Boolean) ipChange.ipc$dispatch("22114", new Object[]{this})).booleanValue();
        }
        DownloadManager manager = DownloadManager.getInstance();
        // Only this method checks for a null manager; the others call methods on getInstance()
        // directly.
        if (manager != null) {
            return manager.canUse3GDownload();
        }
        return false;
    }

    @Override
    public void setDownloadLanguage(int language) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22130")) {
            ipChange.ipc$dispatch("22130", new Object[]{this, Integer.valueOf(language)});
        } else {
            DownloadManager.getInstance().setDownloadLanguage(language);
        }
    }

    @Override
    public void setCanUse3GDownload(boolean canUse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22126")) {
            ipChange.ipc$dispatch("22126", new Object[]{this, Boolean.valueOf(canUse)});
        } else {
            DownloadManager.getInstance().setCanUse3GDownload(canUse);
        }
    }

    @Override
    public boolean downloadingContain(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22120")) {
            return ((Boolean) ipChange.ipc$dispatch("22120", new Object[]{this, key})).booleanValue();
        }
        // Checks key membership only; the record stored under that key is not inspected.
        return DownloadManager.getInstance().getDownloadingData().containsKey(key);
    }

    @Override
    public boolean downloadedContain(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22118")) {
            return ((Boolean) ipChange.ipc$dispatch("22118", new Object[]{this, key})).booleanValue();
        }
        // Same lookup against the manager's downloaded map.
        return DownloadManager.getInstance().getDownloadedData().containsKey(key);
    }
}
