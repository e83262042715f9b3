/*
 * Shows the user's cached picture books as a list whose first row can be one summary of every book
 * still downloading or paused, followed by downloaded books, or an empty-state header with
 * recommendations when nothing is cached. Loading goes through the presenter built in onAttach,
 * which receives mHandler; handleMessage runs on the main looper and fills the list (what 1),
 * shows the empty state (2), shows a no-network tip (4) or swaps in a fresh summary row (5).
 * makeDownloadingItem builds the summary from two task-id maps, and the per-book loader callbacks
 * made in bindListener update those maps and post what 5 messages. The synchronized methods and
 * the blocks in the callbacks and event handlers all lock the fragment itself, so map edits and
 * summary rebuilds never interleave.
 */
package com.dalroria.android.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.LocalPicBookInfoWrapper;
import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.buss.picturebook.player.PbPlayerActivity;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDatabase;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.usercenter.contract.IChildUserCenterBaseView;
import com.yc.module.common.usercenter.dto.DownloadRecommendTitleDTO;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.SimpleItemClickListener;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.pbplayer.base.download.PbLoaderManager;
import com.youku.pbplayer.base.download.callback.IPbLoaderCallback;
import com.dalroria.android.R;
import com.dalroria.android.usercenter.cache.CacheHelper;
import com.dalroria.android.usercenter.dto.BookDownloadedItem;
import com.dalroria.android.usercenter.dto.DownloadingItem;
import com.dalroria.android.usercenter.presenter.PictureBookCachePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the superclass for mHandler, mAdapter, mPresenter, mDeleteStatus, mCurrentVisible,
 * mRecommendList and list helpers such as getData, afterDelete and handlePageData.
 */
