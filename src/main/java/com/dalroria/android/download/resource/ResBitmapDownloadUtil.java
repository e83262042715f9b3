/*
 * Manages zip resource packs stored under the app's files directory. A pack counts as ready when
 * its extraction folder holds exactly the expected number of entries. If it is not ready, the zip
 * is downloaded into the resource directory with the Downloader service, extracted into a
 * subfolder named after the pack, and then removed. The callback runs only when the pack is
 * already ready or once extraction has finished.
 */
package com.dalroria.android.download.resource;

import android.util.Log;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.FileUtils2;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ResBitmapDownloadUtil {

    /**
     * 大图资源文件夹路径
     * @param resDirPath 相对于应用files目录的资源目录
     * @return 资源文件夹绝对路径，以"/"结尾
     */
    public static String getResDirPath(String resDirPath) {
        // For "/childyouku/res_bitmap" this returns <filesDir>/childyouku/res_bitmap/, so later
        // names are appended with no extra slash.
        return AppInfo2.getApplication().getFilesDir().getAbsolutePath() + resDirPath + "/";
    }


    /**
     * 大图资源包是否已准备好，判断解压目录文件是否达到预期数量
     * @param resCount 大图资源包文件数量
     * @param zipFileName 解压目录名称
     * @return 是否已经准备就绪
     */
    public static boolean isBitmapZipReady(String resDirPath, int resCount, String zipFileName) {
        String resPath = ResBitmapDownloadUtil.getResDirPath(resDirPath);
        File bitmapZipDir = new File(resPath + zipFileName);
        // listFiles counts only direct entries, files and subfolders alike. The count must match
        // exactly, so extra entries also make the pack not ready.
        if (bitmapZipDir.exists() && bitmapZipDir.isDirectory() && bitmapZipDir.listFiles().length == resCount) {
            Log.d("ResBitmapDownloadUtil", "downBitmapZip: " + bitmapZipDir.getAbsolutePath());
            return true;
        } else if (bitmapZipDir.exists() && bitmapZipDir.isDirectory()) {
            Log.d("ResBitmapDownloadUtil", "downBitmapZip: file num" + bitmapZipDir.listFiles().length);
        }
        return false;
    }

    /**
     * 下载大图资源的zip文件，下载到资源目录下并解压
     * @param zipUrl zip包下载地址
     * @param resDirPath 相对于应用files目录的资源目录
     * @param resCount zip包中文件数量
     * @param zipFileName 解压目录名称
     * @param callback  回调函数
     */
    public static void downloadBitmapZip(String zipUrl, String resDirPath, int resCount, final String zipFileName, final Callback callback) {
        final String resDirAbsPath = getResDirPath(resDirPath);
        // A ready pack skips the download and reports success at once.
        if (isBitmapZipReady(resDirPath, resCount, zipFileName)) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        // The storage directory is created before the request, so the downloaded file has a place
        // to be written.
        FileUtils2.createDirectory(resDirAbsPath);
        DownloadRequest downloadRequest = new DownloadRequest();
        // 文件存放路径
        downloadRequest.downloadParam.fileStorePath = resDirAbsPath;
        // 下载优先级
        downloadRequest.downloadParam.priority = 0;
        // 文件下载地址参数
        Item item = new Item(zipUrl);
        downloadRequest.downloadList.add(item);
        downloadRequest.downloadParam.bizId = "ykkids";
        Log.d("ResBitmapDownloadUtil", "downBitmapZip: start");
        // The download runs asynchronously, so results arrive through this listener after the
        // method returns.
        Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadStateChange(String url, boolean isDownloading) {

            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {

                 Log.d("ResBitmapDownloadUtil", "onDownloadError: " + url + "  " + errorMsg + " " + errorCode);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                try {
                    Log.d("ResBitmapDownloadUtil", "onDownloadFinish: " + url + "  " + filePath);
                    // Extraction only starts if the downloaded file exists; otherwise nothing
                    // happens and the callback is not called.
                    if (new File(filePath).exists()) {
                        ZipFile zipFile = new ZipFile(filePath);
                        // The old extraction folder is removed first, so leftover files cannot
                        // change the entry count that isBitmapZipReady checks.
                        FileUtils2.deleteFile(resDirAbsPath + zipFileName);
                        zipFile.extractAll(resDirAbsPath + zipFileName);
                        // The archive is deleted after extraction, so the resource directory keeps
                        // only the extracted folder.
                        FileUtils2.deleteFile(filePath);
                        Log.d("ResBitmapDownloadUtil", "onDownloadFinish: unzip finish");
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                } catch (ZipException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(boolean allSuccess) {

            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }

            @Override
            public void onDownloadProgress(int i) {

            }
        });
    }

    /**
     * Same download with no completion notice.
     */
    public static void downloadBitmapZip(String zipUrl, String resDirPath, int resCount, String zipFileName) {
        downloadBitmapZip(zipUrl, resDirPath, resCount, zipFileName, null);
    }

    /**
     * Notified once a pack is present, either right away or after extraction.
     */
    public interface Callback {
        void onFinish();
    }

}
