/*
 * Resolves storage paths for downloads. It reads the app's external files directory, measures free
 * space, checks for the legacy offline folder and rewrites legacy paths into the app's VideoCache
 * folder. It also finds local thumbnails beside a download's save path and caches their paths on
 * the DownloadInfo.
 */
package com.dalroria.android.playback.download.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.taobao.phenix.request.c_2;
import com.yc.foundation.util.AppInfo2;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.v2.ExceptionReporter;

import java.io.File;

public class DownloadPathUtils {

    /**
     * Application的外部文件夹路径
     */
    public static String getExternalFilesPath(){
        // getExternalFilesDir can return null when external storage is unavailable; callers then
        // get null.
        File file = AppInfo2.getApplication().getExternalFilesDir(null);
        if(file != null){
            return file.getAbsolutePath();
        }else{
            return null;
        }
    }

    /**
     * Returns 0 for an empty path or when StatFs throws; the failure is reported instead of
     * propagated.
     */
    public static long getAvailableBytes(String storagePath) {
        long availableBytes = 0;
        if (!TextUtils.isEmpty(storagePath)) {
            try {
                StatFs statFs = new StatFs(storagePath);
                // Both factors are widened to long before multiplying so the product cannot
                // overflow int. For example, 3,000,000 blocks of 4096 bytes is 12,288,000,000
                // bytes.
                availableBytes = (long) statFs.getAvailableBlocks()
                        * (long) statFs.getBlockSize();
            } catch (Exception e) {
                ExceptionReporter.reportException("download/sdcard", 1, e);
            }
        }
        return availableBytes;
    }

    /**
     * 判断原离线缓存目录是否存在
     */
    public static boolean isOfflineDataDirExists(){
        boolean isExist = false;

        File sdcard = Environment.getExternalStorageDirectory();
        if(sdcard != null){
            String offlineDataDir = sdcard.getAbsolutePath() + "/childyouku/offlinedata/";
            File file = new File(offlineDataDir);
            if(file.exists()){
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * Rewrites the path only when the legacy folder is its prefix. For example,
     * "<sdcard>/childyouku/offlinedata/a/1.mp4" becomes "<externalFiles>/VideoCache/a/1.mp4".
     * Other paths are returned unchanged.
     */
    public static String toVideoCachePath(String path){
        //替换优酷原离线缓存目录
        if(!TextUtils.isEmpty(path) && Environment.getExternalStorageDirectory() != null) {

            String youkuOfflineDataPattern = Environment.getExternalStorageDirectory().getAbsolutePath() + "/childyouku/offlinedata/";

            String externalFilesPath = DownloadPathUtils.getExternalFilesPath();
            String newVideoCacheDir = externalFilesPath + "/VideoCache/";

            // Without the null check, the new directory would begin with the text "null".
            if (externalFilesPath != null && path.startsWith(youkuOfflineDataPattern)) {
                path = path.replace(youkuOfflineDataPattern, newVideoCacheDir);
            }
        }
        return path;
    }

    /**
     * Unlike toVideoCachePath, this matches the legacy folder anywhere in the string and replaces
     * every occurrence, not just a leading one.
     */
    public static String toVideoCachePathAll(String path){
        //替换优酷原离线缓存目录
        if(!TextUtils.isEmpty(path) && Environment.getExternalStorageDirectory() != null) {

            String youkuOfflineDataPattern = Environment.getExternalStorageDirectory().getAbsolutePath() + "/childyouku/offlinedata/";

            String externalFilesPath = DownloadPathUtils.getExternalFilesPath();
            String newVideoCacheDir = externalFilesPath + "/VideoCache/";

            if (externalFilesPath != null && path.contains(youkuOfflineDataPattern)) {
                path = path.replaceAll(youkuOfflineDataPattern, newVideoCacheDir);
            }
        }
        return path;
    }

    /**
     * 获取对应下载目录下的专辑图片
     */
    public static String getShowThumbPath(DownloadInfo info){
        // A cached path is converted and returned without checking that the file still exists.
        if(info == null) return null;
        String localShowThumbUrl = info.getLocalShowThumbUrl();
        if(!TextUtils.isEmpty(localShowThumbUrl)){
            return c_2.bs(localShowThumbUrl);
        }
        // Audio items look for "4.png" and video items for "3.png", appended directly to the save
        // path. The concatenated string is never empty, so the check below always passes.
        localShowThumbUrl = info.isAudio ? info.getSavePath() + "4.png" : info.getSavePath() + "3.png";
        if(!TextUtils.isEmpty(localShowThumbUrl)){
            File thumbFile = new File(localShowThumbUrl);
            if(thumbFile.exists()){
                // Storing the found path on info lets the next call take the early return without
                // touching the file system.
                info.setLocalShowThumbUrl(localShowThumbUrl);
            }else{
                localShowThumbUrl = null;
            }
        }
        // When the file is missing, the method returns null.
        if(!TextUtils.isEmpty(localShowThumbUrl)) localShowThumbUrl = c_2.bs(localShowThumbUrl);
        return localShowThumbUrl;
    }


    /**
     * Follows the same cache-then-probe steps as getShowThumbPath, but uses "1.png" for every
     * item.
     */
    public static String getVideoThumbPath(DownloadInfo info){
        if(info == null) return null;
        String localVideoThumbUrl = info.getLocalVideoThumbUrl();
        if(!TextUtils.isEmpty(localVideoThumbUrl)){
            return c_2.bs(localVideoThumbUrl);
        }
        localVideoThumbUrl = info.getSavePath() + "1.png";
        if(!TextUtils.isEmpty(localVideoThumbUrl)){
            File thumbFile = new File(localVideoThumbUrl);
            if(thumbFile.exists()){
                info.setLocalVideoThumbUrl(localVideoThumbUrl);
            }else{
                localVideoThumbUrl = null;
            }
        }
        if(!TextUtils.isEmpty(localVideoThumbUrl)) localVideoThumbUrl = c_2.bs(localVideoThumbUrl);
        return localVideoThumbUrl;
    }
}
