package com.youku.pbplayer.base.download;

import com.youku.pbplayer.base.download.callback.IPbLoaderCallback;

import java.util.ArrayList;

/**
 * Tracks cache and download tasks by book id. Callbacks are registered per book and per kind,
 * cache or download. The add methods return a boolean, and the list getters return book ids.
 */
public interface ITaskManager {

    /**
     * 添加缓存任务回调
     * @param bookId
     * @param callback
     */
    boolean addBookCacheCallback(long bookId, IPbLoaderCallback callback);

    /**
     * 添加下载任务回调
     * @param bookId
     * @param callback
     */
    boolean addBookDownloadCallback(long bookId, IPbLoaderCallback callback);

    /**
     * 清除缓存任务回调
     * @param bookId
     * @param callback
     */
    void removeBookCacheCallback(long bookId, IPbLoaderCallback callback);

    /**
     * 清除下载任务回调
     * @param bookId
     * @param callback
     */
    void removeBookDownloadCallback(long bookId, IPbLoaderCallback callback);

    /**
     * 获取所有正在下载和暂停下载的绘本id列表
     */
    ArrayList<Long> getAllDownloadingOrPausedBooks();

    /**
     * 获取正在下载的绘本id列表
     */
    ArrayList<Long> getAllDownloadingBooks();

    /**
     * 获取暂停下载的绘本id列表
     */
    ArrayList<Long> getAllDownloadPausedBooks();

    /**
     * 当前绘本是不是处于缓存状态
     * @param bookId
     */
    boolean isCaching(long bookId);

    /**
     * 当前绘本是不是处于下载状态
     * @param bookId
     */
    boolean isDownloading(long bookId);

    /**
     * 当前绘本是否处于暂停下载的状态
     * @param bookId
     */
    boolean isDownloadPaused(long bookId);
}
