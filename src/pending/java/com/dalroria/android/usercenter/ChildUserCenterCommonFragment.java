/*
 * Shows one list of a user-center screen, chosen by a left tab and a top tab read from the
 * fragment arguments, in a grid whose rows are content cards, full-width titles or empty-state
 * rows. A shared UserCenterTracker delivers tab switches, edit start/end and clear-all requests to
 * the fragment. Each such event first drops edit mode where the handler does so, and only a
 * fragment whose leftTab and topTab match then acts further. Clearing and deleting go through the
 * presenter, and its results come back through the IUserCenterView callbacks. When the list
 * becomes empty, the fragment shows an empty row and asks RecommendHelper for recommendations,
 * which are stored and announced by a message to a main-looper Handler. Edit mode is mirrored into
 * ChildUserCenterActivity so it can show or hide its action buttons.
 */
package com.dalroria.android.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.dto.BookReadRecordItem;
import com.yc.module.common.dto.PictureBookLogResDTO;
import com.yc.module.common.dto.PlayLogQueryResDTO;
import com.yc.module.common.favor.ChildFavorDTO;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.HolderTypeFactory;
import com.yc.sdk.base.adapter.holder.LoadMoreViewHolder2;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.InnerDto;
import com.yc.sdk.business.common.dto.inner.LoadMoreDTO;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ToastUtil;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.dalroria.android.R;
import com.dalroria.android.helper.NoResultEntities;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;
import com.dalroria.android.newsearch.holder.NoMoreContentComponent;
import com.dalroria.android.newsearch.holder.SearchNoDataComponent;
import com.dalroria.android.newsearch.holder.SearchTitleComponent;
import com.dalroria.android.recommend.RecommendHelper;
import com.dalroria.android.usercenter.contract.IUserCenterView;
import com.dalroria.android.usercenter.contract.UserCenterPresenter;
import com.dalroria.android.usercenter.dto.BookDownloadedItem;
import com.dalroria.android.usercenter.dto.DownloadingItem;
import com.dalroria.android.usercenter.dto.VideoDownloadedItem;
import com.dalroria.android.usercenter.viewholder.DownloadingItemCardVH;
import com.dalroria.android.usercenter.viewholder.UserCenterCardDataVH;

import java.util.ArrayList;
import java.util.List;

public class ChildUserCenterCommonFragment extends ChildOneFragment implements Handler.Callback, IUserCenterView {
    public static int PAGE_SIZE = 50;
    protected UserCenterPresenter<IUserCenterView> presenter;
    protected Handler mHandler;

    protected String mScene;//场景
    /**
     * Chosen from topTab in requestRecommend; together with mScene it is the key that
     * recommendCallback matches replies against.
     */
    protected String recommendType;
    /**
     * Items from the last matching recommendation reply, appended after the empty-state row by
     * showEmptyState and used by getTrackParams to add isrecommend.
     */
    protected List recommendList;

    protected String pageName;
    protected int leftTab;
    protected int topTab;
    /**
     * parseIntentArgs raises this to 4 for topTab 102 before getLayoutManager reads it; full-width
     * rows span all of it.
     */
    protected int spanCount = 3;
    /**
     * onEditStart sets 2 and onEditEnd sets 1; visibility changes and tab switches also drop 2
     * back to 1 and push the value to the activity.
     */
    public int editMode = 1;

