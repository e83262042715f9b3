// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.request.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

/** One file of a request, under this version's name, with the request's task id. */
public class b_2 extends DownloadTask {
    public int taskId;

    public b_2(int taskId, Item info, Param options) {
        this.taskId = taskId;
        this.info = info;
        this.options = options;
        this.saveDir = options.fileStorePath;
    }
}
