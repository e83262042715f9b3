package com.youku.service.download;

/** One video download: its task, the video it holds, where it is saved, and its state. */
public class DownloadInfo {
    public String taskId;
    public String videoid;
    public String title;
    public String showid;
    public String show_videoseq;
    public String language;
    public String imgUrl;
    public String savePath;
    /** 1 once every segment is saved. */
    public int state;
    /** Whether what is saved so far can be played. */
    public boolean canPlay;

    public String getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    public String getLanguage() {
        return language;
    }

    public String getSavePath() {
        return savePath;
    }

    /** The outcome of downloading one segment of the video. */
    public static class DownloadResult {
    }
}
