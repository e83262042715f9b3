package com.eltevel.download.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates one download task: asks for the video's stream data, then saves the task (waiting,
 * state 6) under the download path and registers it with the manager. Each outcome is broadcast;
 * while it runs the video id is in tempCreateData.
 */
public class FileCreateThread extends Thread {

    /** Video ids being created, with their titles. */
    public static Map<String, String> tempCreateData = new ConcurrentHashMap<>();

    private final Context context;
    private final DownloadInfo info;

    public FileCreateThread(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        tempCreateData.put(info.videoid, info.title == null ? "" : info.title);
        boolean created = false;
        try {
            created = DownloadUtils.getDownloadData2(context, info, null, info.language);
            if (created) {
                DownloadServiceManager manager = DownloadServiceManager.getInstance();
                if (TextUtils.isEmpty(info.taskId)) {
                    info.taskId = info.videoid;
                }
                info.savePath = manager.getDownloadFilePath() + Profile.downloadDir + info.videoid + "/";
                new File(info.savePath).mkdirs();
                info.createTime = System.currentTimeMillis();
                info.state = 6;
                created = DownloadUtils.saveDownloadInfo(info);
                if (created) {
                    manager.registerDownloadInfo(info);
                    DownloadUtils.sendDownloadBroadcast("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY",
                            info.getState(), info.videoid, info.title);
                }
            }
        } finally {
            tempCreateData.remove(info.videoid);
        }
        if (!created) {
            context.sendBroadcast(new Intent("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED")
                    .putExtra("video_id", info.videoid));
        }
        context.sendBroadcast(new Intent("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY")
                .putExtra("isNeedRefresh", created));
        if (created) {
            DownloadServiceManager.getInstance().startNextTask();
        }
    }
}
