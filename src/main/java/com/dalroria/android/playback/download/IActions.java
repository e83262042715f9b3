/*
 * Shared constants: action strings for the download service, its fully qualified class name, the
 * download.video.unwatched name, and VIP_MODE_CONCURRENCY, fixed at 3.
 */
package com.dalroria.android.playback.download;

public interface IActions {
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_PAUSE_ALL_TASK = "pauseAllTask";
    public static final String ACTION_STAER_NEWTASK = "startNewTask";
    public static final String ACTION_START_ALL_TASK = "startAllTask";
    public static final String ACTION_STOP_ALLTASK = "stopAllTask";
    public static final String CLASS_DOWNLOAD = "com.dalroria.android.playback.download.core.DownloadService";
    public static final String UNWATCHED_VIDEO_DB = "download.video.unwatched";
    public static final int VIP_MODE_CONCURRENCY = 3;
}