    protected String trackPageName;
    protected String tabName;
    /**
     * Set once the list has been emptied by a removal or a clear-all, so the next time the
     * fragment becomes visible it calls loadData again.
     */
    protected boolean needsReload;
    public Context mContext;
    /**
     * Tracks whether the fragment is on screen, so a matching onTabChanged only re-runs visibility
     * handling for a fragment that is currently visible.
     */
    protected boolean userVisible;
    protected boolean needsRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the view exists, so spanCount and the tracking names are set
        // before getLayoutManager and the trackers read them.
        parseIntentArgs();
    }

    protected void parseIntentArgs() {
        // Without arguments, leftTab and topTab stay 0; the tab name then falls back to the first
        // page name and the track suffix to ".show".
        if (getArguments() != null) {
            leftTab = getArguments().getInt("left_tab", 1);
            topTab = getArguments().getInt("top_tab", 101);
        }
        pageName = "Page_Xkid_userCenter";
        // Only leftTab 1 to 4 indexes PAGE_NAMES directly; for example, leftTab 3 uses
        // PAGE_NAMES[2], and anything else uses index 0.
        if (leftTab > 0 && leftTab <= 4) {
            tabName = ChildUserCenterActivity.PAGE_NAMES[leftTab - 1];
        } else {
            tabName = ChildUserCenterActivity.PAGE_NAMES[0];
        }
        // For example, top_tab 102 with left_tab 2 gives four columns and SITE + "." +
        // PAGE_NAMES[1] + ".book".
        if (topTab == 102) {
            spanCount = 4;
            trackPageName = IUTBase.SITE + "." + tabName + ".book";
        } else if (topTab == 103) {
            trackPageName = IUTBase.SITE + "." + tabName + ".audio";
        } else {
            trackPageName = IUTBase.SITE + "." + tabName + ".show";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Registration here is paired with unregisterTracker in onDetach, so the shared tracker
        // does not keep calling a detached fragment.
        registerTracker();
        // Bound to the main looper, so recommendation messages posted from recommendCallback are
        // handled on the UI thread.
        mHandler = new Handler(mContext.getMainLooper(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterTracker();
        if (mHandler != null) {
            // Drops pending messages and nulls the handler; recommendCallback checks for null
            // before posting, so late replies after detach are ignored.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (presenter != null) {
            presenter.unregisterListener();
            presenter.detach();
        }
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        userVisible = true;
    }

    @Override
    public void initView() {
        super.initView();
        // Two decorations are stacked; the second adds a fixed 16dp bottom offset to every item on
        // top of whatever SpacesItemDecoration applies.
        recyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(16.0F), false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = ScreenUtils.dip2px(16.0F);
            }
        });
        hideActionButtons();
    }

    protected boolean isAudio() {
        return topTab == 103;
    }

    @Override
    public void onLazyLoad() {
        loadData();
    }

    /**
     * Empty here; lazy load, pull-to-refresh, retry and the reload after emptying all route
     * through this method.
     */
    protected void loadData() {
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Any change of visibility leaves edit mode and updates the activity buttons, so a hidden
        // page is never left in editing state.
        if (editMode == 2) {
            editMode = 1;
            syncEditMode();
            adapter.notifyDataSetChanged();
        }
        if (isVisible) {
            userVisible = true;
            // needsReload is not cleared here, so every later show re-runs loadData until
            // something else resets it.
            if (needsReload) {
                loadData();
            }
        } else {
            userVisible = false;
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        ChildGridLayoutManager layoutManager = new ChildGridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items that are InnerDto or SearchComponentEntity fill a whole row; with
                // spanCount 3, ordinary cards sit three to a row under such a title.
                Object data = adapter.getItem(position);
                if (data instanceof InnerDto
                        || data instanceof SearchComponentEntity
                        ) {
                    return spanCount;
                }
                return 1;
            }
        });
        return layoutManager;
    }

    @Override
    protected HolderTypeFactory createHolderTypeFactory() {
        return new HolderTypeFactory() {

            @Override
            public Class classFor(Object o) {
                // Every list item must be a BaseDTO, since the object is cast before its holder
                // class is looked up.
                return resolveHolderClass((BaseDTO) o);
            }

            // Picks a holder by the runtime type of the item, in this order: content cards,
            // load-more row, no-more row, downloading card, then search entities by entityType.
            public Class<? extends ChildBaseViewHolder> resolveHolderClass(BaseDTO item) {
                Class cls = null;
                if (item instanceof ChildHistoryDTO || item instanceof ChildFavorDTO || item instanceof ChildShowDTO
                        || item instanceof ChildPicturebookDTO || item instanceof PictureBookMergeDetailDto || item instanceof PictureBookLogResDTO || item instanceof BookReadRecordItem || item instanceof BookDownloadedItem
                        || item instanceof VideoDownloadedItem) {
                    cls = UserCenterCardDataVH.class;
                } else if (item instanceof LoadMoreDTO) {
                    cls = LoadMoreViewHolder2.class;
                } else if (item instanceof NoMoreDTO) {
                    cls = NoMoreContentComponent.class;
                } else if (item instanceof DownloadingItem) {
                    cls = DownloadingItemCardVH.class;
                } else if (item instanceof SearchComponentEntity) {
                    final SearchComponentEntity entity = (SearchComponentEntity) item;
                    // 51: title row, 50: no-data row
                    if (entity.entityType == 51) {
                        cls = SearchTitleComponent.class;
                    } else if (entity.entityType == 50) {
                        cls = SearchNoDataComponent.class;
                    }

                }
                // Null is returned for a SearchComponentEntity whose entityType is neither 51 nor
                // 50, and for any other unmatched type.
                return cls;
            }

        };
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_common_fragment;
    }

    @Override
    protected void onRetry(int errorCode) {
        loadData();
    }

    /**
     * The tracker is shared, so every fragment gets each event; the tab pair passed in is compared
     * with this fragment's own tabs to decide whether it applies here.
     */
    final UserCenterTracker.Listener trackerListener = new UserCenterTracker.Listener() {

        @Override
        public void onTabChanged(boolean load, int topTab, int leftTab) {
            // Any tab switch ends edit mode in every registered fragment, whether or not the event
            // is about that fragment.
            if (editMode == 2) {
                editMode = 1;
                syncEditMode();
                adapter.notifyDataSetChanged();
            }
            // Only the fragment for the newly chosen tab, when load is requested and it is already
            // visible, re-runs onVisibilityChanged(true), which reloads if needsReload is set.
            if (leftTab == ChildUserCenterCommonFragment.this.leftTab && topTab == ChildUserCenterCommonFragment.this.topTab && load) {
                if (userVisible) {
                    onVisibilityChanged(true);
                }
            }
        }

        @Override
        public void onEditStart(int topTab, int leftTab) {
            if (topTab == ChildUserCenterCommonFragment.this.topTab && leftTab == ChildUserCenterCommonFragment.this.leftTab) {
                editMode = 2;
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClearAll(int topTab, int leftTab) {
            if (topTab == ChildUserCenterCommonFragment.this.topTab && leftTab == ChildUserCenterCommonFragment.this.leftTab) {
                showCollectionDialog();
            }
        }

        @Override
        public void onEditEnd(int topTab, int leftTab) {
            if (topTab == ChildUserCenterCommonFragment.this.topTab && leftTab == ChildUserCenterCommonFragment.this.leftTab) {
                editMode = 1;
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Failures are printed and swallowed, so a tracker problem does not stop attach or detach.
     */
    protected void registerTracker() {
        try {
            UserCenterTracker.getInstance().register(trackerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void unregisterTracker() {
        try {
            UserCenterTracker.getInstance().unregister(trackerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guards return without change for a negative index, an empty or null list, or an index
     * past the end; for example, size 3 with position 3 returns.
     */
    protected void removeItemAt(int position, String emptyMessage) {
        if (position < 0) {
            return;
        }
        if (getDataList() == null || getDataList().size() <= 0) {
            return;
        }
        if (getDataList().size() <= position) {
            return;
        }
        getDataList().remove(position);
        adapter.notifyItemRemoved(position);
        // Removing the last item repeats the clear-all steps: leave edit mode, mark for reload,
        // hide buttons, show the empty row and request recommendations.
        if (ListUtil.isEmpty(getDataList())) {
            editMode = 1;
            syncEditMode();
            needsReload = true;
            hideActionButtons();
            showData(true, buildEmptyList(emptyMessage), false);
            requestRecommend();
        }
        // Storage usage is refreshed after every successful removal, not just the last one.
        loadStorageUsage();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No message is handled here; returning false leaves the recommendation message from
        // recommendCallback unhandled at this level.
        return false;
    }

    private void showCollectionDialog() {
        // Without network, a toast is shown and the confirmation dialog is not opened.
        if (!DeviceUtil.isNetworkAvailable()) {
            ToastUtil.showToast(com.yc.foundation.util.AppGlobals.getApplication(), R.string.tips_no_network);
            return;
        }
        final String message = buildClearMessage(topTab, leftTab);
        final Activity activity = getActivity();
        assert activity != null;
        com.yc.sdk.widget.dialog.builder.ChildDialogBuilder.with(activity).setTitle(activity.getString(R.string.child_content_collection_dialog_title)).setMessage(message)
                .withCancelButton().setOnConfirmListener(new com.yc.sdk.widget.dialog.base.ChildDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // In the history tab and any tab other than 2, the current list is sent for
                // clearing; in the collection tab (leftTab 2) null is passed instead.
                if (leftTab == 1) {
                    presenter.clearItems(topTab, getDataList());
                } else if (leftTab == 2) {
                    presenter.clearItems(ChildUserCenterCommonFragment.this.topTab, null);
                } else {
                    presenter.clearItems(topTab, getDataList());
                }
            }
        }).show();
    }

    /**
     * Builds the confirmation text from defaults overridden by tab; for example, topTab 102 and
     * leftTab 2 give "是否清空" + the collection tab string + "的绘本".
     */
    private String buildClearMessage(int topTab, int leftTab) {
        String part1 = "视频";
        String part2 = "历史";
        if (topTab == 102) {
            part1 = "绘本";
        } else if (topTab == 103) {
            part1 = "音频";
        }
        if (leftTab == 2) {
            part2 = getString(R.string.child_user_center_tab_collection);
        } else if (leftTab == 3) {
            part2 = getString(R.string.child_user_center_tab_cache);
        } else if (leftTab == 4) {
            part2 = getString(R.string.child_user_center_tab_buy);
        }
        return "是否清空" + part2 + "的" + part1;
    }

    @Override
    public void onPullRefresh() {
        loadData();
    }

    @Override
    public void onListLoaded(String scene, boolean ableLoadMore, List showIds, final List itemDataList, boolean forceReturnList) {
    }

    @Override
    public void onItemLoaded(String scene, BaseDTO itemData) {
    }

    @Override
    public void onAllCleared(String emptyMessage) {
        // Empties the shared data list before showData replaces it with the single empty-state
        // row.
        getDataList().clear();
        adapter.notifyDataSetChanged();
        editMode = 1;
        syncEditMode();
        needsReload = true;
        hideActionButtons();
        showData(true, buildEmptyList(emptyMessage), false);
        requestRecommend();
        loadStorageUsage();
    }

    @Override
    public DownloadingItem getDownloadingItem(boolean realTime) {
        return null;
    }

    @Override
    public void onOperationResult(String scene, boolean successful) {
    }

    /**
     * Only has an effect when hosted by ChildUserCenterActivity; any other host is skipped
     * silently.
     */
    private void loadStorageUsage() {
        FragmentActivity lifeActivity = getActivity();
        if (lifeActivity instanceof ChildUserCenterActivity) {
            ((ChildUserCenterActivity) lifeActivity).loadStorageUsage();
        }
    }

    final RecommendHelper.IRecommendDataCallback recommendCallback = new RecommendHelper.IRecommendDataCallback() {
        @Override
        public void onSuccess(String scene, String type, BaseDTO itemData) {
            // Replies are matched positionally: the first argument against recommendType and the
            // second against mScene, the same order given to queryPlayLog, so replies from other
            // tabs are dropped.
            if (!TextUtils.equals(scene, recommendType) || !TextUtils.equals(type, mScene)) {
                return;
            }
            // The recommendation list is picked by the current recommendType; a value outside the
            // three cases leaves recommendList untouched and posts nothing.
            if (itemData instanceof PlayLogQueryResDTO) {
                PlayLogQueryResDTO queryResDTO = (PlayLogQueryResDTO) itemData;
                switch (recommendType) {
                    case "show":
                        recommendList = queryResDTO.showRecommendList;
                        if (mHandler != null) {
                            // Posts message 22 to the main-thread handler; it is sent only while
                            // the handler still exists after attach.
                            mHandler.sendEmptyMessage(22);
                        }
                        break;
                    case "album":
                        recommendList = queryResDTO.albumRecommendList;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(22);
                        }
                        break;
                    case "picturebook":
                        recommendList = queryResDTO.pictureBookRecommendList;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(22);
                        }
                        break;
                }
            }
        }

        @Override
        public void onFailure(String scene, String type) {
            if (TextUtils.equals(scene, recommendType) && TextUtils.equals(type, mScene)) {
                onRecommendFailed();
            }
        }
    };

    protected void onRecommendFailed() {

    }

    /**
     * mScene is assigned only for leftTab 1 ("playLog") and 2 ("collect"); for example, leftTab 3
     * leaves it unset, so while it is still empty the query is skipped.
     */
    protected void requestRecommend() {
        if (leftTab == 1) {
            mScene = "playLog";
        } else if (leftTab == 2) {
            mScene = "collect";
        }
        if (topTab == 101) {
            recommendType = "show";
        } else if (topTab == 103) {
            recommendType = "album";
        } else {
            recommendType = "picturebook";
        }
        // recommendType is always set by the chain above, so in practice only an empty mScene
        // stops the request.
        if (TextUtils.isEmpty(mScene) || TextUtils.isEmpty(recommendType)) {
            return;
        }
        RecommendHelper.getInstance().queryPlayLog(recommendType, mScene, recommendCallback);
    }

    protected List<Object> buildEmptyList(String message) {
        List<Object> result = new ArrayList<>();
        // The returned list is mutable, so showEmptyState can append a title row and
        // recommendations after the empty-state entry.
        result.add(NoResultEntities.create(message, R.drawable.child_default_error_no_content_big));
        return result;
    }

    protected SearchComponentEntity<String> buildTitleEntity(String title) {
        SearchComponentEntity<String> entity = new SearchComponentEntity<>();
        // entityType 51 makes resolveHolderClass choose SearchTitleComponent, and
        // SearchComponentEntity makes the row span the full width.
        entity.entityType = 51;
        entity.data = title;
        return entity;
    }

    /**
     * Copies this fragment's editMode into the activity before asking it to redraw its buttons, so
     * the activity reflects the current page.
     */
    void refreshActionButtons() {
        FragmentActivity lifeActivity = getActivity();
        if (lifeActivity instanceof ChildUserCenterActivity) {
            ((ChildUserCenterActivity) lifeActivity).editMode = ChildUserCenterCommonFragment.this.editMode;
            ((ChildUserCenterActivity) lifeActivity).updateActionButtons();
        }
    }

    void hideActionButtons() {
        FragmentActivity lifeActivity = getActivity();
        if (lifeActivity instanceof ChildUserCenterActivity) {
            ((ChildUserCenterActivity) lifeActivity).hideActionButtons();
        }
    }

    void syncEditMode() {
        refreshActionButtons();
    }

    /**
     * Without network, only a toast is shown; otherwise the presenter deletes the given ids and
     * reports back through the view callbacks.
     */
    public void removeItems(List itemIds, int topTab) {
        if (!DeviceUtil.isNetworkAvailable()) {
            ToastUtil.showToast(com.yc.foundation.util.AppGlobals.getApplication(), R.string.tips_no_network);
            return;
        }
        presenter.deleteItems(itemIds, topTab);
    }

    /**
     * The empty message follows topTab: 102 uses the book-history string, 103 the audio string,
     * and anything else the general history string.
     */
    protected void showEmptyState() {
        String message = mContext.getString(R.string.user_center_no_history);
        if (topTab == 102) {
            message = mContext.getString(R.string.user_center_no_book_history);
        } else if (topTab == 103) {
            message = mContext.getString(R.string.user_center_no_audio_history);
        }
        List<Object> list = buildEmptyList(message);
        // A title row and the recommendations follow the empty row only when some were received,
        // giving for example [empty, title, r1, r2].
        if (!ListUtil.isEmpty(recommendList)) {
            list.add(buildTitleEntity(mContext.getString(R.string.user_center_no_recommend_title)));
            for (Object changer : recommendList) {
                list.add(changer);
            }
        }
        showData(true, list, false);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getTrackPageName() {
        return trackPageName;
    }

    @Override
    public JSONObject getTrackParams() {
        JSONObject map = new JSONObject();
        map.put("tabName", tabName);
        // isrecommend is added only while recommendations are held, and controlName switches to
        // Click_purchased for leftTab 4.
        if (!ListUtil.isEmpty(recommendList)) {
            map.put("isrecommend", "1");
        }
        if (leftTab == 4) {
            map.put("controlName", "Click_purchased");
        } else {
            map.put("controlName", "Click_content");
        }
        return map;
    }
}
