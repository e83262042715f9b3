/*
 * Background thread that goes through the map of download records it was given and passes a File
 * built from each record's savePath to Util.deleteFile, so the deletes run off the caller's
 * thread.
 */
package com.eltevel.download.sdk;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DeleteFilesThread extends Thread {
    final DownloadServiceManager manager;

    /**
     * Its values are read as DownloadInfo records; run only iterates the map and never changes it.
     */
    private final HashMap clonedInfos;

    DeleteFilesThread(DownloadServiceManager downloadServiceManager,
                      HashMap cloned) {
        super();
        this.manager = downloadServiceManager;
        this.clonedInfos = cloned;
    }

    @Override
    public void run() {
        Iterator<Map.Entry<String, DownloadInfo>> cloneIterator = clonedInfos
                .entrySet().iterator();
        while (cloneIterator.hasNext()) {
            DownloadInfo info = cloneIterator.next().getValue();
            File downloadFile = new File(info.savePath);
            com.draralor.utils.Util.deleteFile(downloadFile);
        }
    }
}
