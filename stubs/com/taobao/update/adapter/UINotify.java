// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.adapter;

/** Shows the download progress of an update. */
public interface UINotify {
    void notifyDownloadProgress(int progress);

    void notifyDownloadFinish(String apkPath);

    void notifyDownloadError(String message);
}
