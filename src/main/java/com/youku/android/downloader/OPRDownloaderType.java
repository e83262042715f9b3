package com.youku.android.downloader;

/** The downloaders the render engine can ask for, by ordinal. */
public enum OPRDownloaderType {
    OPR_DOWNLOADER_TYPE_NETWORKSDK,
    OPR_DOWNLOADER_TYPE_HTTP,
    OPR_DOWNLOADER_TYPE_XCDN
}
