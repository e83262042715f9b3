/*
 * Shows an overlay panel over the activity's content view that lists unfinished video or
 * picture-book downloads and lets the user start, pause, delete or clear them. show() inflates and
 * attaches the layout, resets the controls, slides the panel in, loads the items on a background
 * executor and subscribes to download updates. hide() slides the panel out and unsubscribes, and
 * onAnimationEnd then detaches the layout. Worker threads and download callbacks reach the UI
 * through a main-looper Handler whose messages load the whole list, rebind one row or remove a
 * finished row. The cache type passed to show decides whether each action goes to the video or the
 * book helpers.
 */
package com.dalroria.android.usercenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.buss.picturebook.dto.LocalPicBookInfoWrapper;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDatabase;
import com.yc.module.common.widget.ChildLoadingView;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.youku.kubus.Event;
import com.youku.pbplayer.base.download.PbLoaderManager;
import com.youku.pbplayer.base.download.callback.IPbLoaderCallback;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.usercenter.adapter.ChildCacheAdapter;
import com.dalroria.android.usercenter.cache.CacheHelper;
import com.dalroria.android.usercenter.model.DownloadTask2;
import com.dalroria.android.usercenter.viewholder.CacheItemHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The panel is its own listener: the animator listener is added only to the hide fade, the click
 * listener serves the toolbar buttons and every adapter row, and the touch listener is set on the
 * panel view.
 */
public class CachePanel implements Animator.AnimatorListener, View.OnClickListener, View.OnTouchListener{

