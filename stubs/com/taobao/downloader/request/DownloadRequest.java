// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.request;

import java.util.ArrayList;
import java.util.List;

/** The files to download and where to put them. */
public class DownloadRequest {
    public List<Item> downloadList = new ArrayList<>();
    public Param downloadParam = new Param();
}
