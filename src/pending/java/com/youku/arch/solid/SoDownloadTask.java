/*
 * Wraps one SoInfo with mutable download state: a volatile status that starts at WAIT_TO_DOWNLOAD,
 * a flag for explicit download requests, the resulting file and a single listener. shouldDownload
 * and getPriority read this state to decide whether to fetch the library and how urgently.
 * setStatus tells the listener when the status becomes DOWNLOADED.
 */
package com.youku.arch.solid;

import com.youku.arch.solid.download.DownloadTask.Priority;
import com.youku.arch.solid.model.SoInfo;

import java.io.File;

/**
 * 带下载功能的SoInfo
 */
final class SoDownloadTask {

    //SO任务信息
    private final SoInfo soInfo;
    //SO任务下载优先级
    private final Priority priority;
    //下载任务状态，默认等待下载
    private volatile Status status = Status.WAIT_TO_DOWNLOAD;
    //标记主动请求下载
    private volatile boolean downloadRequested;
    //SO文件
    private File file;
    //监听回调
    private DownloadListener2 listener;

    SoDownloadTask(SoInfo soInfo) {
        this.soInfo = soInfo;
        // The priority is resolved once from the SoInfo code and is used only for calls made while
        // loading.
        this.priority = Priority.getPriorityWithCode(soInfo.priority);
    }

    String getMd5() {
        return soInfo.md5;
    }

    String url() {
        return soInfo.url;
    }

    String getSoName() {
        return soInfo.soName;
    }

    boolean isAutoDownload() {
        return soInfo.isAutoDownload;
    }

    File getFile() {
        return file;
    }

    void setFile(File file) {
        this.file = file;
    }

    /**
     * Every status change goes through here, so the listener learns of DOWNLOADED without callers
     * notifying it separately.
     */
    void setStatus(Status status) {
        this.status = status;
        notifyListener();
    }

    public DownloadListener2 getListener() {
        return listener;
    }

    void setListener(DownloadListener2 listener) {
        //进行Listener覆盖判断
        if (this.listener == null && listener != null) {
            this.listener = listener;
        }
    }


    Priority getPriority(boolean isCalledWhenLoad) {
        //如果已经下载失败，则提升优先级
        if (this.status == Status.DOWNLOAD_FAIL) {
            return Priority.IMPERATIVE;
        }
        //如果是加载方法调用的，则使用SO的自动下载优先级，否则为经命令式
        if (isCalledWhenLoad) {
            return priority;
        }
        return Priority.IMPERATIVE;
    }

    boolean shouldDownload() {
        // A failure makes the task eligible again. In WAIT_TO_DOWNLOAD it downloads only if it is
        // marked auto-download or requestDownload() was called. Any other status returns false.
        if (this.status == Status.DOWNLOAD_FAIL) {
            return true;
        }
        return this.status == Status.WAIT_TO_DOWNLOAD && (isAutoDownload() || downloadRequested);
    }

    private void notifyListener() {
        //发布下载成功消息
        if (this.status == Status.DOWNLOADED && listener instanceof DownloadListener2) {
            listener.onSoDownloaded();
        }
    }

    void requestDownload() {
        // This flag only matters through shouldDownload, while the status is WAIT_TO_DOWNLOAD.
        this.downloadRequested = true;
    }


    @Override
    public String toString() {
        return "\n" +
                "\t\tSoInfo{\n" +
                "\t\t\t\"md5\": \"" + soInfo.md5 + "\",\n" +
                "\t\t\t\"url\": \"" + soInfo.url + "\",\n" +
                "\t\t\t\"libName\": \"" + soInfo.libName + "\",\n" +
                "\t\t\t\"soName\": \"" + soInfo.soName + "\",\n" +
                "\t\t\t\"status\": " + status + "\n" +
                "\t\t}";
    }
}