    /**
     * Carries the List built by loadCacheItems; the handler copies it into cacheItems and then
     * calls onItemsLoaded.
     */
    private static final int MSG_LOAD_ITEMS = 0;
    /**
     * Carries one DownloadTask2 built from a progress or status callback; it is handled by
     * refreshItemView.
     */
    private static final int MSG_UPDATE_CACHE_VIEW = 1;
    /**
     * Carries a finished task; it goes through deleteItem, which also removes its row.
     */
    private static final int MSG_DELETE_CACHE_ITEM = 2;
    private Activity mActivity;
    private View mLayout;
    private View mPanel;
    private ChildRecyclerView mRecyclerView;
    private ChildCacheAdapter cacheAdapter;
    private ChildLoadingView loadingView;
    private ImageView deleteBtn;
    private TextView selectAllBtn;
    private TextView clearBtn;
    private TextView mCancelBtn;
    private TextView mTipsView;
    /**
     * True while downloads of the current type are active, so the select-all button shows "pause
     * all". A click flips it, refreshAllSelected recomputes it from CacheHelper, and reset clears
     * it.
     */
    private boolean allSelected;
    /**
     * Written only on the main thread: filled from MSG_LOAD_ITEMS and emptied by reset. The same
     * list instance is handed to each new adapter.
     */
    private ArrayList<DownloadTask2> cacheItems = new ArrayList<>();
    /**
     * Bound to the main looper, so every message is handled on the UI thread no matter which
     * thread sent it.
     */
    private Handler mHandler;
    //0:关闭，1:正常，2:编辑
    private int mCurState = 0;
    /**
     * 0 selects the video path and any other value selects the book path. The tracking parameters
     * report 1 as "book" and every other value as "show".
     */
    @ChildCacheAdapter.CacheItemType
    private int mCacheType;
    /**
     * The Handler callback holds the panel only weakly.
     */
    CachePanel(Activity activity) {
        this.mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper(), new MessageHandlerCallback(this));
    }

    /**
     * Returns early only in state 1. In edit state 2 a second show runs again: it resets the list
     * and registers the listeners once more.
     */
    public void show(@ChildCacheAdapter.CacheItemType int type) {
        if (mCurState == 1) {
            return;
        }
        mCurState = 1;
        mCacheType = type;
        FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Even when the content view is missing, the listeners are still registered and the
        // exposure is still tracked below.
        if (decorView != null) {
            if (mPanel == null) {
                inflatePanel(decorView);
            }

            // The layout is re-added here because onAnimationEnd removed it from its parent after
            // the last hide.
            if (decorView.indexOfChild(mLayout) < 0) {
                decorView.addView(mLayout);
            }

            // reset clears the old items and buttons from any earlier showing. The spinner then
            // stays visible until MSG_LOAD_ITEMS arrives.
            reset();
            loadingView.setVisibility(View.VISIBLE);

            // translationX 0 brings the panel back from the offset of its own width that hide left
            // it at. The background fades from 0 to 255 alpha over the same 200 ms.
            mPanel.animate().translationX(0).setDuration(200).start();
            ObjectAnimator animator = ObjectAnimator.ofInt(mLayout.getBackground(), "alpha", 0,
                    255);
            animator.setDuration(200);
            animator.start();

            AsyncTask.THREAD_POOL_EXECUTOR.execute(loadItemsRunnable);
        }
        // With type 0 in restricted mode the book callbacks are registered instead. hide tests the
        // same condition, so the unsubscribe matches this subscribe as long as isRestricted
        // returns the same answer in between.
        if (mCacheType == 0 && !ChildConfig.isRestricted()) {
            ServiceManager.getService(IDownload.class).registerOnChangedListener(mVideoDlListener);
        } else {
            registerPbLoaderCallbacks();
        }
        trackExposure();
    }

    /**
     * Slides the panel right by its own width and fades the background out. Only the fade carries
     * the listener, so the layout is detached when the fade ends. mCurState stays unchanged until
     * then, so a show call during those 200 ms returns early if the state was 1.
     */
    public void hide() {
        if (mPanel != null){
            mPanel.animate().translationX(mPanel.getWidth()).setDuration(200).start();

            ObjectAnimator animator = ObjectAnimator.ofInt(mLayout.getBackground(), "alpha", 255, 0);
            animator.setDuration(200);
            animator.addListener(this);
            animator.start();
        }

        // Uses the same branch as show so that the listener registered there is the one removed.
        if (mCacheType == 0 && !ChildConfig.isRestricted()) {
            ServiceManager.getService(IDownload.class)
                    .unregisterOnChangeListener(mVideoDlListener);
        } else {
            unregisterPbLoaderCallback();
        }
    }

    /**
     * A single shared instance is submitted on each show.
     */
    private Runnable loadItemsRunnable = new Runnable() {
        @Override
        public void run() {
            loadCacheItems();
        }
    };
    /**
     * Keyed by book id, so a later registration for the same id replaces the stored entry. Entries
     * are cleared when the callbacks are unregistered.
     */
    private HashMap<Long, IPbLoaderCallback> mPbLoaderCallbacks = new HashMap<>();

    /**
     * Covers only the books that are downloading or paused at the moment show runs; books started
     * later get no callback from this panel. The stored info for each book is read once, when its
     * callback is built.
     */
    private void registerPbLoaderCallbacks() {
        //处理未下载完成的绘本
        List<Long> bookIds = PbLoaderManager.getInstance(this.mActivity)
                .getTaskManager().getAllDownloadingOrPausedBooks();
        for (final Long bookId : bookIds) {
            final LocalPicBookInfo finalPicBookInfo = PictureBookDatabase.getInstance(mActivity)
                    .getPicBookDao().getPicBookInfo(bookId);
            // Each callback keeps its own wrapper. When no stored info exists, the wrapper is null
            // and progress and result updates are ignored.
            IPbLoaderCallback picbookCallback = new IPbLoaderCallback() {
                private LocalPicBookInfoWrapper wrapper = 
                        finalPicBookInfo != null ? new LocalPicBookInfoWrapper(finalPicBookInfo) : null;
                @Override
                public void onLoadProgressUpdate(int progress, int pageIndex) {
                    // The progress is written into the wrapper first, so the DownloadTask2 built
                    // from it carries the new percentage, this page index and code 0.
                    if(wrapper != null) {
                        wrapper.mDownProgress = progress;
                        DownloadTask2 downloadTask = CacheHelper.fromBookWrapper(wrapper,
                                pageIndex, 0, null);
                        mHandler.obtainMessage(MSG_UPDATE_CACHE_VIEW, downloadTask).sendToTarget();
                    }

                }

                @Override
                public void onLoadResult(boolean success, int code, String errorMsg) {
                    if(wrapper != null) {
                        DownloadTask2 task = CacheHelper.fromBookWrapper(wrapper, 0, code, errorMsg);
                        // On success the task is sent to MSG_DELETE_CACHE_ITEM, which removes the
                        // row. On failure the row is rebound with the code and error message.
                        if(success) {
                            mHandler.obtainMessage(MSG_DELETE_CACHE_ITEM, task).sendToTarget();
                        }else {
                            mHandler.obtainMessage(MSG_UPDATE_CACHE_VIEW, task).sendToTarget();
                        }
                    }
                }

                @Override
                public void localPbInfoUpdated(LocalPicBookInfo info) {
                    // Later progress and result calls use the replacement info. A null info turns
                    // them off.
                    wrapper = info != null ? new LocalPicBookInfoWrapper(info) : null;
                }

                @Override
                public void onDownloadStatusChange(boolean start, int code) {
                    // Sends the status code with page 0 and no error message.
                    DownloadTask2 downloadTask = CacheHelper.fromBookWrapper(wrapper, 0, code, null);
                    mHandler.obtainMessage(MSG_UPDATE_CACHE_VIEW, downloadTask).sendToTarget();

                }
            };

            PbLoaderManager.getInstance(mActivity).getTaskManager()
                    .addBookDownloadCallback(bookId, picbookCallback);
            mPbLoaderCallbacks.put(bookId, picbookCallback);
        }
    }

    /**
     * Removes each stored callback from the task manager, then empties the map so the next show
     * starts with no stale entries.
     */
    private void unregisterPbLoaderCallback() {
        for (Long bookId : mPbLoaderCallbacks.keySet()) {
            PbLoaderManager.getInstance(this.mActivity)
                    .getTaskManager()
                    .removeBookDownloadCallback(bookId, mPbLoaderCallbacks.get(bookId));
        }
        mPbLoaderCallbacks.clear();
    }

    /**
     * Runs once, because mPanel is non-null afterwards. The layout is inflated without attaching
     * it, and show adds it. Clicks on the root layout close the panel, and the panel's touch
     * listener consumes touches inside it.
     */
    private void inflatePanel(@NonNull FrameLayout container) {
        Context context = container.getContext();
        mLayout =
                LayoutInflater.from(context).inflate(R.layout.user_center_cache_layout, container, false);
        mLayout.setOnClickListener(this);
        mPanel = mLayout.findViewById(R.id.user_center_cache_panel);
        mPanel.setOnTouchListener(this);
        mPanel.findViewById(R.id.user_center_cache_panel_close).setOnClickListener(this);
        selectAllBtn = (TextView) mPanel.findViewById(R.id.user_center_cache_panel_all);
        selectAllBtn.setOnClickListener(this);
        deleteBtn = (ImageView) mPanel.findViewById(R.id.user_center_cache_panel_delete);
        deleteBtn.setOnClickListener(this);
        clearBtn = (TextView) mPanel.findViewById(R.id.user_center_cache_panel_clear);
        clearBtn.setOnClickListener(this);
        mCancelBtn = (TextView) mPanel.findViewById(R.id.user_center_cache_panel_cancel);
        mCancelBtn.setOnClickListener(this);
        mTipsView = (TextView) mPanel.findViewById(R.id.user_center_cache_tips);
        loadingView = (ChildLoadingView) mPanel.findViewById(R.id.user_center_cache_panel_loading);
        mRecyclerView = (ChildRecyclerView) mPanel.findViewById(R.id.user_center_cache_panel_list);
        // An IndexOutOfBoundsException thrown during a layout pass is caught and dropped, so that
        // pass ends early instead of throwing.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,
                false){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                }catch (IndexOutOfBoundsException e) {}
            }
        });
    }

    /**
     * Dispatches on the view id. Row views and their delete buttons reach here as well, because
     * onItemsLoaded sets this panel as the adapter's click listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.user_center_cache_bg == id) {
            hide();
            trackClick("popClose");
        } else if (R.id.user_center_cache_panel_close == id) {
            hide();
            trackClick("popClose");
        } else if (R.id.user_center_cache_panel_all == id) { //全部开始|暂停
            //没有网络时不允许开始下载，可以允许暂停
            if (!DeviceUtil.hasInternet() && !allSelected) {
                ChildUtils.showTipsFromResId(AppInfo2.getApplication(), 2131755648);
            } else if (!cacheItems.isEmpty()) {
                if (mCacheType == 0) {
                    CacheHelper.startOrPauseAllVideos(!allSelected);
                } else {
                    CacheHelper.startOrPauseAllBooks(!allSelected);
                }
                allSelected = !allSelected;
                updateSelectAllButton(allSelected);
                // The name is built from the new flag value: after a start-all click the flag is
                // true, so "popPauseAll" is sent.
                trackClick(allSelected ? "popPauseAll" : "popStartAll");
            }
        } else if (R.id.user_center_cache_panel_delete == id) {
            // Edit mode is entered only when there are items to delete.
            if (!cacheItems.isEmpty()) {
                enterEditMode();
            }
        } else if (R.id.user_center_cache_panel_clear == id) { //清空缓存
            // The click is tracked before the user answers the dialog.
            confirmClearCache();
            trackClick("popEmpty");
        } else if (R.id.user_center_cache_panel_cancel == id) {
            exitEditMode();
            trackClick("popRemove");
        } else if (R.id.user_center_cache_item_delete == id) {
            // The adapter stores each row's task in the tag of that row's delete button.
            Object tag = view.getTag();
            if (tag instanceof DownloadTask2) {
                confirmDeleteItem((DownloadTask2) tag);
                trackClick("popEdit");
            }
        } else if (R.id.user_center_cache_item == id) {
            //回调需在判断是否联网之前
            if(view.getTag()!=null&&view.getTag() instanceof  CacheItemHolder){
                ((CacheItemHolder) view.getTag()).reportClick();
            }

            // The offline check comes after the click report, so the report is sent even when
            // there is no network.
            if (!DeviceUtil.hasInternet()) {
                ChildUtils.showTipsFromResId(AppInfo2.getApplication(), 2131755648);
                return;
            }
            // The task is read from the delete button inside the row, not from the row itself.
            View deleteBtn = view.findViewById(R.id.user_center_cache_item_delete);
            Object tag = deleteBtn.getTag();
            if (tag instanceof DownloadTask2) {
                if(mCacheType == 0) {
                    CacheHelper.toggleVideoDownload(((DownloadTask2) tag).id);
                } else {
                    CacheHelper.toggleBookDownload(((DownloadTask2) tag).id);
                }
                // The flag is recomputed from the helper's download state rather than flipped,
                // since toggling one row may or may not change whether any download is active.
                refreshAllSelected();
                updateSelectAllButton(allSelected);
            }
        }
    }

    /**
     * Sets the flag to whether any download of the current type is running.
     */
    private void refreshAllSelected() {
        if (mCacheType == 0) {
            allSelected = CacheHelper.hasActiveDownloads();
        } else {
            allSelected = CacheHelper.hasDownloadingBooks();
        }
    }

    /**
     * Swaps the delete icon for the clear and cancel buttons and turns on per-row delete in the
     * adapter, if an adapter exists.
     */
    private void enterEditMode() {
        mCurState = 2;
        deleteBtn.setVisibility(View.GONE);
        clearBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.VISIBLE);
        if (cacheAdapter != null) {
            cacheAdapter.enableDeleteMode();
        }
    }

    /**
     * Reverses enterEditMode and returns the state to 1.
     */
    private void exitEditMode() {
        mCurState = 1;
        deleteBtn.setVisibility(View.VISIBLE);
        clearBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        if (cacheAdapter != null) {
            cacheAdapter.disableDeleteMode();
        }
    }

    /**
     * Only shows the dialog for a live activity. On confirm, the clear and its event run on a pool
     * thread, while the UI is emptied at once without waiting for the clear to finish.
     */
    private void confirmClearCache() {
        if (null == mActivity  || mActivity.isRestricted() || mActivity.isFinishing()) {
            return;
        }
        DialogBuilder.create(mActivity).setTitle((CharSequence) null)
                .setContentTextRes(R.string.user_center_clear_cache_confirm)
                .setTitleTexts(
                        mActivity.getString(com.yc.module.common.R.string.cancel),
                        mActivity.getString(com.yc.module.common.R.string.confirm))
                .setDialogCallback(
                        new ChildBaseDialog.AbstractDialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(mCacheType == 0) {
                                            CacheHelper.deleteAllDownloadingVideos();
                                            postAllTasksRemovedEvent();
                                        } else {
                                            CacheHelper.cancelAllDownloadingBooks();
                                            postPicBookClearedEvent();
                                        }
                                    }
                                });
                                // reset hides the tips view along with everything else, so it is
                                // shown again here as the empty state.
                                reset();
                                mTipsView.setVisibility(View.VISIBLE);
                            }
                        }).show();
    }

    /**
     * The dialog body is the item's title. Confirming hands the item to deleteItem.
     */
    private void confirmDeleteItem(final DownloadTask2 item) {
        if (null == mActivity  || mActivity.isRestricted() || mActivity.isFinishing()) {
            return;
        }
        DialogBuilder.create(mActivity).setTitle((CharSequence) mActivity
                .getString(R.string.child_delete_cache_title))
                .setContentText(item.title)
                .setTitleTexts(mActivity.getString(com.yc.module.common.R.string.cancel),
                        mActivity.getString(com.yc.module.common.R.string.confirm))
                .setDialogCallback(
                        new ChildBaseDialog.AbstractDialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                deleteItem(item);
                            }
                        }).show();
    }

    @WorkerThread
    private void loadCacheItems() {
        // Runs off the main thread; the loaded tasks are copied into cacheItems on the main thread
        // before onItemsLoaded reads them.
        List<DownloadTask2> tasks = mCacheType == 0 ? CacheHelper.loadVideoDownloadingInfos(this) :
                CacheHelper.loadBookDownloadingInfos(this);
        // The list travels as message.obj; the handler clears cacheItems before copying it in.
        mHandler.obtainMessage(MSG_LOAD_ITEMS, tasks).sendToTarget();
    }

    /**
     * An empty list shows only the tips view. Otherwise the button state is synced and a new
     * adapter over cacheItems is created, replacing any adapter from an earlier load.
     */
    @UiThread
    private void onItemsLoaded() {
        loadingView.setVisibility(View.GONE);
        if (cacheItems.isEmpty()) {
            mTipsView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mTipsView.setVisibility(View.GONE);
            refreshAllSelected();
            updateSelectAllButton(allSelected);
            deleteBtn.setEnabled(true);
            cacheAdapter = new ChildCacheAdapter(mCacheType);
            cacheAdapter.setItems(cacheItems);
            cacheAdapter.setOnClickListener(this);
            mRecyclerView.setAdapter(cacheAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the button's icon and text only; click events are sent by the click handler.
     */
    private void updateSelectAllButton(boolean allActive) {
        // This re-enables the button that reset disabled.
        selectAllBtn.setEnabled(true);
        if (allActive) {
            selectAllBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_center_panel_btn_bg_pause,
                    0, 0, 0);
            selectAllBtn.setText(R.string.user_center_pause_all);
        } else {
            selectAllBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_center_panel_btn_bg_start,
                    0, 0, 0);
            selectAllBtn.setText(R.string.user_center_start_all);
        }
    }

    /**
     * A null item is ignored. The helper call runs on a pool thread and the row removal is posted
     * back afterwards. Finished downloads arriving through MSG_DELETE_CACHE_ITEM take this same
     * path, so they also pass through the delete or cancel helper.
     */
    private void deleteItem(final DownloadTask2 item) {
        if (item != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if(mCacheType == 0) {
                        CacheHelper.deleteDownloadingVideo(item.id);
                    } else {
                        CacheHelper.cancelBookLoad(item.id);
                    }
                    removeItemOnMainThread(item);
                }
            });
        }
    }

    /**
     * Posts through a new main-looper Handler rather than mHandler. Nothing happens when no
     * adapter exists. When the last row goes, the panel is reset and the tips view is shown.
     */
    private void removeItemOnMainThread(final DownloadTask2 item) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cacheAdapter != null) {
                    cacheAdapter.removeItem(item);
                    if(mCacheType == 0) {
                        postVideoTaskRemovedEvent(item);
                    } else {
                        postPicBookTaskRemovedEvent(item);
                    }

                    if (cacheAdapter.getItemCount() == 0) {
                        reset();
                        mTipsView.setVisibility(View.VISIBLE);
                    }

                    refreshAllSelected();
                    updateSelectAllButton(allSelected);
                }
            }
        });
    }

    /**
     * Only acts for type 0. It is called from the pool thread in confirmClearCache.
     */
    private void postAllTasksRemovedEvent() {
        if (mCacheType == 0) {
            Event removeAllEvent =
                    new Event("kubus://child/video/all_download_tasks_removed");
            EventBusManager.getInstance().getEventBus().post(removeAllEvent);
        }
    }

    /**
     * The event carries the task's taskId, not the id used by the delete helpers.
     */
    private void postVideoTaskRemovedEvent(DownloadTask2 item) {
        if (mCacheType == 0) {
            Event removeEvent = new Event("kubus://child/video/download_task_removed");
            removeEvent.data = item.taskId;
            EventBusManager.getInstance().getEventBus().post(removeEvent);
        }
    }

    /**
     * Checks for 1 exactly, so a type other than 0 or 1 posts no removal events at all.
     */
    private void postPicBookClearedEvent() {
        if (1 == mCacheType) {
            Event clearEvent = new Event("kubus://child/picbook/downloading_task_clear");
            EventBusManager.getInstance().getEventBus().post(clearEvent);
        }
    }

    private void postPicBookTaskRemovedEvent(DownloadTask2 item) {
        if (1 == mCacheType) {
            Event removeEvent = new Event("kubus://child/picbook/downloading_task_removed");
            removeEvent.data = item.taskId;
            EventBusManager.getInstance().getEventBus().post(removeEvent);
        }
    }

    /**
     * The adapter's addItem returns a row position, and -1 skips the rebind. Only a row whose view
     * is currently laid out is rebound directly; rows off screen pick up the item when the adapter
     * next binds them.
     */
    private void refreshItemView(DownloadTask2 item) {
        if (cacheAdapter != null) {
            int position = cacheAdapter.addItem(item);
            if (position != -1 && mRecyclerView != null
                    && mRecyclerView.getLayoutManager() != null) {
                View childView = mRecyclerView.getLayoutManager().findViewByPosition(position);
                if (childView != null) {
                    RecyclerViewHolder holder =
                            (RecyclerViewHolder) mRecyclerView.getChildViewHolder(childView);
                    if (holder instanceof CacheItemHolder) {
                        ((CacheItemHolder) holder).bindItem(item, position);
                    }
                }
            }
        }
    }

    /**
     * Both callbacks convert the DownloadInfo and hand it to the main thread: changes rebind a
     * row, and finishes go through deleteItem.
     */
    private IDownload.OnChangeListener mVideoDlListener = new IDownload.OnChangeListener() {
        @Override
        public void onChanged(DownloadInfo info) {
            mHandler.obtainMessage(MSG_UPDATE_CACHE_VIEW, CacheHelper.fromDownloadInfo(info))
                    .sendToTarget();
        }

        @Override
        public void onFinish(DownloadInfo info) {
            mHandler.obtainMessage(MSG_DELETE_CACHE_ITEM, CacheHelper.fromDownloadInfo(info))
                    .sendToTarget();
        }
    };

    /**
     * Clears the flag and the list, disables select-all and delete, leaves edit mode's buttons
     * hidden and hides every content view; callers then show the spinner or the tips. mCurState
     * and the adapter are left unchanged.
     */
    private void reset() {
        allSelected = false;
        cacheItems.clear();
        selectAllBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_center_panel_btn_bg_start,
                0, 0, 0);
        selectAllBtn.setEnabled(false);
        deleteBtn.setVisibility(View.VISIBLE);
        deleteBtn.setEnabled(false);
        clearBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        mTipsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Only the hide fade triggers this. The layout is detached and the state goes to 0 only when
     * the layout has a parent.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        if (mLayout != null) {
            ViewParent parent = mLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mLayout);
                mCurState = 0;
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * Being static with a weak reference, the callback does not keep the panel alive through
     * queued messages. Once the panel is collected, messages are reported as unhandled.
     */
    private static class MessageHandlerCallback implements Handler.Callback {
        private WeakReference<CachePanel> panelRef;

        MessageHandlerCallback(CachePanel  panel){
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public boolean handleMessage(Message message) {
            CachePanel panel = panelRef != null ? panelRef.get() : null;
            if (panel != null) {
                switch (message.what) {
                    case MSG_LOAD_ITEMS:
                        // If message.obj is not a List, cacheItems stays empty and the tips view
                        // is shown.
                        panel.cacheItems.clear();
                        if (message.obj instanceof List) {
                            panel.cacheItems.addAll((List<DownloadTask2>) message.obj);
                        }
                        panel.onItemsLoaded();
                        break;
                    case MSG_DELETE_CACHE_ITEM:
                        panel.deleteItem( (DownloadTask2) message.obj);
                        break;
                    case MSG_UPDATE_CACHE_VIEW:
                        panel.refreshItemView( (DownloadTask2) message.obj);
                        break;
                    default:
                        return false;
                }

                return true;
            }
            return false;
        }
    }

    /**
     * Consumes every touch on the panel so it never reaches the background layout, whose click
     * hides the panel.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Sends "Click_" plus the given name on the download page, with type "book" for type 1 and
     * "show" otherwise. For example, "popClose" is sent as "Click_popClose".
     */
    public void trackClick(String controlName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("spm", IUTBase.SITE + ".Page_Xkid_userCenter_download.pop;");
        params.put("type", mCacheType == 1 ? "book" : "show");
        Logger2.debug("controlName"+controlName);
        ServiceManager.getService(IUTBase.class)
                .utControlClick("Page_Xkid_userCenter_download", "Click_" + controlName,
                        params);
    }

    /**
     * Called from each show that passes the state check, including when the content view was not
     * found.
     */
    public void trackExposure() {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", mCacheType == 1 ? "book" : "show");
        params.put("spm", IUTBase.SITE + ".Page_Xkid_userCenter_download.pop;");
        ServiceManager.getService(IUTBase.class)
                .utSendExposure("Page_Xkid_userCenter_download",
                        "showcontent", params);
    }

}
