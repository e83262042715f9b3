/*
 * Contract for loading picture books as zips. loadForZip starts a load that reports to a callback
 * and takes an environment check object. Pause, resume and cancel act on one book or a list.
 * getTaskManager exposes callback registration and status queries. Every method except loadForZip
 * and getTaskManager carries the WorkerThread annotation.
 */
package com.youku.pbplayer.base.download;

import androidx.annotation.WorkerThread;

import com.yc.main.db.LocalPicBookInfo;
import com.youku.pbplayer.base.download.callback.IPbDownloadEnvCheck;
import com.youku.pbplayer.base.download.callback.IPbLoaderCallback;

import java.util.List;

public interface IPbLoader {

    void loadForZip(LocalPicBookInfo info, IPbLoaderCallback callback, IPbDownloadEnvCheck downloadEnvCheck);


    //批量下载相关
    @WorkerThread
    void batchPauseLoadForZip(List<LocalPicBookInfo> infoList);

    @WorkerThread
    void batchResumeLoadForZip(List<LocalPicBookInfo> infoList);

    @WorkerThread
    void pauseLoadForZip(LocalPicBookInfo info);

    @WorkerThread
    void resumeLoadForZip(LocalPicBookInfo info);

    @WorkerThread
    void cancelLoadForZip(LocalPicBookInfo info);

    @WorkerThread
    void batchCancelLoadForZip(List<LocalPicBookInfo> infoList);

    ITaskManager getTaskManager();
}
