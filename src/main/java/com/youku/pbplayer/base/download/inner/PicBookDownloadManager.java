/*
 * Manages picture-book zip downloads through the Downloader library. It keeps each book's state in
 * the picture-book database and reports status, progress and results through BookDownloadNotifier.
 * init must run first: it sets the context, starts the downloader, marks already complete rows as
 * done and registers a connectivity receiver. download starts a task, records it in bookByTaskId
 * under its task id and inserts or updates the book's row. Its listener tracks progress and, on
 * finish, moves the zip into the directory for its cache type. Downloads that fail while offline
 * wait in pendingBookIds and are resumed when the receiver reports a network again.
 */
package com.youku.pbplayer.base.download.inner;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.WorkerThread;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.request.a_2;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDao;
import com.yc.main.db.PictureBookDatabase;
import com.youku.pbplayer.base.crypto.NetUtils;
import com.youku.pbplayer.base.dto.BookInfoDTO;
import com.youku.pbplayer.base.priority.DownloadPriorityHelper;
import com.youku.pbplayer.base.download.DownloadHelper;
import com.youku.pbplayer.base.receiver.NetWorkBroadcastReceiver;
import com.youku.pbplayer.core.file.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance of IBookDownload. Every public operation looks a book up in bookByTaskId
 * by its mTaskId to decide whether a live downloader task exists for it.
 */
public final class PicBookDownloadManager implements IBookDownload {

    /**
     * Mutable per-download state shared by one task's listener callbacks. It is used to throttle
     * progress reports and to work out download speed.
     */
    public static class BookDownloadProcess {
        /**
         * Last accepted percentage. It only ever increases, so smaller or repeated callbacks are
         * ignored.
         */
        int progress;
        long speed;
        long totalSize;
        /**
         * Set by createProcess to totalSize / 100 with integer division. For example, 5,000,000
         * gives 50,000, and any size below 100 gives 0, which makes every speed 0.
         */
        long sizePerPercent;
        long mBookId;
        public int mTaskId; // 在任务正式添加下载的时候赋值
        /**
         * Time of the last accepted progress value, used as the start of the next speed interval.
         */
        long mLastUpdateTime;
    }

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile PicBookDownloadManager instance;
    /**
     * Downloader task id to book info for tasks this manager still tracks. Entries are added in
     * download and removed on error, finish or cancel.
     */
    private SparseArray<LocalPicBookInfo> bookByTaskId = new SparseArray<>();
    /**
     * Book ids whose download failed while no network was available. They are resumed and cleared
     * when connectivity returns.
     */
    private ArrayList<Long> pendingBookIds = new ArrayList<>();
    /**
     * Guards bookByTaskId and pendingBookIds inside the listener and network callbacks.
     */
    private Object lock = new Object();

    private Context mContext;
    private NetWorkBroadcastReceiver networkReceiver;

