/*
 * Adapts the download provider interface onto the DownloadService instance returned by
 * DownloadService.a(), fetching it again on every call instead of caching it. Most methods check
 * that instance for null and then either forward the call or return a fixed fallback (false, null,
 * -1, 0 or an empty collection), so callers still get a value when no service exists. Play fixing,
 * state reports, PCDN checks and DRM keys go instead to static helpers in DownloadPlayFixer and
 * DownloadDrmUtils. The cache-ready check asks the player proxy before it queries IYKCache.
 */
package com.youku.middlewareservice_impl.provider.videodownload;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.youku.flash.downloader.jni.IYKCache;
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProvider;
import com.youku.middlewareservice.provider.youku.player.PlayerRemoteProviderProxy;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadInfoOuter;
import com.youku.service.download.IDownload;
import com.youku.service.download.OnChangeListener;
import com.youku.service.download.DownloadTask2;
import com.youku.service.download.DownloadService;
import com.youku.service.download.util.DownloadDrmUtils;
import com.youku.service.download.v2.DownloadPlayFixer;
import com.youku.service.download.v2.PlayListRecoveryTask;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class DownloadManagerProviderImpl implements DownloadManagerProvider {
    @Override
    public boolean hasDownloadManager() {
        // Reports a manager as present without checking whether DownloadService.a() currently
        // returns an instance.
        return true;
    }

    @Override
    public IDownload getDownloadManager() {
        // Returns the service unchanged with no null check, unlike the other methods, so callers
        // must handle a null manager themselves.
        return DownloadService.a();
    }

    @Override
    public void setLog(String log) {
        // With no service instance, the log string is dropped without any error.
        final DownloadService lDownloadService = DownloadService.a();
        if (lDownloadService != null) {
            lDownloadService.setLog(log);
        }
    }

    @Override
    public void setApi(String api) {
        final DownloadService lDownloadService = DownloadService.a();
        if (lDownloadService != null) {
            lDownloadService.setApi(api);
        }
    }

    @Override
    public ArrayList<DownloadInfo> getDownloadedList() {
        ArrayList<DownloadInfo> lList;
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            lList = lService.getDownloadedList();
        } else {
            // Falls back to a new empty list rather than null, so callers can iterate without a
            // check.
            lList = new ArrayList<>();
        }
        return lList;
    }

    @Override
    public int getDownloadedListSize() {
        ArrayList<DownloadInfo> lList = getDownloadedList();
        // Yields -1 only if the service itself returns a null list. With no service, the empty
        // fallback list gives 0, so a missing service reports 0 downloaded items, not -1.
        if (lList != null) return lList.size();
        return -1;
    }

    @Override
    public HashMap<String, DownloadInfo> getDownloadingData() {
        HashMap<String, DownloadInfo> lHashMap;
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            lHashMap = lService.getDownloadingData();
        } else {
            lHashMap = new HashMap<>();
        }
        return lHashMap;
    }

    @Override
    public int getDownloadingDataSize() {
        HashMap<String, DownloadInfo> lHashMap = getDownloadingData();
        // Same split as getDownloadedListSize: -1 for a null map from the service, 0 when no
        // service exists.
        if (lHashMap != null) return lHashMap.size();
        return -1;
    }

    @Override
    public boolean hasLivingTask() {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.hasLivingTask();
        }
        return false;
    }

    @Override
    public DownloadTask2 getDownloadInfoOuter(String id) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getDownloadInfoOuter(id);
        }
        // Returns null when no service exists, which callers cannot tell apart from a null result
        // returned by the service.
        return null;
    }

    @Override
    public DownloadInfo getDownloadInfo(String id) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getDownloadInfo(id);
        }
        return null;
    }

    @Override
    public DownloadInfo getDownloadInfo(String id, int category) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getDownloadInfo(id, category);
        }
        return null;
    }

    @Override
    public DownloadInfo getNextDownloadInfo(String id) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getNextDownloadInfo(id);
        }
        return null;
    }

    @Override
    public boolean isDownloadFinished(String id) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.isDownloadFinished(id);
        }
        // false covers both a missing service and a download the service reports as unfinished.
        return false;
    }

    @Override
    public DownloadInfo getDownloadedInfo(String id) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getDownloadedInfo(id);
        }
        return null;
    }

    @Override
    public ArrayList<DownloadInfo> getDownloadInfoListById(String id) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getDownloadInfoListById(id);
        }
        // Unlike getDownloadedList, this list lookup falls back to null, not to an empty list.
        return null;
    }

    @Override
    public boolean existsDownloadInfo(String id) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.existsDownloadInfo(id);
        }
        return false;
    }

    @Override
    public int getDownloadFormat() {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getDownloadFormat();
        }
        // The fallback format is -1, whereas getDownloadLanguage falls back to 0.
        return -1;
    }

    @Override
    public int getDownloadLanguage() {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getDownloadLanguage();
        }
        return 0;
    }

    @Override
    public void goLocalPlayerWithInfo(DownloadInfo info, Bundle bundle, Context context, String from, String from_spv, String from_tag, int position) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            // Without a service, the local-player request is dropped and nothing is opened.
            lService.goLocalPlayerWithInfo(info, bundle,
                    context, from, from_spv, from_tag, position);
        }
    }

    @Override
    public void setOnChangeListener(Object listener) {
        DownloadService lService = DownloadService.a();
        // The parameter is typed Object, so a listener that is not an OnChangeListener is ignored
        // without any error.
        if (lService != null && listener instanceof OnChangeListener) {
            lService.setOnChangeListener((OnChangeListener) listener);
        }
    }

    @Override
    public boolean canUse3GDownload() {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.canUse3GDownload();
        }
        // 3G downloading reads as disallowed when no service exists.
        return false;
    }

    @Override
    public void setCanUse3GDownload(boolean can) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            lService.setCanUse3GDownload(can);
        }
    }

    @Override
    public int getVipModeWorkerCount() {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getVipModeWorkerCount();
        }
        // Zero workers are reported when no service exists.
        return 0;
    }

    @Override
    public boolean canDownloadNotify() {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.canDownloadNotify();
        }
        return false;
    }

    @Override
    public void setDownloadNotify(boolean notify) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            lService.setDownloadNotify(notify);
        }
    }

    @Override
    public void pauseAllTask() {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            lService.pauseAllTask();
        }
    }

    @Override
    public String getCurrentDownloadSDCardPath() {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            return lService.getCurrentDownloadSDCardPath();
        }
        return null;
    }

    @Override
    public void setCurrentDownloadSDCardPath(String sdcardPath) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            lService.setCurrentDownloadSDCardPath(sdcardPath);
        }
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            lService.setTimeStamp(timeStamp);
        }
    }

    @Override
    public void setCookie(String cookie) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            lService.setCookie(cookie);
        }
    }

    @Override
    public void setP2p_switch(int p2p_switch, boolean isP2pEnable, boolean isP2pLogEnable) {
        DownloadService lService = DownloadService.a();
        if (lService != null) {
            lService.setP2p_switch(p2p_switch, isP2pEnable, isP2pLogEnable);
        }
    }

    @Override
    public boolean playfix(DownloadTask2 downloadTask2, int type) {
        // The double cast lets the DownloadTask2 be passed as a DownloadInfoOuter. At runtime it
        // throws ClassCastException unless the object really is one; null passes through.
        return DownloadPlayFixer.playfix((DownloadInfoOuter) (Object) downloadTask2, type);
    }

    @Override
    public void startPlayListRecoveryTask(DownloadInfo info, Bundle bundle) {
        // Each call builds and starts a new recovery task, so repeated calls are not merged.
        new PlayListRecoveryTask(info, bundle).start();
    }

    @Override
    public void playStateReport(@NonNull String state, @NonNull String vid, @NonNull HashMap<String, String> params) {
        // No service lookup happens here: state reports go straight to the static helper, even
        // when no DownloadService exists.
        DownloadPlayFixer
                .playStateReport(state, vid, params);
    }

    @Override
    public String PCDNCheckCompletion(@NonNull String taskKey, @NonNull int direction) {
        return DownloadPlayFixer
                .PCDNCheckCompletion(taskKey, direction);
    }

    @Override
    public String getCacheDRMKey(@NonNull Context context, @NonNull String vid) {
        // The DRM key comes from DownloadDrmUtils, independent of whether a DownloadService
        // instance exists.
        return DownloadDrmUtils
                .getCacheDRMKey(context, vid);
    }

    @Override
    public boolean isIYKCacheInited() {
        boolean isInit = false;
        // IYKCache sits in the JNI package, so it is queried only after the player proxy reports
        // its native library ready. Before that, the cache counts as not initialised.
        if(PlayerRemoteProviderProxy.playerSoHasReady()) {
            isInit = IYKCache.isInited();
        }
        return isInit;
    }

    @Override
    public void removeOnChangeListener(Object listener) {
        DownloadService lService = DownloadService.a();
        if (lService != null && listener instanceof OnChangeListener) {
            // Counterpart of setOnChangeListener. The same instanceof filter means a listener that
            // is not an OnChangeListener is ignored.
            lService.unregisterOnChangeListener((OnChangeListener) listener);
        }
    }
}
