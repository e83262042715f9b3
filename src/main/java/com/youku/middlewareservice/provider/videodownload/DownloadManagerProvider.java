/*
 * Declares the contract that the download implementation must satisfy. Callers can query
 * downloaded and in-progress items, change settings such as 3G use and notifications, and start
 * playback repair, recovery and local playback without compiling against that implementation.
 * Every member is abstract, so behaviour, ordering and null handling come only from the class that
 * implements it.
 */
package com.youku.middlewareservice.provider.videodownload;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadTask2;
import com.youku.service.download.IDownload;

import java.util.ArrayList;
import java.util.HashMap;

public interface DownloadManagerProvider {
    /**
     * Interface fields are implicitly public static final, so these int codes 1, 2 and 3 are
     * compile-time constants that any implementer or caller can reference without an instance.
     */
    final int DownloadPlayFixer_DRMFIX = 1;
    final int DownloadPlayFixer_M3U8LISTFIX = 2;
    final int DownloadPlayFixer_SUBTITLEFIX = 3;
    /**
     * These type codes are Strings, not ints, and their values do not follow declaration order:
     * PLAYING is "3" while PREPLAY is "2".
     */
    final String RecoveryStat_TYPE_DOWNLOAD = "1";
    final String RecoveryStat_TYPE_PLAYING = "3";
    final String RecoveryStat_TYPE_PREPLAY = "2";
    boolean canDownloadNotify();

    boolean canUse3GDownload();

    String getCurrentDownloadSDCardPath();

    DownloadInfo getDownloadInfo(String id);

    /**
     * Overloads the single-argument lookup with an extra int whose meaning is left to the
     * implementer.
     */
    DownloadInfo getDownloadInfo(String id, int i);

    ArrayList<DownloadInfo> getDownloadInfoListById(String id);

    DownloadTask2 getDownloadInfoOuter(String id);

    int getDownloadLanguage();

    IDownload getDownloadManager();

    DownloadInfo getDownloadedInfo(String str);

    ArrayList<DownloadInfo> getDownloadedList();

    int getDownloadedListSize();

    HashMap<String, DownloadInfo> getDownloadingData();

    int getDownloadingDataSize();

    boolean hasDownloadManager();

    boolean hasLivingTask();

    boolean isDownloadFinished(String str);

    void pauseAllTask();

    boolean playfix(DownloadTask2 task2, int fixType);

    void setApi(String api);

    void setCanUse3GDownload(boolean canUse);

    void setCookie(String cookie);

    void setDownloadNotify(boolean canshow);

    void setLog(String str);

    boolean existsDownloadInfo(String str);

    void setP2p_switch(int p2p_switch, boolean p2pSwitchOn, boolean p2pSwitchOff);

    void setTimeStamp(long timeStamp);

    void startPlayListRecoveryTask(DownloadInfo downloadInfo, Bundle bundle);

    DownloadInfo getNextDownloadInfo(String id);

    boolean isIYKCacheInited();

    String getCacheDRMKey(@NonNull Context context, @NonNull String mediaId);

    void playStateReport(@NonNull String componentName, @NonNull String report, @NonNull HashMap<String, String> params);

    void goLocalPlayerWithInfo(DownloadInfo info, Bundle bundle, Context context, String vid, String showId, String show_videoseq, int source);

    void setOnChangeListener(Object listener);

    void removeOnChangeListener(Object listener);

    void setCurrentDownloadSDCardPath(String path);

    int getVipModeWorkerCount();

    String PCDNCheckCompletion(@NonNull String type, @NonNull int playListStat);

    int getDownloadFormat();
}
