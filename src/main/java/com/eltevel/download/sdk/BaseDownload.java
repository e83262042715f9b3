package com.eltevel.download.sdk;

import android.content.Context;

import com.draralor.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the download tasks saved on the storages: each task is a folder under
 * storage + Profile.downloadDir holding an "info" file (the JSON of DownloadInfo.toString).
 */
public abstract class BaseDownload {

    public Context context;
    /** The storages that may hold tasks; null until first listed. */
    public ArrayList<SDCardManager.SDCardInfo> sdCardList;

    /** The storage root new downloads are saved under. */
    public abstract String getDownloadFilePath();

    /** The task in the folder of that name, searched on every known storage; null if none. */
    public DownloadInfo readDownloadInfo(String folderName) {
        for (String root : storageRoots()) {
            DownloadInfo info = readInfoFile(new File(root + Profile.downloadDir + folderName));
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    /** All saved tasks. */
    public ArrayList<DownloadInfo> readDownloadInfoList() {
        ArrayList<DownloadInfo> list = new ArrayList<>();
        for (String root : storageRoots()) {
            File[] dirs = new File(root + Profile.downloadDir).listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                DownloadInfo info = readInfoFile(dir);
                if (info != null && !list.contains(info)) {
                    info.downloadListener = new DownloadListenerImpl(context, info, null);
                    list.add(info);
                }
            }
        }
        return list;
    }

    /** The saved tasks not finished yet (state other than 1), by task id. */
    public HashMap<String, DownloadInfo> readDownloadInfoMap() {
        HashMap<String, DownloadInfo> map = new HashMap<>();
        for (DownloadInfo info : readDownloadInfoList()) {
            if (info.getState() != 1) {
                map.put(info.taskId, info);
            }
        }
        return map;
    }

    public boolean existsDownloadInfo(String videoId) {
        return getDownloadInfo(videoId) != null;
    }

    public boolean isDownloadFinished(String videoId) {
        DownloadInfo info = getDownloadInfo(videoId);
        return info != null && info.getState() == 1;
    }

    /** The saved task of that video, null if none. */
    public DownloadInfo getDownloadInfo(String videoId) {
        if (videoId == null) {
            return null;
        }
        for (DownloadInfo info : readDownloadInfoList()) {
            if (videoId.equals(info.videoid)) {
                return info;
            }
        }
        return null;
    }

    private ArrayList<String> storageRoots() {
        ArrayList<String> roots = new ArrayList<>();
        if (sdCardList == null && context != null) {
            sdCardList = SDCardManager.getStorageList(context);
        }
        if (sdCardList != null) {
            for (SDCardManager.SDCardInfo card : sdCardList) {
                if (card.path != null && !roots.contains(card.path)) {
                    roots.add(card.path);
                }
            }
        }
        String defaultRoot = SDCardManager.getDefaultSDcardPath();
        if (!roots.contains(defaultRoot)) {
            roots.add(defaultRoot);
        }
        return roots;
    }

    /** The task saved in that folder, with savePath pointing at it; null if none can be read. */
    private static DownloadInfo readInfoFile(File dir) {
        File file = new File(dir, "info");
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            DownloadInfo info = DownloadInfo.jsonToDownloadInfo(out.toString("UTF-8"));
            if (info != null) {
                info.savePath = dir.getAbsolutePath() + "/";
            }
            return info;
        } catch (IOException e) {
            Logger.d("Download_BaseDownload", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
