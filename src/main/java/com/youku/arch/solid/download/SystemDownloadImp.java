package com.youku.arch.solid.download;

/**
 * Downloader that leaves the transfer to the system's download service.
 */
public class SystemDownloadImp implements IDownloader {

    private final boolean enable;

    public SystemDownloadImp(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
