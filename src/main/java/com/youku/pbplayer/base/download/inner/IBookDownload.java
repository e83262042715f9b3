/*
 * Defines the contract for a book download backend: start a download for a book, pause, resume or
 * cancel one book or a list of books, and replace the downloader task attached to a book. It also
 * holds shared constants for folder names, storage and cache types, and status codes.
 */
package com.youku.pbplayer.base.download.inner;

import androidx.annotation.WorkerThread;

import com.taobao.downloader.request.Item;
import com.yc.main.db.LocalPicBookInfo;

import java.util.List;

public interface IBookDownload {

    /**
     * Each folder name ends with a slash so it can be appended straight onto a base path.
     */
    String CACHE_PATH = "Cache/";
    String DOWNLOADED_PATH = "Downloaded/";
    String DOWNLOADING_PATH = "Downloading/";
    String PICTURE_BOOK_FILE_PATH = "/childyouku/picturebook/";
    int BOOK_STORAGE_TYPE_CACHE = 1;
    int BOOK_STORAGE_TYPE_DOWNLOADED = 2;
    int BOOK_STORAGE_TYPE_DOWNLOADING = 3;
    int STATUS_DOWNLOADING = 0;
    int STATUS_FINISHED = 1;
    int STATUS_PAUSE = 2;
    int STATUS_FORBIDDEN = 3;
    int STATUS_FAILURE = 3;
    int CACHE_TYPE_CACHE = 1;
    int CACHE_TYPE_DOWNLOADED = 2;
    int EXCEPTION_STATUS_EXCEPTION = 1;
    int EXCEPTION_STATUS_NORMAL = 2;

    int download(int type, PicBookDownloadManager.BookDownloadProcess process, long bookId, String url, Item item, LocalPicBookInfo bookInfo, boolean isCache);


    @WorkerThread
    void pauseBookDownload(LocalPicBookInfo bookId);

    @WorkerThread
    void resumeBookDownload(LocalPicBookInfo bookId, boolean isCache);

    @WorkerThread
    void cancelBookDownload(LocalPicBookInfo bookId);

    @WorkerThread
    void pauseAllDownload(List<LocalPicBookInfo> list);

    @WorkerThread
    void resumeAllDownload(List<LocalPicBookInfo> list);

    @WorkerThread
    void cancelAllDownload(List<LocalPicBookInfo> list);

    void modifyTask(LocalPicBookInfo localPicBookInfo, com.taobao.downloader.request.a_2 task);


}
