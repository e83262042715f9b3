/*
 * Shared throttle for free-space checks before download writes: callers add each write size, and
 * storage is queried only on the first call or after more than 10 MiB accumulate.
 */
package com.dalroria.android.playback.download.v2;

import com.dalroria.android.playback.download.util.DownloadPathUtils;

import java.io.File;

public class DiskSpaceGuard {
    private static DiskSpaceGuard instance = new DiskSpaceGuard();
    long bytesSinceCheck;
    //params
    volatile int minFreeMb = 100;

    public static DiskSpaceGuard getInstance(){
        return instance;
    }

    /**
     * @param size expect to write
     * @return true if free space insufficient!
     */
    public synchronized boolean checkFreeSpace(final int size){
        bytesSinceCheck+=size;
        // Division truncates, so 10.5 MiB pending yields 10 and no query; the query first runs at
        // 11 MiB.
        if(bytesSinceCheck/1024/1024 > 10 || firstCheck){//check if inc more than 10M or first time.
            firstCheck = false;
            try {
                String root = DownloadPathUtils.getExternalFilesPath();
                long free = DownloadPathUtils.getAvailableBytes(root);
                // Returning here skips the counter reset, so every later call queries storage
                // again.
                if(free/1024/1024<minFreeMb){
                    return true;
                }
                bytesSinceCheck = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    volatile boolean firstCheck = true;
    public void clear() {
        bytesSinceCheck = 0;
        firstCheck = true;
    }
}
