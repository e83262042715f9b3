package com.youku.android.downloader;

/** A download the render engine asks for: what to fetch, where to, by which downloader, and its native owner. */
public class OPRDownloaderData {
    public long mDataPointer;
    public String mUrl;
    public String mFolder;
    /** The ordinal of an {@link OPRDownloaderType}. */
    public int mDownloadType;
}
