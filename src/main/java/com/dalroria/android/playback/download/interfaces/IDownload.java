/*
 * Declares the operations of the download component. They cover creating tasks for one video or
 * several, starting, pausing, stopping and deleting them, and looking up DownloadInfo records by
 * video id, show id and sequence, or id. They also read and change settings such as storage path,
 * format, language, notification and 3G use. The interface holds shared action names, file and
 * thumbnail names and a notification id, plus the OnChangeListener callback type.
 */
package com.dalroria.android.playback.download.interfaces;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

public interface IDownload {
    /**
     * These static final String fields are compile-time constants, so each caller gets the text
     * copied in when it is compiled. A changed value takes effect only in code rebuilt against it.
     */
    public static final String ACTION_CREATE_DOWNLOAD_ALL_READY = "com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY";
    public static final String ACTION_DOWNLOAD_FINISH = "com.dalroria.service.download.ACTION_DOWNLOAD_FINISH";
    public static final String ACTION_DOWNLOAD_TRACKER = "android.intent.action.DOWNLOAD_TRACKER";
    public static final String ACTION_SDCARD_CHANGED = "com.dalroria.service.download.ACTION_SDCARD_CHANGED";
    public static final String ACTION_SDCARD_PATH_CHANGED = "com.dalroria.service.download.ACTION_SDCARD_PATH_CHANGED";
    public static final String ACTION_THUMBNAIL_COMPLETE = "com.dalroria.service.download.ACTION_THUMBNAIL_COMPLETE";
    public static final String FILE_NAME = "info";
    public static final String FILE_PATH = "/VideoCache/";
    public static final String HTHUMBNAIL_NAME = "3.png";
    public static final String KEY_CREATE_DOWNLOAD_IS_NEED_REFRESH = "isNeedRefresh";
    public static final String KEY_LAST_NOTIFY_TASKID = "download_last_notify_taskid";
    /**
     * Also a compile-time constant, inlined into callers like the strings above.
     */
    public static final int NOTIFY_ID = 2046;
    public static final String OLD_FILE_PATH = "/childyouku/offlinedata/";
    public static final String THUMBNAIL_NAME = "1.png";
    public static final String VTHUMBNAIL_NAME = "2.png";
    public static final String W1H1THUMBNAIL_NAME = "4.png";

    boolean canDownloadNotify();

    boolean canUse3GDownload();

    /**
     * The Activity-taking overloads below have no isAudio or thumbUrl parameter, unlike these two.
     */
    void createDownload(String videoId, String videoName, OnCreateDownloadListener onCreateDownloadListener, boolean isAudio, String thumbUrl);

    void createDownload(String[] videoIds, String[] videoNames, OnCreateDownloadListener onCreateDownloadListener, boolean isAudio, String thumbUrl);

    void createDownloadWithLoginAndFreeFlowDialog(Activity activity, String videoId, String videoName, OnCreateDownloadListener onCreateDownloadListener);

    void createDownloadWithLoginAndFreeFlowDialog(Activity activity, String[] videoIds, String[] videoNames, OnCreateDownloadListener onCreateDownloadListener);

    boolean deleteDownloadeds(ArrayList<DownloadInfo> deleteList);

    boolean deleteDownloadingVideos(Map<String, DownloadInfo> map);

    boolean existsDownloadInfo(String videoId);

    String getCurrentDownloadSDCardPath();

    int getDownloadFormat();

    DownloadInfo getDownloadInfo(String videoId);

    DownloadInfo getDownloadInfo(String showId, int videoSeq);

    ArrayList<DownloadInfo> getDownloadInfoListById(String id);

    int getDownloadLanguage();

    Map<String, DownloadInfo> getDownloadedData();

    Map<String, DownloadInfo> getDownloadingData();

    DownloadInfo getNextDownloadInfo(String videoId);

    int getTypeId(String typeName, int videoType);

    boolean hasLivingTask();

    boolean isDownloadFinished(String videoId);

    boolean makeDownloadInfoFile(DownloadInfo downloadInfo);

    void pauseAllTask();

    void pauseDownload(String taskId);

    void refresh();

    void registerOnChangedListener(OnChangeListener onChangeListener);

    void setCanUse3GDownload(boolean canUse);

    void setCurrentDownloadSDCardPath(String path);

    void setDownloadFormat(int format);

    void setDownloadLanguage(int language);

    void setDownloadNotify(boolean notifyEnabled);

    void setOnChangeListener(OnChangeListener onChangeListener);

    void setP2p_switch(int p2pSwitch, boolean p2pDownload, boolean p2pPlay);

    void startAllTask();

    void startDownload(String taskId);

    void startNewTask();

    void stopAllTask();

    void unregisterOnChangeListener(OnChangeListener onChangeListener);

    /**
     * Carries the same two notifications as ICallback.onChanged and onFinish, but declares no
     * RemoteException.
     */
    public interface OnChangeListener {
        void onChanged(DownloadInfo downloadInfo);

        void onFinish(DownloadInfo downloadInfo);
    }
}
