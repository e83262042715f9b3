// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.request.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

/** One file of a request: what to fetch, where to save it, and the request's settings. */
public class DownloadTask {
    public Item info;
    public String saveDir;
    public Param options;
}