public class ChildUserCenterPicBookCachedFragment extends ChildUserCenterCachedFragment implements
        IChildUserCenterBaseView {

    /**
     * Each method first asks AndroidInstantRuntime.support whether its key has a registered
     * replacement. If it does, the method forwards its arguments to ipc$dispatch, returns that
     * result and skips its own body.
     */
    private static transient IpChange $ipChange;
    static final String TAG = "ChildUserCenterPicBookCachedFragment";
    /**
     * These are the what codes that handleMessage reads. Code 22 is also handled there but has no
     * constant in this class.
     */
    static final int MSG_GET_BOOK_DATA_FAILURE = 2;
    public static final int MSG_GET_BOOK_DATA_SUCCESS = 1;
    static final int MSG_SHOW_NO_NETWORK_MSG = 4;
    static final int MSG_UPDATE_DOWNLOADING_ITEM = 5;
    /**
     * Keyed by String.valueOf(mTaskId). The value is the last speed from onLoadProgressUpdate, and 0
     * until the first report. Its size is the number of active tasks.
     */
    private HashMap<String, Integer> mBookDownloadingMap = new HashMap<>();
    /**
     * Paused tasks, keyed by String.valueOf(mTaskId) like mBookDownloadingMap, with every value 0.
     * Its size becomes the summary count only when no task is downloading.
     */
    private HashMap<String, Integer> mBookPauseMap = new HashMap<>();
    /**
     * Keyed by book id (LocalPicBookInfo.id), not task id. It holds the exact callback instances
     * given to the loader so unregisterPbLoaderCallback can remove the same objects. It stays null
     * until the first bindListener call.
     */
    private HashMap<Long, IPbLoaderCallback> mPbLoaderCallbacks;

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31074")) {
            ipChange.ipc$dispatch("31074", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // The presenter gets mHandler as it stands at this moment and this fragment as its view,
        // so its results come back as handler messages.
        this.mPresenter = new PictureBookCachePresenter(this.mHandler, context);
        this.mPresenter.setView(this);
    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31077")) {
            ipChange.ipc$dispatch("31077", new Object[]{this});
            return;
        }
        super.onDetach();
        // Removes every loader callback so downloads stop calling into a detached fragment. The
        // entries stay in mPbLoaderCallbacks until makeDownloadingItem next reloads.
        unregisterPbLoaderCallback();
    }

    @Override
    protected void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31064")) {
            ipChange.ipc$dispatch("31064", new Object[]{this});
            return;
        }
        super.initData();
        // The fragment itself is the Handler.Callback, and the handler uses the main looper, so
        // handleMessage runs on the UI thread whichever thread posts.
        this.mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31066")) {
            ipChange.ipc$dispatch("31066", new Object[]{this});
            return;
        }
        super.initView();
        // onBeforeAnim decides a route for recommendation rows. onAfterNav then acts on cache rows
        // according to mDeleteStatus.
        this.mAdapter.setOnItemClickListener(new SimpleItemClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public RouteParams onBeforeAnim(BaseAdapterItem baseAdapterItem, int i) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "30986")) {
                    return (RouteParams) ipChange2.ipc$dispatch("30986", new Object[]{this, baseAdapterItem, Integer.valueOf(i)});
                }
                List data = ChildUserCenterPicBookCachedFragment.this.getData();
                // Only a PictureBookMergeDetailDto row at a valid index can route; any other row
                // type or an out-of-range index falls through to return null.
                if (data != null && i >= 0 && i < data.size() && (data.get(i) instanceof PictureBookMergeDetailDto)) {
                    PictureBookMergeDetailDto pictureBookMergeDetailDto = (PictureBookMergeDetailDto) data.get(i);
                    // A "picturebook" entity routes by pictureBookDetailDTO.bookId and a
                    // "bookseries" entity by bookSerieDetailDTO.bookSerieId. A blacklisted id only
                    // shows a tip and returns null.
                    if (pictureBookMergeDetailDto.entityType.equalsIgnoreCase("picturebook")) {
                        if (pictureBookMergeDetailDto.pictureBookDetailDTO != null) {
                            if (BlackListManager.getInstance().isInBlack(String.valueOf(pictureBookMergeDetailDto.pictureBookDetailDTO.bookId), "picturebook")) {
                                ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                            } else {
                                return RouterUtils.routeToPictureBook(ChildUserCenterPicBookCachedFragment.this.mContext, String.valueOf(pictureBookMergeDetailDto.pictureBookDetailDTO.bookId), false);
                            }
                        }
                    } else if (pictureBookMergeDetailDto.entityType.equalsIgnoreCase("bookseries") && pictureBookMergeDetailDto.bookSerieDetailDTO != null) {
                        if (BlackListManager.getInstance().isInBlack(String.valueOf(pictureBookMergeDetailDto.bookSerieDetailDTO.bookSerieId), "bookseries")) {
                            ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.series_in_black_list));
                        } else {
                            return RouterUtils.routeToBookSeries(ChildUserCenterPicBookCachedFragment.this.mContext, String.valueOf(pictureBookMergeDetailDto.bookSerieDetailDTO.bookSerieId), false);
                        }
                    }
                }
                // A null result means no navigation happens for this click; onAfterNav still
                // receives the position.
                return null;
            }

            @Override
            public void onAfterNav(RouteParams routeParams, BaseAdapterItem baseAdapterItem, int i) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "30985")) {
                    ipChange2.ipc$dispatch("30985", new Object[]{this, routeParams, baseAdapterItem, Integer.valueOf(i)});
                    return;
                }
                // status 1 opens the clicked item, status 2 deletes it
                int deleteStatus = ChildUserCenterPicBookCachedFragment.this.mDeleteStatus;
                if (deleteStatus != 1) {
                    if (deleteStatus == 2) {
                        // Deleting the summary row cancels every downloading book at once, not a
                        // single task. It then empties both maps so a later rebuild finds no
                        // summary, and afterDelete(0, ...) removes row 0, where handleMessage
                        // keeps the summary.
                        if (ChildUserCenterPicBookCachedFragment.this.mAdapter.getItem(i) instanceof DownloadingItem) {
                            CacheHelper.cancelAllDownloadingBooks();
                            // Locks the fragment, the same monitor used by the loader callbacks
                            // and by makeDownloadingItem, so no callback re-adds an id while the
                            // maps are cleared.
                            synchronized (ChildUserCenterPicBookCachedFragment.this) {
                                if (ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap != null) {
                                    ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap.clear();
                                }
                                if (ChildUserCenterPicBookCachedFragment.this.mBookPauseMap != null) {
                                    ChildUserCenterPicBookCachedFragment.this.mBookPauseMap.clear();
                                }
                            }
                            ChildUserCenterPicBookCachedFragment childUserCenterPicBookCachedFragment = ChildUserCenterPicBookCachedFragment.this;
                            childUserCenterPicBookCachedFragment.afterDelete(0, childUserCenterPicBookCachedFragment.mContext.getString(R.string.user_center_no_book_cache));
                        } else if (ChildUserCenterPicBookCachedFragment.this.mAdapter.getItem(i) instanceof BookDownloadedItem) {
                            ChildUserCenterPicBookCachedFragment.this.deleteLocalBook(i);
                        }
                        ChildUtils.showTips(ChildUserCenterPicBookCachedFragment.this.getString(R.string.user_center_delete_book_success));
                    }
                } else if (ChildUserCenterPicBookCachedFragment.this.mAdapter.getItem(i) instanceof DownloadingItem) {
                    // In open mode the summary row opens a CachePanel with argument 1 instead of
                    // navigating.
                    new CachePanel(ChildUserCenterPicBookCachedFragment.this.getActivity()).show(1);
                } else if (ChildUserCenterPicBookCachedFragment.this.mAdapter.getItem(i) instanceof BookDownloadedItem) {
                    // A downloaded row opens the player through intentToDetail, using the
                    // wrapper's id as the book id.
                    ChildUserCenterPicBookCachedFragment.this.intentToDetail(((BookDownloadedItem) ChildUserCenterPicBookCachedFragment.this.mAdapter.getItem(i)).mLocalPicBookInfoWrapper.id);
                }
            }
        });
    }

    @Override
    protected void doLoadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31047")) {
            ipChange.ipc$dispatch("31047", new Object[]{this});
        } else {
            this.mPresenter.doLoadData();
        }
    }

    @Override
    public synchronized BaseDTO makeDownloadingItem(boolean fromCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31070")) {
            return (BaseDTO) ipChange.ipc$dispatch("31070", new Object[]{this, Boolean.valueOf(fromCache)});
        }
        DownloadingItem downloadingItem = new DownloadingItem();
        downloadingItem.mType = 1;
        if (!fromCache) {
            // The task manager gives the book ids of downloading or paused tasks. The database
            // lookup turns them into LocalPicBookInfo rows, which carry both the book id and the
            // mTaskId used as the map key.
            ArrayList<Long> allDownloadingOrPausedBooks = PbLoaderManager.getInstance(this.mContext).getTaskManager().getAllDownloadingOrPausedBooks();
            if (!ListUtil.isEmpty(allDownloadingOrPausedBooks)) {
                List<LocalPicBookInfo> books = PictureBookDatabase.getInstance(getContext()).getPicBookDao().getBooks(allDownloadingOrPausedBooks);
                if (!ListUtil.isEmpty(books)) {
                    // The maps are cleared only when the database returned books. When the loader
                    // has no tasks, the old map contents are summarized below unchanged.
                    HashMap<String, Integer> downloadingMap = this.mBookDownloadingMap;
                    if (downloadingMap != null) {
                        downloadingMap.clear();
                    }
                    HashMap<String, Integer> pauseMap = this.mBookPauseMap;
                    if (pauseMap != null) {
                        pauseMap.clear();
                    }
                    HashMap<Long, IPbLoaderCallback> loaderCallbacks = this.mPbLoaderCallbacks;
                    // Callbacks from an earlier reload are detached from the loader before new
                    // ones are bound, and the map is dropped so bindListener starts a new one.
                    if (loaderCallbacks != null && loaderCallbacks.size() > 0) {
                        unregisterPbLoaderCallback();
                        this.mPbLoaderCallbacks = null;
                    }
                    for (LocalPicBookInfo localPicBookInfo : books) {
                        // Tasks are split by the loader's isDownloading state for the book id.
                        // Downloading speed starts at 0 until the first progress report. Paused
                        // books also get a listener, so a resume moves them across.
                        if (PbLoaderManager.getInstance(this.mContext).getTaskManager().isDownloading(localPicBookInfo.id)) {
                            this.mBookDownloadingMap.put(String.valueOf(localPicBookInfo.mTaskId), 0);
                            bindListener(localPicBookInfo);
                        } else {
                            this.mBookPauseMap.put(String.valueOf(localPicBookInfo.mTaskId), 0);
                            bindListener(localPicBookInfo);
                        }
                    }
                }
            }
        }
        HashMap<String, Integer> hashMap4 = this.mBookDownloadingMap;
        // Downloading tasks take precedence: the paused count is ignored whenever at least one
        // task is downloading.
        if (hashMap4 != null && hashMap4.size() > 0) {
            downloadingItem.mType = 1;
            HashMap<String, Integer> hashMap5 = this.mBookDownloadingMap;
            if (hashMap5 == null || hashMap5.size() <= 0) {
                return downloadingItem;
            }
            downloadingItem.mIsDownloading = true;
            // Adds to whatever mTotalSize the new DownloadingItem starts with, counting
            // downloading tasks only.
            downloadingItem.mTotalSize += this.mBookDownloadingMap.size();
            downloadingItem.mTitle = getString(R.string.user_center_item_downloading);
            // the stored value per task is its latest progress report, summed as total speed
            long totalSpeed = 0;
            for (Map.Entry<String, Integer> entry : this.mBookDownloadingMap.entrySet()) {
                totalSpeed += entry.getValue().intValue();
            }
            downloadingItem.mTotalSpeed = totalSpeed;
            return downloadingItem;
        } else if (this.mBookPauseMap == null || this.mBookPauseMap.size() <= 0) {
            return null;
        } else {
            downloadingItem.mType = 1;
            downloadingItem.mTotalSize += this.mBookPauseMap.size();
            downloadingItem.mTitle = getString(R.string.user_center_item_downloading_pause);
            return downloadingItem;
        }
    }

    /**
     * Creates one callback that captures this book's task id. It registers the callback with the
     * loader under the book id and records it in mPbLoaderCallbacks under that same key.
     */
    private void bindListener(final LocalPicBookInfo localPicBookInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31043")) {
            ipChange.ipc$dispatch("31043", new Object[]{this, localPicBookInfo});
            return;
        }
        final IPbLoaderCallback callback = new IPbLoaderCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onLoadProgressUpdate(int progress, int speed) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "31001")) {
                    ipChange2.ipc$dispatch("31001", new Object[]{this, Integer.valueOf(progress), Integer.valueOf(speed)});
                } else if (ListUtil.isEmpty(ChildUserCenterPicBookCachedFragment.this.getData())) {
                } else {
                    // A report is dropped when the list is empty or row 0 is not the summary, so
                    // progress never inserts a summary row by itself.
                    if (ChildUserCenterPicBookCachedFragment.this.getData().get(0) instanceof DownloadingItem) {
                        synchronized (ChildUserCenterPicBookCachedFragment.this) {
                            if (ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap == null) {
                                ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap = new HashMap();
                            }
                            ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap.put(String.valueOf(localPicBookInfo.mTaskId), Integer.valueOf(speed));
                            DownloadingItem downloadingItem = (DownloadingItem) ChildUserCenterPicBookCachedFragment.this.makeDownloadingItem(true);
                            if (ChildUserCenterPicBookCachedFragment.this.mHandler != null) {
                                ChildUserCenterPicBookCachedFragment.this.mHandler.obtainMessage(5, downloadingItem).sendToTarget();
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoadResult(boolean success, int errorType, String error) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "31003")) {
                    ipChange2.ipc$dispatch("31003", new Object[]{this, Boolean.valueOf(success), Integer.valueOf(errorType), error});
                } else if (success) {
                    // On success the task leaves the downloading map and the presenter reloads the
                    // whole list. A failed result changes nothing here.
                    synchronized (ChildUserCenterPicBookCachedFragment.this) {
                        if (ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap != null) {
                            ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap.remove(String.valueOf(localPicBookInfo.mTaskId));
                        }
                    }
                    ChildUserCenterPicBookCachedFragment.this.mPresenter.doLoadData();
                }
            }

            @Override
            public void onDownloadStatusChange(boolean isDownloading, int status) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "30998")) {
                    ipChange2.ipc$dispatch("30998", new Object[]{this, Boolean.valueOf(isDownloading), Integer.valueOf(status)});
                } else if (ListUtil.isEmpty(ChildUserCenterPicBookCachedFragment.this.getData())) {
                } else {
                    // Status -7 with isDownloading false shows the no-network tip only while other tasks are
                    // still counted as downloading. This check runs before the row-0 test, so the
                    // tip can appear even when no summary row exists.
                    synchronized (ChildUserCenterPicBookCachedFragment.this) {
                        if (!isDownloading && status == -7 && ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap != null && !ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap.isEmpty()) {
                            ChildUserCenterPicBookCachedFragment.this.mHandler.sendEmptyMessage(4);
                        }
                        // The maps are recreated if null, so the puts and removes below cannot hit
                        // a null map.
                        if (ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap == null) {
                            ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap = new HashMap();
                        }
                        if (ChildUserCenterPicBookCachedFragment.this.mBookPauseMap == null) {
                            ChildUserCenterPicBookCachedFragment.this.mBookPauseMap = new HashMap();
                        }
                        // Returning here leaves the synchronized block and releases the lock. The
                        // maps keep their old contents when no summary row is shown.
                        if (!(ChildUserCenterPicBookCachedFragment.this.getData().get(0) instanceof DownloadingItem)) {
                            return;
                        }
                        // Moves the task id between the maps. Example: task "42" pauses, so it
                        // goes into mBookPauseMap with 0 and leaves mBookDownloadingMap. If it was
                        // the last downloading task, the rebuilt summary switches to the paused
                        // title and counts the paused tasks.
                        if (isDownloading) {
                            ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap.put(String.valueOf(localPicBookInfo.mTaskId), 0);
                            ChildUserCenterPicBookCachedFragment.this.mBookPauseMap.remove(String.valueOf(localPicBookInfo.mTaskId));
                        } else {
                            ChildUserCenterPicBookCachedFragment.this.mBookPauseMap.put(String.valueOf(localPicBookInfo.mTaskId), 0);
                            ChildUserCenterPicBookCachedFragment.this.mBookDownloadingMap.remove(String.valueOf(localPicBookInfo.mTaskId));
                        }
                        DownloadingItem downloadingItem = (DownloadingItem) ChildUserCenterPicBookCachedFragment.this.makeDownloadingItem(true);
                        if (ChildUserCenterPicBookCachedFragment.this.mHandler != null) {
                            ChildUserCenterPicBookCachedFragment.this.mHandler.obtainMessage(5, downloadingItem).sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void localPbInfoUpdated(LocalPicBookInfo localPicBookInfo2) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "30995")) {
                    ipChange2.ipc$dispatch("30995", new Object[]{this, localPicBookInfo2});
                }
            }
        };
        // The same callback object is registered with the loader and stored locally, so the
        // removal in unregisterPbLoaderCallback can match it.
        PbLoaderManager.getInstance(this.mContext).getTaskManager().addBookDownloadCallback(localPicBookInfo.id, callback);
        if (this.mPbLoaderCallbacks == null) {
            this.mPbLoaderCallbacks = new HashMap<>();
        }
        this.mPbLoaderCallbacks.put(localPicBookInfo.id, callback);
    }

    /**
     * Deletes the zip file and the unpacked package when their paths are non-empty, then the
     * database row, then removes row i through afterDelete with the empty-cache text. Any
     * exception, including a row that is not a BookDownloadedItem, is logged and the row stays in
     * the list.
     */
    private void deleteLocalBook(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31045")) {
            ipChange.ipc$dispatch("31045", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        try {
            LocalPicBookInfoWrapper localPicBookInfoWrapper = ((BookDownloadedItem) this.mAdapter.getItem(i)).mLocalPicBookInfoWrapper;
            // TextUtils.isEmpty is true for both null and "", so a book with no local file skips
            // that deletion.
            if (!TextUtils.isEmpty(localPicBookInfoWrapper.mLocalZipPath)) {
                FileUtils2.deleteFile(localPicBookInfoWrapper.mLocalZipPath);
            }
            if (!TextUtils.isEmpty(localPicBookInfoWrapper.mLocalPackagePath)) {
                FileUtils2.deleteFile(localPicBookInfoWrapper.mLocalPackagePath);
            }
            PictureBookDatabase.getInstance(this.mContext).getPicBookDao().delete(localPicBookInfoWrapper);
            afterDelete(i, this.mContext.getString(R.string.user_center_no_book_cache));
        } catch (Exception e) {
            Logger2.error(TAG, "delete downloaded book fail : " + e.getMessage());
        }
    }

    /**
     * Starts the player activity for a local book, passing its id, special type 3 and the click
     * time from System.currentTimeMillis as extras.
     */
    private void intentToDetail(long pictureBookId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31067")) {
            ipChange.ipc$dispatch("31067", new Object[]{this, Long.valueOf(pictureBookId)});
            return;
        }
        Intent intent = new Intent(this.mContext, PbPlayerActivity.class);
        intent.putExtra("pictureBookId", pictureBookId);
        intent.putExtra("extras_book_special_type", 3);
        intent.putExtra("clickTimeStamp", System.currentTimeMillis());
        startActivity(intent);
    }

    @Override
    protected void registerCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31079")) {
            ipChange.ipc$dispatch("31079", new Object[]{this});
            return;
        }
        super.registerCallback();
        // Both registrations share one try. If adding the blacklist listener throws, the event-bus
        // registration is skipped, and the @Subscribe methods below then receive no events.
        try {
            DownloadedItemAddBlackNotifier.getInstance().addListener(this.mIAddBlackResult);
            EventBusManager.getInstance().getEventBus().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void unRegisterCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31080")) {
            ipChange.ipc$dispatch("31080", new Object[]{this});
            return;
        }
        super.unRegisterCallback();
        // Mirrors registerCallback in the same order. A failure while removing the listener also
        // skips the event-bus unregistration.
        try {
            DownloadedItemAddBlackNotifier.getInstance().removeListener(this.mIAddBlackResult);
            EventBusManager.getInstance().getEventBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every stored book id and removes its exact callback from the loader. The map itself is
     * left unchanged.
     */
    private void unregisterPbLoaderCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31083")) {
            ipChange.ipc$dispatch("31083", new Object[]{this});
        } else if (this.mPbLoaderCallbacks == null) {
        } else {
            for (Long bookId : this.mPbLoaderCallbacks.keySet()) {
                PbLoaderManager.getInstance(this.mContext).getTaskManager().removeBookDownloadCallback(bookId.longValue(), this.mPbLoaderCallbacks.get(bookId));
            }
        }
    }

    /**
     * Runs on the posting thread (ThreadMode.POSTING), so the method is synchronized like the
     * callbacks. It empties both maps and reloads, and the reload rebuilds the summary from the
     * loader's current tasks.
     */
    @Subscribe(eventType = "kubus://child/picbook/downloading_task_clear", threadMode = ThreadMode.POSTING)
    public synchronized void clearDownloadingMap(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31044")) {
            ipChange.ipc$dispatch("31044", new Object[]{this, event});
            return;
        }
        HashMap<String, Integer> downloadingMap = this.mBookDownloadingMap;
        if (downloadingMap != null) {
            downloadingMap.clear();
        }
        HashMap<String, Integer> pauseMap = this.mBookPauseMap;
        if (pauseMap != null) {
            pauseMap.clear();
        }
        this.mPresenter.doLoadData();
    }

    @Subscribe(eventType = "kubus://child/picbook/downloading_task_removed", threadMode = ThreadMode.POSTING)
    public synchronized void onBookDownloadingRemoved(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31076")) {
            ipChange.ipc$dispatch("31076", new Object[]{this, event});
            return;
        }
        // The event data must be a task-id string matching the String.valueOf(mTaskId) map keys.
        // Other data skips the removal but still triggers a reload.
        if (event.data instanceof String) {
            String taskId = (String) event.data;
            HashMap<String, Integer> downloadingMap = this.mBookDownloadingMap;
            if (downloadingMap != null) {
                downloadingMap.remove(taskId);
            }
            HashMap<String, Integer> pauseMap = this.mBookPauseMap;
            if (pauseMap != null) {
                pauseMap.remove(taskId);
            }
        }
        this.mPresenter.doLoadData();
    }

    @Override
    public boolean handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31048")) {
            return ((Boolean) ipChange.ipc$dispatch("31048", new Object[]{this, message})).booleanValue();
        } else if (!this.mCurrentVisible) {
            return false;
        } else {
            int i = message.what;
            if (i != 1) {
                if (i != 2) {
                    if (i != 4) {
                        if (i != 5) {
                            // Code 22 rebuilds the empty-state page from mRecommendList.
                            if (i == 22) {
                                afterGetRecommendList();
                            }
                        } else {
                            // replace the downloading summary kept at the top of the list
                            DownloadingItem downloadingItem = (DownloadingItem) message.obj;
                            // Returns when the list is empty or row 0 is a non-null row of another
                            // type, so a summary update never pushes downloaded rows down. A null
                            // row 0 passes this check.
                            if (ListUtil.isEmpty(getData()) || (getData().get(0) != null && !(getData().get(0) instanceof DownloadingItem))) {
                                return false;
                            }
                            // message.obj is null when makeDownloadingItem found both maps empty,
                            // and row 0 then becomes null. The next what 5 message sees the null
                            // row, replaces it, and uses notifyItemInserted instead of
                            // notifyItemChanged.
                            Object remove = getData().remove(0);
                            getData().add(0, downloadingItem);
                            if (remove != null) {
                                this.mAdapter.notifyItemChanged(0);
                            } else {
                                this.mAdapter.notifyItemInserted(0);
                            }
                        }
                    } else {
                        ChildUtils.showTips(getString(R.string.child_pic_book_download_no_network));
                    }
                } else {
                    // On a load failure the delete control is hidden and the page gets no data.
                    this.mIsDeleteGone = true;
                    noDataDeleteGone();
                    handlePageData(false, null, false);
                }
            } else {
                // For what 1, obj is the full row list. Existing rows are cleared with a full
                // refresh before the new ones are applied.
                List list = (List) message.obj;
                if (!ListUtil.isEmpty(getData())) {
                    getData().clear();
                    this.mAdapter.notifyDataSetChanged();
                }
                // An empty result shows the empty state. Recommendations are reset and fetched
                // when the network is up; otherwise the empty page is built at once without them.
                if (ListUtil.isEmpty(list)) {
                    this.mIsDeleteGone = true;
                    noDataDeleteGone();
                    List<BaseDTO> recommendList = this.mRecommendList;
                    if (recommendList != null) {
                        recommendList.clear();
                    }
                    if (DeviceUtil.isNetworkAvailable()) {
                        loadRecommendData();
                    } else {
                        afterGetRecommendList();
                    }
                } else {
                    // When rows are present, the delete control is shown and the rows are handed
                    // to handlePageData.
                    this.mIsDeleteGone = false;
                    showDelete();
                    handlePageData(true, list, false);
                }
            }
            return false;
        }
    }

    @Override
    protected void afterGetRecommendList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31041")) {
            ipChange.ipc$dispatch("31041", new Object[]{this});
            return;
        }
        // When offline, the list and the recommendations are cleared, so the page shows only the
        // empty-cache header.
        if (!DeviceUtil.isNetworkAvailable()) {
            if (getData() != null) {
                getData().clear();
                this.mAdapter.notifyDataSetChanged();
            }
            List<BaseDTO> recommendList = this.mRecommendList;
            if (recommendList != null) {
                recommendList.clear();
            }
        }
        // The header is told whether recommendations follow. With 3 recommendations the page is
        // the header rows, one title row and the 3 items; with none it is the header alone.
        boolean hasRecommend = !ListUtil.isEmpty(this.mRecommendList);
        List<Object> createHeaderList = createHeaderList(this.mContext.getString(R.string.user_center_no_book_cache), hasRecommend);
        if (hasRecommend) {
            DownloadRecommendTitleDTO downloadRecommendTitleDTO = new DownloadRecommendTitleDTO();
            // A fixed title row placed between the header and the recommended items.
            downloadRecommendTitleDTO.title = "猜你喜欢";
            createHeaderList.add(downloadRecommendTitleDTO);
            createHeaderList.addAll(this.mRecommendList);
        }
        handlePageData(true, createHeaderList, false);
    }

    final DownloadedItemAddBlackNotifier.IAddBlackResult mIAddBlackResult = new DownloadedItemAddBlackNotifier.IAddBlackResult() {
        private static transient IpChange $ipChange;

        // Called by DownloadedItemAddBlackNotifier with a list position. The listener is added in
        // registerCallback and removed in unRegisterCallback.
        @Override
        public void onItemAdd(int position, boolean isAdded) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31143")) {
                ipChange.ipc$dispatch("31143", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(isAdded)});
            } else if (!ChildUserCenterPicBookCachedFragment.this.mCurrentVisible) {
            } else {
                // Only downloaded-book rows are deleted when blacklisted, and only while the page
                // is visible. The isAdded flag is not read.
                if (ChildUserCenterPicBookCachedFragment.this.getData().get(position) instanceof BookDownloadedItem) {
                    ChildUserCenterPicBookCachedFragment.this.deleteLocalBook(position);
                }
            }
        }
    };
}
