/*
 * Keeps a registry of loader tasks keyed by task id plus one state object per book, and answers
 * queries and relays events by scanning that registry. Tasks are looked up by book and by numeric
 * type: type 2 is the one the download methods query, type 1 the one the cache methods query, and
 * 0 matches every task of a book. Progress and finish reports come in through
 * notifyDownloadProgress and notifyDownloadFinished, reach the book's type-2 tasks first and then
 * CallbackDispatcher's global listeners, and only while the book's state has mIsDownloading set. A
 * finish clears that flag and removes the type-2 tasks, and the book state is dropped once no task
 * of the book remains. Each method of PbTaskManager itself first hands the call to ipChange when
 * AndroidInstantRuntime reports support for its key, and then skips its own body.
 */
package com.youku.pbplayer.base.download;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.LocalPicBookInfo;
import com.youku.pbplayer.base.download.callback.CallbackDispatcher;
import com.youku.pbplayer.base.download.callback.IPbLoaderCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class PbTaskManager implements ITaskManager {
    private static transient IpChange $ipChange;

    private static final String TAG = "b";

    /**
     * 任务映射表
     */
    private ConcurrentHashMap<Integer, PbLoaderTask> tasks = new ConcurrentHashMap<>();

    /**
     * One state per book id, created lazily by getBookState and removed by removeTasks once the
     * book has no task left; all of that book's tasks share it.
     */
    private ConcurrentHashMap<Long, BookDownloadState> bookStates = new ConcurrentHashMap<>();

    /**
     * The fields are volatile, so a flag written on one thread is seen by readers such as
     * isDownloading on another thread without locking.
     */
    static class BookDownloadState {
        /**
         * 状态：是否在下载中
         */
        public volatile boolean mIsDownloading = false;

        /**
         * 是否已暂停
         */
        public volatile boolean paused = false;

        public volatile float ratio = 1f;

        /**
         * 绘本Id
         */
        public long mBookId;
    }

    /**
     * Stores the task under its id, so a second add with the same id replaces the earlier task; no
     * book state is created here.
     */
    void addTask(int taskId, PbLoaderTask aTask) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1665")) {
            ipChange.ipc$dispatch("1665", new Object[]{this, Integer.valueOf(taskId), aTask});
            return;
        }
        tasks.put(taskId, aTask);
    }

    /**
     * Attaches the listener to only one type-2 task of the book, the first in ConcurrentHashMap
     * iteration order, which that map does not define. Returns false for a null listener or when
     * the book has no type-2 task, so the caller can tell that nothing was attached.
     */
    @Override
    public boolean addBookDownloadCallback(long aBookId, IPbLoaderCallback aCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1661")) {
            return ((Boolean) ipChange.ipc$dispatch("1661", new Object[]{this, Long.valueOf(aBookId), aCallback})).booleanValue();
        } else if (null == aCallback) {
            return false;
        } else {
            ArrayList<PbLoaderTask> result = getTasksByBook(aBookId, 2);
            if (result.isEmpty()) {
                return false;
            }
            result.get(0).addListener(aCallback);
            return true;
        }
    }

    /**
     * A null listener clears every listener of the first type-2 task. When the book has no such
     * task the call does nothing.
     */
    @Override
    public void removeBookDownloadCallback(long aBookId, IPbLoaderCallback aCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1831")) {
            ipChange.ipc$dispatch("1831", new Object[]{this, Long.valueOf(aBookId), aCallback});
            return;
        }
        ArrayList<PbLoaderTask> result = getTasksByBook(aBookId, 2);
        if (!result.isEmpty()) {
            if (null == aCallback) {
                result.get(0).clearListeners();
            } else {
                result.get(0).removeListener(aCallback);
            }
        }
    }


    /**
     * Same as addBookDownloadCallback, but it attaches to a type-1 task.
     */
    @Override
    public boolean addBookCacheCallback(long aBookId, IPbLoaderCallback aCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1658")) {
            return ((Boolean) ipChange.ipc$dispatch("1658", new Object[]{this, Long.valueOf(aBookId), aCallback})).booleanValue();
        } else if (null == aCallback) {
            return false;
        } else {
            ArrayList<PbLoaderTask> result = getTasksByBook(aBookId, 1);
            if (result.isEmpty()) {
                return false;
            }
            result.get(0).addListener(aCallback);
            return true;
        }
    }

    /**
     * Same as removeBookDownloadCallback, but it acts on type-1 tasks, and null again clears all
     * listeners.
     */
    @Override
    public void removeBookCacheCallback(long aBookId, IPbLoaderCallback aCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1780")) {
            ipChange.ipc$dispatch("1780", new Object[]{this, Long.valueOf(aBookId), aCallback});
            return;
        }
        ArrayList<PbLoaderTask> result = getTasksByBook(aBookId, 1);
        if (!result.isEmpty()) {
            if (null == aCallback) {
                result.get(0).clearListeners();
            } else {
                result.get(0).removeListener(aCallback);
            }
        }
    }

    /**
     * True when the book has at least one type-1 task; no state flag is consulted.
     */
    @Override
    public boolean isCaching(long aBookId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1725")) {
            return ((Boolean) ipChange.ipc$dispatch("1725", new Object[]{this, Long.valueOf(aBookId)})).booleanValue();
        }
        return !getTasksByBook(aBookId, 1).isEmpty();
    }

    /**
     * Needs a type-2 task, mIsDownloading set and paused clear. The task check comes first, so &&
     * stops before getBookState, which would otherwise create a state entry for a book that has no
     * download task.
     */
    @Override
    public boolean isDownloading(long aBookId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1729")) {
            return ((Boolean) ipChange.ipc$dispatch("1729", new Object[]{this, Long.valueOf(aBookId)})).booleanValue();
        }
        return !getTasksByBook(aBookId, 2).isEmpty() && getBookState(aBookId).mIsDownloading
            && !getBookState(aBookId).paused;
    }

    /**
     * Same checks as isDownloading but requires paused, so for any book at most one of the two
     * methods returns true.
     */
    @Override
    public boolean isDownloadPaused(long aBookId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1727")) {
            return ((Boolean) ipChange.ipc$dispatch("1727", new Object[]{this, Long.valueOf(aBookId)})).booleanValue();
        }
        return !getTasksByBook(aBookId, 2).isEmpty() && getBookState(aBookId).mIsDownloading
            && getBookState(aBookId).paused;
    }

    /**
     * Ids of books whose type-2 tasks have mIsDownloading set, paused or not, oldest task first.
     */
    @Override
    @NonNull
    public ArrayList<Long> getAllDownloadingOrPausedBooks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1718")) {
            return (ArrayList) ipChange.ipc$dispatch("1718", new Object[]{this});
        }
        return collectBookIds(false, false);
    }

    /**
     * isPaused takes priority over onlyDownloading: (true, any) gives paused books, (false, true)
     * running ones, (false, false) both. It reads bookStates.get rather than getBookState, so
     * listing never creates state entries, and a task whose book has no state is skipped. One id
     * is added per matching task, so a book with two type-2 tasks would appear twice.
     */
    @NonNull
    private ArrayList<Long> collectBookIds(final boolean isPaused, boolean onlyDownloading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1720")) {
            return (ArrayList) ipChange.ipc$dispatch("1720", new Object[]{this, Boolean.valueOf(isPaused), Boolean.valueOf(onlyDownloading)});
        }
        ArrayList<PbLoaderTask> result = new ArrayList<>();
        for (PbLoaderTask task : tasks.values()) {
            if (task.mType == 2) {
                BookDownloadState state = bookStates.get(task.mBookId);
                if (isPaused) {
                    if (null != state && state.mIsDownloading && state.paused) {
                        result.add(task);
                    }
                } else if (onlyDownloading) {
                    if (null != state && state.mIsDownloading && !state.paused) {
                        result.add(task);
                    }
                } else if (null != state && state.mIsDownloading) {
                    result.add(task);
                }
            }
        }

        // Sorts oldest first by createTime; tasks created at 100 and 200 come out as the 100 one,
        // then the 200 one.
        Collections.sort(result, new Comparator() {
            private static transient IpChange $ipChange;

            @Override
            public int compare(Object o1, Object o2) {
                return compareTasks((PbLoaderTask) o1, (PbLoaderTask) o2);
            }

            public int compareTasks(PbLoaderTask task1, PbLoaderTask task) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1652")) {
                    return ((Integer) ipChange.ipc$dispatch("1652", new Object[]{this, task1, task})).intValue();
                }
                return new Long(task1.createTime).compareTo(Long.valueOf(task.createTime));
            }
        });

        ArrayList<Long> bookIdList = new ArrayList<>();
        Iterator<PbLoaderTask> it = result.iterator();
        while (it.hasNext()) {
            bookIdList.add(Long.valueOf(it.next().mBookId));
        }
        return bookIdList;
    }

    /**
     * Running books only: mIsDownloading set and paused clear.
     */
    @Override
    @NonNull
    public ArrayList<Long> getAllDownloadingBooks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1716")) {
            return (ArrayList) ipChange.ipc$dispatch("1716", new Object[]{this});
        }
        return collectBookIds(false, true);
    }

    /**
     * Paused books only, which still have mIsDownloading set.
     */
    @Override
    @NonNull
    public ArrayList<Long> getAllDownloadPausedBooks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1710")) {
            return (ArrayList) ipChange.ipc$dispatch("1710", new Object[]{this});
        }
        return collectBookIds(true, false);
    }

    /**
     * Tells every task of the book, whatever its type, then the dispatcher, which passes the
     * update to both of its listener lists.
     */
    void notifyBookInfoUpdated(long aBookId, LocalPicBookInfo aLocalPicBookInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1732")) {
            ipChange.ipc$dispatch("1732", new Object[]{this, Long.valueOf(aBookId), aLocalPicBookInfo});
            return;
        }
        Iterator<PbLoaderTask> it = getTasksByBook(aBookId, 0).iterator();
        while (it.hasNext()) {
            it.next().notifyLocalInfoUpdated(aLocalPicBookInfo);
        }
        CallbackDispatcher.getInstance().notifyLocalInfoUpdated(aBookId, aLocalPicBookInfo);
    }

    /**
     * Returns the one shared state for the book and creates it on first use. putIfAbsent settles a
     * race: if another thread stored a state between the get and the put, that stored one is
     * returned and the new object is dropped, so every caller sees the same flags.
     */
    BookDownloadState getBookState(long mBookId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1723")) {
            return (BookDownloadState) ipChange.ipc$dispatch("1723", new Object[]{this, Long.valueOf(mBookId)});
        }
        BookDownloadState result = bookStates.get(Long.valueOf(mBookId));
        if (null == result) {
            result = new BookDownloadState();
            result.mBookId = mBookId;
            BookDownloadState existing = bookStates.putIfAbsent(Long.valueOf(mBookId), result);
            if (null != existing) {
                result = existing;
            }
        }
        return result;
    }

    /**
     * Scans all tasks and returns a new list, so callers such as removeTasks can remove from the
     * map while walking the result. Type 2 or 1 selects tasks of that type, 0 selects all of the
     * book's tasks, and any other value gives an empty list.
     */
    @NonNull
    ArrayList<PbLoaderTask> getTasksByBook(long aBookId, @PbLoaderTask.TaskType int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1681")) {
            return (ArrayList) ipChange.ipc$dispatch("1681", new Object[]{this, Long.valueOf(aBookId), Integer.valueOf(type)});
        }
        ArrayList<PbLoaderTask> result = new ArrayList<>();
        for (PbLoaderTask t : tasks.values()) {
            if (t.mBookId == aBookId) {
                if (2 == type) {
                    if (2 == t.mType) {
                        result.add(t);
                    }
                } else if (1 == type) {
                    if (1 == t.mType) {
                        result.add(t);
                    }
                } else if (0 == type) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    /**
     * Removes the book's tasks of the given type, then drops the book state only when no task of
     * any type is left; a remaining type-1 task keeps the state and its flags in place.
     */
    private void removeTasks(long aBookId, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1833")) {
            ipChange.ipc$dispatch("1833", new Object[]{this, Long.valueOf(aBookId), Integer.valueOf(type)});
            return;
        }
        Iterator<PbLoaderTask> it = getTasksByBook(aBookId, type).iterator();
        while (it.hasNext()) {
            tasks.remove(it.next().mTaskId);
        }
        if (getTasksByBook(aBookId, 0).isEmpty()) {
            bookStates.remove(aBookId);
        }
    }

    /**
     * Ignored unless the book is marked downloading; otherwise each type-2 task and then the
     * global listeners (forBook false) get the same progress and speed. Reading the flag through
     * getBookState leaves a state entry behind for a book that had none.
     */
    void notifyDownloadProgress(long aBookId, int aProgress, int aSpeed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1736")) {
            ipChange.ipc$dispatch("1736", new Object[]{this, Long.valueOf(aBookId), Integer.valueOf(aProgress), Integer.valueOf(aSpeed)});
        } else if (getBookState(aBookId).mIsDownloading) {
            for (PbLoaderTask task : getTasksByBook(aBookId, 2)) {
                task.notifyProgress(aProgress, aSpeed);
            }
            Logger2.d(TAG, "notifyDownloadProgressUpdate, bookId:" + aBookId + ", aProgress = " + aProgress + ", aSpeed = " + aSpeed);


            CallbackDispatcher.getInstance().notifyLoadProgress(false, aBookId, aProgress, aSpeed);
        }
    }

    /**
     * Acts at most once per run: once mIsDownloading is cleared below, later finish reports for
     * the same book do nothing until the flag is set again.
     */
    void notifyDownloadFinished(long aBookId, boolean aIsSuccess, int aErrorType, String
        aError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1671")) {
            ipChange.ipc$dispatch("1671", new Object[]{this, Long.valueOf(aBookId), Boolean.valueOf(aIsSuccess), Integer.valueOf(aErrorType), aError});
            return;
        }
        if (getBookState(aBookId).mIsDownloading) {
            // Tasks are told the result while they are still in the map, before removeTasks takes
            // them out.
            for (PbLoaderTask task : getTasksByBook(aBookId, 2)) {
                task.notifyResult(aIsSuccess, aErrorType, aError);
            }

            // The flag is cleared before removeTasks, which may discard the state object entirely;
            // if a type-1 task keeps it in place, it holds false, so isDownloading stays false.
            getBookState(aBookId).mIsDownloading = false;
            removeTasks(aBookId, 2);

            // Global listeners hear the result last, after the type-2 tasks are gone, so a
            // listener that calls isDownloading here gets false.
            CallbackDispatcher.getInstance().notifyLoadResult(false, aBookId, aIsSuccess, aErrorType, aError);
        }
    }
}
