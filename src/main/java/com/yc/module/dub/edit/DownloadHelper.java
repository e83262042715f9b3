/*
 * Starts a one-file download through the shared Downloader and can unpack the result. downloadFile
 * builds a request for one URL into a storage directory. It wraps the caller's listener in an
 * anonymous SimpleDownloadListener that passes on progress, errors and completion. With unzip set,
 * the finished archive is extracted into that same directory and deleted before the caller hears
 * of completion. A failed extraction becomes an error callback and a false final result.
 */
package com.yc.module.dub.edit;

import android.text.TextUtils;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

public class DownloadHelper {

    /**
     * Returns whatever Downloader.download returns for the request. listener may be null, and
     * every callback checks for that before passing anything on.
     */
    public static int downloadFile(String url, String path, String name, boolean unzip, DownloadListener listener) {
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.fileStorePath = path;
        request.downloadParam.priority = 10;
        Item item = new Item(url);
        // A custom file name is applied only when not unzipping. An archive keeps the downloader's
        // default name, because it is deleted after extraction anyway.
        if (!unzip) {
            if (!TextUtils.isEmpty(name)) {
                item.name = name;
            }
        }
        request.downloadList.add(item);
        // Every request made here carries the same fixed business id and priority 10.
        request.downloadParam.bizId = "ykkids";
        return Downloader.getInstance().download(request, new SimpleDownloadListener() {
            // Holds state for this one request only. It is set when extraction throws and read in
            // onFinish, so the caller's final result turns false.
            private boolean unzipFailed;

            @Override
            public void onDownloadProgress(int progress) {
                if (null != listener) {
                    listener.onDownloadProgress(progress);
                }
            }

            @Override
            public void onDownloadError(String errorUrl, int errorCode, String msg) {
                Logger2.debug("onDownloadError: " + errorUrl + "  " + msg + " " + errorCode);
                if (null != listener) {
                    listener.onDownloadError(errorUrl, errorCode, msg);
                }
            }

            @Override
            public void onDownloadFinish(String finishUrl, String filePath) {
                Logger2.debug(filePath);
                if (unzip) {
                    try {
                        Logger2.debug("onDownloadFinish: " + finishUrl + "  " + filePath + "  " + path);
                        // Extraction is skipped if the file is missing, and listener still receives
                        // filePath, which may already be deleted. A ZipException is reported to
                        // listener as an error instead, and onFinish then reports failure.
                        if (new File(filePath).exists()) {
                            // extract into the storage directory, then remove the archive
                            net.lingala.zip4j.ZipFile unzipFile = new net.lingala.zip4j.ZipFile(filePath);
                            unzipFile.extractAll(path);
                            FileUtils2.deleteFile(filePath);
                            Logger2.debug("onDownloadFinish: unzip finish");
                        }
                    } catch (ZipException e) {
                        e.printStackTrace();
                        unzipFailed = true;
                        if (null != listener) {
                            listener.onDownloadError(finishUrl, -1, e.getMessage());
                        }
                        // Returning here keeps the caller from also getting onDownloadFinish for
                        // an archive that failed to extract.
                        return;
                    }
                }
                if (null != listener) {
                    listener.onDownloadFinish(finishUrl, filePath);
                }
            }

            // State changes are not passed on, and onNetworkLimit keeps the inherited no-op, so
            // the caller never sees either.
            @Override
            public void onDownloadStateChange(String url, boolean downloading) {
            }

            @Override
            public void onFinish(boolean isOk) {
                if (null != listener) {
                    // For example, if the downloader reports isOk true but extraction threw, the
                    // caller gets false. If isOk is false, the caller gets false whatever happened
                    // to extraction.
                    listener.onFinish(isOk && !unzipFailed);
                }
            }
        });
    }
}