    public static PicBookDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PicBookDownloadManager.class) {
                if (instance == null) {
                    instance = new PicBookDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any other method, since the download and database paths use mContext. Marked
     * for a worker thread because it queries and updates the database synchronously.
     */
    @WorkerThread
    public void init(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();


        Downloader.init(mContext);
        PictureBookDao picBookDao = null;
        PictureBookDatabase.getInstance(mContext);
        picBookDao = (null != PictureBookDatabase.getInstance(mContext)) ? PictureBookDatabase.getInstance(mContext).getPicBookDao() : null;
        List<LocalPicBookInfo> downloadNotFinishBooks = null;
        if (picBookDao != null) {
            downloadNotFinishBooks = picBookDao.getDownloadNotFinishBooks();
        }
        if (downloadNotFinishBooks != null) {
            for (LocalPicBookInfo info : downloadNotFinishBooks) {
                // A row counts as complete only when its zip exists and its length equals
                // mBookSize exactly. Status 1 is the finished value that updateAfterDownloadFinish
                // also writes.
                if (!TextUtils.isEmpty(info.mLocalZipPath)
                    && new File(info.mLocalZipPath).exists()
                    && new File(info.mLocalZipPath).length() == info.mBookSize) {
                    info.mDownloadStatus = 1;
                    picBookDao.update(info);
                }
            }
        }
        registerNetworkReceiver();
    }

    /**
     * Registers the receiver at most once, since networkReceiver stays set after the first call.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetWorkBroadcastReceiver();
            networkReceiver.addCallback(new NetWorkBroadcastReceiver.NetWorkCallBack() {
                @Override
                public void netWorkChange(NetWorkBroadcastReceiver.NetType type) {
                    synchronized (lock) {
                        // On losing the network, every tracked task still in status 0 is reported
                        // as not downloading, with code -7.
                        if (type == NetWorkBroadcastReceiver.NetType.NONE) {
                            for (int i = 0; i < bookByTaskId.size(); i++) {
                                // 之前处于下载中的任务，提示网络不可用
                                if (bookByTaskId.valueAt(i).mDownloadStatus == 0) {
                                    Logger2.d("PicBookDownloadManager", "Receive no network broadcast. notifyDownloadStatusChanged ---bookId: " + bookByTaskId.valueAt(i).id);
                                    BookDownloadNotifier.getInstance().notifyDownloadStatusChange(bookByTaskId.valueAt(i).id, false, -7);
                                }
                            }
                        } else {
                            // 有网状态下，继续下载
                            if (!pendingBookIds.isEmpty()) {
                                // Resuming reads the database, so it runs on the AsyncTask pool
                                // and takes the lock again there. pendingBookIds is only cleared
                                // inside that task.
                                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (lock) {
                                            Logger2.d("PicBookDownloadManager", "Receive active network broadcast. notifyDownloadStatusChanged ---bookId: " + pendingBookIds.toString());
                                            if (null != PictureBookDatabase.getInstance(mContext)) {
                                                // resumeBookDownload starts a fresh download for
                                                // books no longer in bookByTaskId. Failed tasks were
                                                // removed in onDownloadError, so these get new task
                                                // ids.
                                                resumeAllDownload(PictureBookDatabase.getInstance(mContext).getPicBookDao().getBooks(pendingBookIds));
                                            }

                                            // 网络中断之前还处于等待中的资源，抛给前端
                                            for (long bookId : pendingBookIds) {
                                                BookDownloadNotifier.getInstance().notifyDownloadStatusChange(bookId, true, 0);
                                            }
                                            pendingBookIds.clear();
                                        }
                                    }
                                });
                            }
                            // This loop runs at once on the callback thread, before the queued
                            // resume task has necessarily run.
                            for (int i = 0; i < bookByTaskId.size(); i++) {
                                // 网络恢复之前处于 ”等待网络“ 的资源，提示网络恢复
                                if (bookByTaskId.valueAt(i).mDownloadStatus == 0) {
                                    Logger2.d("PicBookDownloadManager", "Receive active network broadcast. notifyDownloadStatusChanged ---bookId: " + bookByTaskId.valueAt(i).id);
                                    BookDownloadNotifier.getInstance().notifyDownloadStatusChange(bookByTaskId.valueAt(i).id, true, 0);
                                }
                            }
                        }
                    }
                }
            });

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public int download(final int cacheType, final PicBookDownloadManager.BookDownloadProcess bookDownloadProcess, final long aBookId, String fileStorePath, final Item aItem, final LocalPicBookInfo aLocalPicBookInfo, boolean foreground) {
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
                Logger2.e("PicBookDownloadManager", "onDownloadError url :" + aBookId + "--" + url + "     errorCode : " + errorCode + "   msg : " + msg);
                synchronized (lock) {
                    // The failed task is dropped from tracking. With a network the failure is
                    // final; without one the book is queued for the reconnect path in the network
                    // callback.
                    bookByTaskId.remove(aLocalPicBookInfo.mTaskId);
                    // 有网但下载出错，提示下载失败
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        Logger2.e("PicBookDownloadManager", "onDownloadError, notifyAllResult.");
                        BookDownloadNotifier.getInstance().dispatchResult(aBookId, false, bookDownloadProcess.mTaskId);
                    } else {
                        Logger2.e("PicBookDownloadManager", "onDownloadError, has not network, notifyDownloadStatusChanged.");
                        BookDownloadNotifier.getInstance().notifyDownloadStatusChange(aBookId, false, -7);
                        pendingBookIds.add(aBookId);
                    }
                }
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                Logger2.d("PicBookDownloadManager", "onDownloadFinish url : " + aBookId + "--" + url + "   filePath : " + filePath);
                // The bookByTaskId entry is removed either way, and the result reports whether
                // updating the database succeeded.
                boolean updated = false;
                // Only an exception makes the result false. If updateAfterDownloadFinish returns
                // early because the row or file is missing, the result is still reported as true.
                try {
                    updateAfterDownloadFinish(aBookId);
                    updated = true;
                } catch (Exception e) {
                    Logger2.e("PicBookDownloadManager", "updateAfterDownloadFinish fail : " + e.getMessage());
                }
                synchronized (lock) {
                    bookByTaskId.remove(aLocalPicBookInfo.mTaskId);
                }
                BookDownloadNotifier.getInstance().dispatchResult(aBookId, updated, bookDownloadProcess.mTaskId);
            }

            @Override
            public void onDownloadProgress(final int progress) {
                // 小于第一次，直接更新进度
                if (bookDownloadProcess.progress == 0) {
                    if (bookDownloadProcess.progress < progress) {
                        bookDownloadProcess.progress = progress;
                        bookDownloadProcess.mLastUpdateTime = System.currentTimeMillis();
                    }
                } else if (bookDownloadProcess.progress < progress) { // 大于第一次进度，也就是正在下载
                    // 更新下载缓存进度
                    if (progress != 100 && progress%8 == 0) {
                        try {
                            LocalPicBookInfo info = PictureBookDatabase.getInstance(mContext).getPicBookDao().getPicBookInfo(aBookId);
                            info.mDownProgress = progress;
                            PictureBookDatabase.getInstance(mContext).getPicBookDao().update(info);
                        } catch (Exception e) {
                            Logger2.e("PicBookDownloadManager", "update local progress fail : " + e.getMessage());
                        }
                    }

                    // 每1秒更新下载进度
                    long currentTimeMillis = System.currentTimeMillis();
                    // Whole seconds since the last accepted value. Anything under one second gives
                    // 0, so nothing is stored and the next report covers a larger step.
                    long frequency = (currentTimeMillis - bookDownloadProcess.mLastUpdateTime) / 1000;
                    if (frequency > 0) {
                        // Speed is percent gained times size per percent, divided by seconds. For
                        // example, going from 10 to 14 over 2,500 ms gives frequency 2, and with
                        // sizePerPercent 50,000 the speed is 4 * 50,000 / 2 = 100,000 per second.
                        bookDownloadProcess.speed = ((progress - bookDownloadProcess.progress) * bookDownloadProcess.sizePerPercent / frequency);
                        bookDownloadProcess.progress = progress;
                        bookDownloadProcess.mLastUpdateTime = currentTimeMillis;
                        BookDownloadNotifier.getInstance().dispatchProgress(aBookId, progress, bookDownloadProcess.speed, bookDownloadProcess.mTaskId);
                    }
                }
            }

            @Override
            public void onFinish(boolean allSuccess) {
                Logger2.d("PicBookDownloadManager", "onFinish allSuccess : " + aBookId + "--" + allSuccess);
            }

            @Override
            public void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback) {
                Logger2.d("PicBookDownloadManager", "onNetworkLimit netType : " + aBookId + "--" + netType);
            }

            @Override
            public void onDownloadStateChange(String url, boolean aIsDownloading) {
                // 下载状态发生变化（下载完成/等待网络/下载中）
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    Logger2.d("PicBookDownloadManager", "onDownloadStateChange url " + aBookId + "--" + url + " has no network.");
                    BookDownloadNotifier.getInstance().notifyDownloadStatusChange(aBookId, false, -7);
                } else {
                    Logger2.d("PicBookDownloadManager", "onDownloadStateChange url " + aBookId + "--" + url + " aIsDownloading " + aIsDownloading);
                    BookDownloadNotifier.getInstance().notifyDownloadStatusChange(aBookId, aIsDownloading, 0);
                }
            }
        };

        final DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = "ykkids";
        request.downloadParam.fileStorePath = fileStorePath;
        request.downloadParam.foreground = foreground;
        request.downloadList.add(aItem);

        // The listener may be called as soon as the task is submitted. Its mTaskId fields are only
        // set after this call returns.
        final int taskId = Downloader.getInstance().download(request, downloadListener);
        BookDownloadNotifier.getInstance().notifyDownloadStatusChange(aBookId, true, 0);
        aLocalPicBookInfo.mTaskId = taskId;
        bookDownloadProcess.mTaskId = taskId;
        bookByTaskId.put(taskId, aLocalPicBookInfo);
        // Inserts the book row when none exists for the id, and otherwise overwrites it with
        // aLocalPicBookInfo, which includes the new task id. A database failure is logged, and the
        // task keeps running.
        LocalPicBookInfo localInfo = (null != PictureBookDatabase.getInstance(mContext)) ? PictureBookDatabase.getInstance(mContext).getPicBookDao().getPicBookInfo(aBookId) : null;
        try {
            if (localInfo == null) {
                PictureBookDatabase.getInstance(mContext).getPicBookDao().insert(aLocalPicBookInfo);
            } else {
                PictureBookDatabase.getInstance(mContext).getPicBookDao().update(aLocalPicBookInfo);
            }
        } catch (Exception e) {
            Logger2.e("PicBookDownloadManager", "download db insertOrUpdate fail : " + e.getMessage());
        }

        return taskId;
    }

    /**
     * Copies only non-empty strings and a positive size onto the Item; all other fields keep the
     * Item's defaults.
     */
    public Item createItem(final String url, final String name, final String md5, final long bookSize) {
        Item item = new Item();
        if (!TextUtils.isEmpty(url)) {
            item.url = url;
        }
        if (!TextUtils.isEmpty(name)) {
            item.name = name;
        }
        if (!TextUtils.isEmpty(md5)) {
            item.md5 = md5;
        }
        if (bookSize > 0) {
            item.size = bookSize;
        }
        return item;
    }

    public LocalPicBookInfo createBookInfo(final BookInfoDTO bookInfo, final String cdnUrl, final String secretKey, int cacheType, String storeDir, String localZipFileName) {
        final LocalPicBookInfo info = new LocalPicBookInfo();
        info.mCacheType = cacheType;
        info.id = bookInfo.bookId;
        info.mCdnUrl = cdnUrl;
        info.mSecretKey = secretKey;
        info.mDownloadStatus = 0;
        // storeDir is joined to the file name with no separator added, so it must already end with
        // one.
        info.mLocalZipPath = storeDir + localZipFileName;
        info.mLocalZipFileName = localZipFileName;
        info.mBookSize = bookInfo.zipFileSize;

        info.mBookName = bookInfo.bookName;
        info.mBookCover = bookInfo.verticalThumburl;
        info.mAuthor = bookInfo.author;
        info.mTotalPages = bookInfo.totalPages;
        info.mDifficultyType = bookInfo.difficultyType;
        info.mDesc = bookInfo.desc;
        info.mPublisher = bookInfo.publisher;
        info.mCategory = bookInfo.category;
        info.mAgeMax = bookInfo.ageMax;
        info.mAgeMin = bookInfo.ageMin;
        info.mBookSerieId = bookInfo.bookSerieId;
        info.mStarPrice = bookInfo.starPrice;
        info.mExpireTime = bookInfo.expireTime;
        info.mPurchase = bookInfo.purchase;
        info.mEffectiveDays = bookInfo.effectiveDays;
        // The zip page size information is stored in the generic extension column.
        info.mExtend_1 = bookInfo.zipPageSizeInfo;
        return info;
    }

    @Override
    public void modifyTask(final LocalPicBookInfo aLocalPicBookInfo, final a_2 modifyParam) {
        // Does nothing unless both arguments are given and the task is still tracked. The tracked
        // entry is replaced with the passed info before the change is forwarded to the downloader.
        if (aLocalPicBookInfo != null && modifyParam != null) {
            if (bookByTaskId.get(aLocalPicBookInfo.mTaskId) != null) {
                bookByTaskId.put(aLocalPicBookInfo.mTaskId, aLocalPicBookInfo);
            } else {
                return;
            }
            // 儿童端应用下，参数 y 为 false 时更新该任务的前台标记
            if (TextUtils.equals(AppInfo2.getAppPackageName(), "com.dalroria.android")){
                if (modifyParam.y != null && !modifyParam.y) {
                    DownloadPriorityHelper.updateForeground(aLocalPicBookInfo.mTaskId, false);
                }
            }
            try {
                Downloader.getInstance().a(aLocalPicBookInfo.mTaskId, modifyParam);
            } catch (NullPointerException e) {
                Logger2.e("PicBookDownloadManager", e);
            }
        }
    }

    @Override
    public void pauseBookDownload(final LocalPicBookInfo aLocalPicBookInfo) {
        if (aLocalPicBookInfo == null) {
            return;
        }
        // Only tracked tasks are paused. Status 2 is saved to both the tracked entry and the
        // database row.
        if (bookByTaskId.get(aLocalPicBookInfo.mTaskId) != null) {
            Downloader.getInstance().aY(aLocalPicBookInfo.mTaskId);
            aLocalPicBookInfo.mDownloadStatus = 2;
            bookByTaskId.put(aLocalPicBookInfo.mTaskId, aLocalPicBookInfo);
            try {
                PictureBookDatabase.getInstance(mContext).getPicBookDao().update(aLocalPicBookInfo);
            } catch (Exception e) {
                Logger2.e("PicBookDownloadManager", "pauseBookDownload fail : " + e.getMessage());
            }
        }
    }

    @Override
    public void resumeBookDownload(final LocalPicBookInfo aLocalPicBookInfo, boolean isForeground) {
        // The status is reset to 0 before branching, so both paths save or start the book as
        // downloading.
        aLocalPicBookInfo.mDownloadStatus = 0;
        if (bookByTaskId.get(aLocalPicBookInfo.mTaskId) != null) {
            Downloader.getInstance().resume(aLocalPicBookInfo.mTaskId);
            bookByTaskId.put(aLocalPicBookInfo.mTaskId, aLocalPicBookInfo);
            try {
                PictureBookDatabase.getInstance(mContext).getPicBookDao().update(aLocalPicBookInfo);
            } catch (Exception e) {
                Logger2.e("PicBookDownloadManager", "resumeBookDownload fail : " + e.getMessage());
            }
        } else {
            // With no live task, a new download is started in the directory for type 3. It uses
            // the stored URL, file name and size but no md5, and creates a fresh progress state.
            String fileStorePath = DownloadHelper.getBookDirectory(3);
            Item item = getInstance().createItem(aLocalPicBookInfo.mCdnUrl, aLocalPicBookInfo.mLocalZipFileName, null, aLocalPicBookInfo.mBookSize);
            BookDownloadProcess downloadProcess = createProcess(aLocalPicBookInfo.mCacheType, aLocalPicBookInfo.mBookSize);
            download(aLocalPicBookInfo.mCacheType, downloadProcess, aLocalPicBookInfo.id, fileStorePath, item, aLocalPicBookInfo, isForeground);
        }
    }

    public BookDownloadProcess createProcess(long aBookId, long size) {
        BookDownloadProcess process = new BookDownloadProcess();
        process.mBookId = aBookId;
        if (size > 0) {
            process.totalSize = size;
            process.sizePerPercent = size/100;
        }
        return process;
    }

    @Override
    public void cancelBookDownload(final LocalPicBookInfo aLocalPicBookInfo) {
        // The downloader task is cancelled only when it is tracked. The zip, the package path and
        // the database row are removed in either case.
        if (bookByTaskId.get(aLocalPicBookInfo.mTaskId) != null) {
            bookByTaskId.remove(aLocalPicBookInfo.mTaskId);
            Downloader.getInstance().cancel(aLocalPicBookInfo.mTaskId);
        }
        try {
            FileUtils2.deleteFile(aLocalPicBookInfo.mLocalZipPath);
            FileUtils2.deleteFile(aLocalPicBookInfo.mLocalPackagePath);
            PictureBookDatabase.getInstance(mContext).getPicBookDao().delete(aLocalPicBookInfo);
        } catch (Exception e) {
            Logger2.e("PicBookDownloadManager", "cancelBookDownload fail : " + e.getMessage());
        }
    }

    @Override
    public void pauseAllDownload(List<LocalPicBookInfo> books) {
        // Null or empty lists are ignored; otherwise each book goes through the single-book method
        // in list order.
        if (books == null || books.isEmpty()) return;
        for (LocalPicBookInfo book : books) {
            pauseBookDownload(book);
        }
    }

    @Override
    public void resumeAllDownload(List<LocalPicBookInfo> books) {
        // Resumes pass false for the foreground flag, so any new downloads started here use false.
        if (books == null || books.isEmpty()) return;
        for (LocalPicBookInfo book : books) {
            resumeBookDownload(book, false);
        }
    }

    @Override
    public void cancelAllDownload(List<LocalPicBookInfo> books) {
        if (books == null || books.isEmpty()) return;
        for (LocalPicBookInfo book : books) {
            cancelBookDownload(book);
        }
    }

    /**
     * Runs from onDownloadFinish. Any exception it throws is caught there and turned into a failed
     * result.
     */
    private void updateAfterDownloadFinish(long bookId) {
        /**
         * 下载结束后
         * 1.更新绘本信息表，设置下载状态为完成，修改文件真正存放的位置
         * 2.如果缓存类型为 1，则先修剪缓存空间
         */
        LocalPicBookInfo localPicBookInfo = (null != PictureBookDatabase.getInstance(mContext)) ? PictureBookDatabase.getInstance(mContext).getPicBookDao().getPicBookInfo(bookId) : null;
        // Returns without changes when the row is missing or its zip path is empty or points to no
        // file.
        if (localPicBookInfo == null
                || TextUtils.isEmpty(localPicBookInfo.mLocalZipPath)
                || !new File(localPicBookInfo.mLocalZipPath).exists()) {
            return;
        }
        localPicBookInfo.mDownloadStatus = 1;
        localPicBookInfo.mDownProgress = 100;
        // -1 marks the row as no longer tied to a downloader task.
        localPicBookInfo.mTaskId = -1;
        String fromFilePath = localPicBookInfo.mLocalZipPath;
        String zipFileName = localPicBookInfo.mLocalZipFileName;
        // 修改文件存放位置
        String storeDir = "";
        // Type 2 and type 1 each map to their own directory. For any other type storeDir stays
        // empty, so the target is the bare file name.
        if (localPicBookInfo.mCacheType == 2) {
            storeDir = DownloadHelper.getBookDirectory(2);
        } else if (localPicBookInfo.mCacheType == 1) {
            storeDir = DownloadHelper.getBookDirectory(1);

            // 先修剪缓存空间，再记录缓存保存时间
            DownloadHelper.trimCache(mContext, storeDir, new File(fromFilePath).length(), true);
            localPicBookInfo.mCacheFileSaveTime = System.currentTimeMillis();
        }

        String targetFilePath = storeDir + zipFileName;

        // If the rename fails the row keeps its old path, but it is still saved as finished with
        // progress 100.
        boolean renameResult = new File(fromFilePath).renameTo(new File(targetFilePath));
        if (renameResult) {
            localPicBookInfo.mLocalZipPath = targetFilePath;
        }

        if (PictureBookDatabase.getInstance(mContext) != null) {
            PictureBookDatabase.getInstance(mContext).getPicBookDao().update(localPicBookInfo);
        }
    }
}
