/*
 * Static helpers that connect a cache screen to two download back ends: videos through the
 * IDownload service from ServiceManager, and picture books through PbLoaderManager's task manager
 * together with PictureBookDatabase rows. The load methods turn each source into DownloadTask2
 * rows using fromDownloadInfo or fromBookWrapper, which fill in display text, a resolved color int
 * and a selected flag. The action methods take the string ids from those rows and pause, resume,
 * cancel or delete the matching download. The class holds no state, so every call reads the
 * current data again. Video methods return quietly when the service is absent, and book methods
 * ignore ids that parse to zero or less.
 */
package com.dalroria.android.usercenter.cache;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorRes;

import com.yc.buss.picturebook.dto.LocalPicBookInfoWrapper;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.ListUtil;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDatabase;
import com.youku.pbplayer.base.download.PbLoaderManager;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.usercenter.dto.VideoDownloadedItem;
import com.dalroria.android.usercenter.model.DownloadTask2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存辅助
 */

public final class CacheHelper {
    /**
     * Returns null when the service is absent or nothing is queued; otherwise returns a list,
     * possibly empty, in ascending createTime order. Entries in state 1 are skipped, and each row
     * gets the caller's click listener.
     */
    public static List<DownloadTask2> loadVideoDownloadingInfos(View.OnClickListener clickListener) {
        if (ServiceManager.getService(IDownload.class) == null) {
            return null;
        }
        Map<String, DownloadInfo> stringDownloadInfoMap = ServiceManager.getService(IDownload.class).getDownloadingData();

        final Collection<DownloadInfo> videos = stringDownloadInfoMap.values();
        ArrayList<DownloadInfo> downloadingVideos = new ArrayList<>();
        downloadingVideos.addAll(videos);
        // oldest first
        Collections.sort(downloadingVideos, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Long now = new Long(((DownloadInfo) o1).createTime);
                Long old = ((DownloadInfo) o2).createTime;
                return now.compareTo(old);
            }
        });
        List<DownloadTask2> tasks = null;
        // The null check cannot fail here because the list was just created, so only the empty
        // test decides whether tasks stays null.
        if (downloadingVideos != null && !downloadingVideos.isEmpty()) {
            tasks = new ArrayList<>();
            for (DownloadInfo downloadInfo : downloadingVideos) {
                // State 1 is also the state that deleteDownloadingVideo refuses to delete, so the
                // two methods skip the same entries.
                if (1 == downloadInfo.state)
                    continue;
                DownloadTask2 task = fromDownloadInfo(downloadInfo);
                task.v = clickListener;
                tasks.add(task);
            }
            Log.d("CacheHelper", "loadVideoDownloadingInfos:" + tasks.size());
        }

        return tasks;
    }

    /**
     * Fetches the ids of downloading or paused books from the task manager, then loads their
     * database rows and maps each non-null row to a DownloadTask2. The result is null if no rows
     * come back.
     */
    public static List<DownloadTask2> loadBookDownloadingInfos(View.OnClickListener clickListener) {
        final ArrayList<Long> bookIds = PbLoaderManager.getInstance(AppInfo2.getApplication()).getTaskManager().getAllDownloadingOrPausedBooks();
        List<LocalPicBookInfo> books = PictureBookDatabase.getInstance(AppInfo2.getApplication()).getPicBookDao().getBooks(bookIds);
        // keep the order of the task manager's id list
        Collections.sort(books, new Comparator<LocalPicBookInfo>() {
            @Override
            public int compare(LocalPicBookInfo o1, LocalPicBookInfo o2) {
                // indexOf returns -1 for an id missing from bookIds, so such a row sorts ahead of
                // every listed one. For example, with ids [7, 3], rows come out as 7 then 3.
                Integer st1 = new Integer(bookIds.indexOf(Long.valueOf(o1.id)));
                Integer st2 = new Integer(bookIds.indexOf(Long.valueOf(o2.id)));
                return st1.compareTo(st2);
            }
        });
        List<DownloadTask2> tasks = null;
        if (books != null && !books.isEmpty()) {
            tasks = new ArrayList<>();
            for (LocalPicBookInfo book : books) {
                if (book == null) {
                    continue;
                }
                LocalPicBookInfoWrapper localPicBookInfoWrapper = new LocalPicBookInfoWrapper(book);
                // Passes zero speed, zero exceptionId and no error text, so the status comes only
                // from the task manager's downloading or paused checks.
                DownloadTask2 task = fromBookWrapper(localPicBookInfoWrapper, 0, 0, null);
                task.v = clickListener;
                tasks.add(task);
            }
            Log.d("CacheHelper", "loadBookDownloadingInfos:" + tasks.size());
        }

        return tasks;
    }

    /**
     * Counts only books that are downloading, unlike the load and batch methods, which also
     * include paused books.
     */
    public static boolean hasDownloadingBooks() {
        return !PbLoaderManager.getInstance(AppInfo2.getApplication()).getTaskManager().getAllDownloadingBooks().isEmpty();
    }

    /**
     * True as soon as any video is in state 0 or 5. These are the same two states
     * toggleVideoDownload treats as running and pauses.
     */
    public static boolean hasActiveDownloads() {
        if (ServiceManager.getService(IDownload.class) == null) {
            return false;
        }
        Map<String, DownloadInfo> downloadingData = ServiceManager.getService(IDownload.class).getDownloadingData();
        if (downloadingData != null) {
            for (DownloadInfo d : downloadingData.values()) {
                if (d.state == 0 || 5 == d.state) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void deleteAllDownloadingVideos() {
        final IDownload downloadService = ServiceManager.getService(IDownload.class);
        if (downloadService == null) {
            return;
        }

        // Passes the service's whole map straight back, so every entry it holds is deleted,
        // whatever its state.
        final Map<String, DownloadInfo> downloadingQueue = downloadService.getDownloadingData();
        downloadService.deleteDownloadingVideos(downloadingQueue);
    }

    public static void cancelAllDownloadingBooks() {
        PbLoaderManager manager = PbLoaderManager.getInstance(AppInfo2.getApplication());
        final ArrayList<Long> bookIds = manager.getTaskManager().getAllDownloadingOrPausedBooks();
        // Ids come from the task manager, but the batch cancel works on the database rows, so any
        // id without a row is left alone.
        final List<LocalPicBookInfo> books = PictureBookDatabase.getInstance(AppInfo2.getApplication()).getPicBookDao().getBooks(bookIds);
        manager.batchCancelLoadForZip(books);
    }

    /**
     * Work runs on AsyncTask.THREAD_POOL_EXECUTOR, so the method returns before any row is removed
     * and the database is never touched on the calling thread.
     */
    public static void deleteAllDownloadedBooks() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<LocalPicBookInfo> downloadedBooks = PictureBookDatabase.getInstance(AppInfo2.getApplication()).getPicBookDao().getDownloadedBooks();
                if (ListUtil.isEmpty(downloadedBooks)) {
                    return;
                }
                PictureBookDatabase.getInstance(AppInfo2.getApplication()).getPicBookDao().deleteAll(downloadedBooks);
            }
        });
    }

    public static void deleteDownloadingVideo(String id) {
        final IDownload downloadService = ServiceManager.getService(IDownload.class);
        if (downloadService == null) {
            return;
        }
        Map<String, DownloadInfo> downloadingData = downloadService.getDownloadingData();
        DownloadInfo downloadingInfo = downloadingData.get(id);
        // An unknown id, or an entry in state 1, ends the call without deleting anything.
        if (downloadingInfo == null || 1 == downloadingInfo.state) {
            return;
        }
        // Wraps the single entry in a new one-element map because deleteDownloadingVideos takes a
        // map, the same shape getDownloadingData returns.
        Map<String, DownloadInfo> downloadingQueue = new HashMap<>();
        downloadingQueue.put(id, downloadingInfo);
        downloadService.deleteDownloadingVideos(downloadingQueue);
    }

    public static void cancelBookLoad(String id) {
        // parseLong yields 0 for null or non-numeric ids, which the positive check then rejects.
        long bookId = parseLong(id);
        if (bookId > 0) {
            LocalPicBookInfo book = PictureBookDatabase.getInstance(AppInfo2.getApplication()).getPicBookDao().getPicBookInfo(bookId);
            if (book != null) {
                PbLoaderManager.getInstance(AppInfo2.getApplication()).cancelLoadForZip(book);
            }
        }
    }

    public static void toggleVideoDownload(String id) {
        IDownload downloadService = ServiceManager.getService(IDownload.class);
        if (downloadService == null) {
            return;
        }
        Map<String, DownloadInfo> downloadingData = downloadService.getDownloadingData();
        DownloadInfo download = downloadingData.get(id);
        if (download == null) {
            return;
        }
        // States 0 and 5 pause the task and states 3 and 4 restart it. Any other state leaves the
        // download unchanged.
        if (0 == download.state || 5 == download.state) {
            downloadService.pauseDownload(download.taskId);
        } else if (3 == download.state || 4 == download.state) {
            downloadService.startDownload(download.taskId);
        }
    }

    public static void toggleBookDownload(String id) {
        long bookId = parseLong(id);
        if (bookId <= 0) {
            return;
        }
        LocalPicBookInfo book = PictureBookDatabase.getInstance(AppInfo2.getApplication()).getPicBookDao().getPicBookInfo(bookId);
        if (book == null) {
            return;
        }

        // A book that is neither downloading nor paused, per the task manager, is left unchanged.
        if (PbLoaderManager.getInstance(AppInfo2.getApplication()).getTaskManager().isDownloading(bookId)) {
            PbLoaderManager.getInstance(AppInfo2.getApplication()).pauseLoadForZip(book);
        } else if (PbLoaderManager.getInstance(AppInfo2.getApplication()).getTaskManager().isDownloadPaused(bookId)) {
            PbLoaderManager.getInstance(AppInfo2.getApplication()).resumeLoadForZip(book);
        }
    }

    /**
     * Acts on the service's whole task set in one call rather than walking the entries here.
     */
    public static void startOrPauseAllVideos(boolean isStart) {
        IDownload downloadService = ServiceManager.getService(IDownload.class);
        if (downloadService == null) {
            return;
        }
        if (isStart) {
            downloadService.startAllTask();
        } else {
            downloadService.pauseAllTask();
        }
    }

    public static void startOrPauseAllBooks(boolean isStart) {
        PbLoaderManager manager = PbLoaderManager.getInstance(AppInfo2.getApplication());
        // Both the resume and pause branches act on every book that is downloading or paused,
        // found by the same id-to-row lookup cancelAllDownloadingBooks uses.
        final ArrayList<Long> bookIds = manager.getTaskManager().getAllDownloadingOrPausedBooks();

        final List<LocalPicBookInfo> books = PictureBookDatabase.getInstance(AppInfo2.getApplication()).getPicBookDao().getBooks(bookIds);

        if (isStart) {
            //开始所有缓存
            manager.batchResumeLoadForZip(books);
        } else {
            //暂停所有缓存
            manager.batchPauseLoadForZip(books);
        }
    }

    /**
     * Copies identity and progress fields, then picks status text and color from the state.
     * task.speed receives a resolved color int, not a rate. States 0, 2, 3, 5 and 6 are handled;
     * any other state leaves status, speed and selected as this method found them.
     */
    public static DownloadTask2 fromDownloadInfo(DownloadInfo downloadInfo) {
        DownloadTask2 task = new DownloadTask2();
        task.taskId = downloadInfo.taskId;
        task.id = downloadInfo.videoid;
        task.imgUrl = downloadInfo.imgUrl;
        task.title = downloadInfo.title;
        task.state = downloadInfo.state;
        // The progress is cast to int before normalizing, so any fractional part is dropped first.
        task.progress = normalizeProgress((int)downloadInfo.getProgress());
        task.size = FileUtils2.formatFileSizeDecimal(downloadInfo.size);

        if (0 == downloadInfo.state) {
            task.status = SpeedFormatter.formatSpeed(downloadInfo.speed);
            task.speed = getColor(R.color.user_center_main_color);
            task.selected = false;
        } else if (2 == downloadInfo.state
                || 6 == downloadInfo.state) {
            // States 2 and 6 share one error branch, whose text comes from the exception id
            // through getErrorMessage.
            task.status = getErrorMessage(downloadInfo.getExceptionId());
            task.speed = getColor(R.color.user_center_error_color);
            task.selected = true;
        } else if (5 == downloadInfo.state) {
            task.status = AppInfo2.getApplication().getString(R.string.user_center_cache_pending);
            task.speed = getColor(R.color.user_center_sub_title_color);
            task.selected = false;
        } else if (3 == downloadInfo.state) {
            task.status = AppInfo2.getApplication().getString(R.string.user_center_cache_paused);
            task.speed = getColor(R.color.user_center_sub_title_color);
            task.selected = false;
        }
        return task;
    }

    /**
     * speed, exceptionId and err are shown only in the matching task-manager branch. The
     * mExceptionTag check at the end always decides selected, overriding whatever the earlier
     * branches set.
     */
    public static DownloadTask2 fromBookWrapper(LocalPicBookInfoWrapper book, int speed, int exceptionId, String err) {
        DownloadTask2 task = new DownloadTask2();
        task.taskId = String.valueOf(book.mTaskId);
        task.id = String.valueOf(book.id);
        task.imgUrl = book.getCDImgUrl();
        task.title = book.getCDTitle();
        task.state = book.mDownloadStatus;
        task.progress = normalizeProgress(book.mDownProgress);
        task.size = FileUtils2.formatFileSizeDecimal(book.mBookSize);


        if (PbLoaderManager.getInstance(AppInfo2.getApplication()).getTaskManager().isDownloading(book.id)) {
            // An exceptionId of -7 on a book that is still downloading is shown with the
            // no-network text and the error color instead of a rate.
            if (exceptionId == -7) {
                task.status = AppInfo2.getApplication().getString(R.string.user_center_no_network);
                task.speed = getColor(R.color.user_center_error_color);
                task.selected = true;
            } else {
                // The int speed is turned into a string for SpeedFormatter. For example, 2048
                // becomes "2048", which is parsed back to 2048 bytes per second.
                task.status = SpeedFormatter.formatSpeed(String.valueOf(speed));
                task.speed = getColor(R.color.user_center_main_color);
            }

        } else {
            boolean isDownloadPause = PbLoaderManager.getInstance(AppInfo2.getApplication()).getTaskManager().isDownloadPaused(book.id);
            if (isDownloadPause) {
                task.status = AppInfo2.getApplication().getString(R.string.user_center_cache_paused);
                task.speed = getColor(R.color.user_center_sub_title_color);
            } else if (exceptionId != 0) {
                task.status = err;
                task.speed = getColor(R.color.user_center_error_color);
                task.selected = true;
            }
        }
        if (1 == book.mExceptionTag) {
            task.speed = getColor(R.color.user_center_error_color);
            task.selected = true;
        } else {
            task.selected = false;
        }

        return task;
    }

    /**
     * Flattens each item's mVideoList into one list so the service gets a single delete call.
     * Nothing happens if the input, or the flattened list, is empty.
     */
    public static void deleteDownloadedVideos(final List<VideoDownloadedItem> videoCategorys) {
        if (ListUtil.isEmpty(videoCategorys)) {
            return;
        }
        IDownload downloadService = ServiceManager.getService(IDownload.class);
        if (downloadService == null) {
            return;
        }
        ArrayList<DownloadInfo> downloadedVideos = new ArrayList<>();
        for (VideoDownloadedItem category : videoCategorys) {
            downloadedVideos.addAll(category.mVideoList);
        }
        if (ListUtil.isEmpty(downloadedVideos)) {
            return;
        }
        downloadService.deleteDownloadeds(downloadedVideos);
    }

    /**
     * Deletes on AsyncTask.THREAD_POOL_EXECUTOR and returns at once. The runnable reads the passed
     * list later, so changes the caller makes after this call can affect what gets deleted.
     */
    public static void deleteDownloadedItems(final ArrayList<DownloadInfo> downloads) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IDownload downloadService = ServiceManager.getService(IDownload.class);
                if (downloadService != null) {
                    downloadService.deleteDownloadeds(downloads);
                }
            }
        });

    }

    private static String getErrorMessage(int exceptionID) {
        int id = -1;
        // Known exception ids map to specific string resources, and every other id falls back to
        // user_center_cache_fail.
        switch (exceptionID) {
            case 10000:
                id = R.string.user_center_no_network;
                break;
            case 1:
                id = R.string.user_center_cache_no_sdcard;
                break;
            case 3:
                id = R.string.user_center_cache_no_space;
                break;
            case 24007:
                id = R.string.user_center_cache_video_disallowed;
                break;
            case 23001:
                id = R.string.user_center_cache_video_denied_need_pay;
                break;
            case 24001:
                id = R.string.user_center_cache_video_denied_copyright;
                break;
            default:
                id = R.string.user_center_cache_fail;
                break;
        }
        String msg = null;
        // If the lookup throws, the trace is printed and null is returned as the status text.
        try {
            msg = AppInfo2.getApplication().getString(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns 0 instead of throwing when the id is null or not a valid long. Callers use a check
     * for values above zero as their validity test.
     */
    private static long parseLong(String id) {
        long bookId = 0;
        try {
            bookId = Long.valueOf(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bookId;
    }

    private static int getColor(@ColorRes int colorId) {
        return AppInfo2.getApplication().getResources().getColor(colorId);
    }

    /**
     * Because progress is an int, only the value 1 is raised, to 2. For example, 0 stays 0 and 57
     * stays 57.
     */
    private static int normalizeProgress(int progress) {
        if (progress > 0 && progress < 2) {
            progress = 2;
        }
        return progress;
    }
}
