/*
 * Reports whether a show has no downloads by asking the registered IDownload service for that
 * show's download list.
 */
package com.dalroria.android.services;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IDownLoadInfo;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;

import java.util.ArrayList;

public class DownloadInfoServiceImpl implements IDownLoadInfo {
    @Override
    public Boolean downLoadInfoIsEmpty(String showId) {
        // A missing IDownload service counts as empty; ServiceFactory2 yields null for IDownload
        // when SdkConfig reports downloads disabled.
        if(ServiceManager.getService(IDownload.class) == null){
            return true;
        }
        ArrayList<DownloadInfo> list = ServiceManager.getService(IDownload.class).getDownloadInfoListById(showId);
        // A null list and an empty list both count as no downloads, so callers only see the
        // returned flag.
        if(list == null || list.isEmpty()){
            return true;
        }
        return false;
    }

    public static DownloadInfoServiceImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final DownloadInfoServiceImpl INSTANCE = new DownloadInfoServiceImpl();
    }

}
