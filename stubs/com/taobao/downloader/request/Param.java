// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.request;

/** Settings of a download request. */
public class Param {
    public String fileStorePath;
    public String bizId;
    public int priority;
    /** Networks allowed (bit mask); 7 = any. */
    public int network = 7;
    public boolean foreground;
    public boolean useCache = true;
    public boolean noDownload;
}
