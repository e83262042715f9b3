/*
 * Shows the user's collected videos or picture books as a paged grid, with a delete mode for
 * removing single items or clearing the whole list. doLoadData asks the shared
 * ChildCollectionHelper for a page, and the answer comes back through mICollectionDataCallback,
 * which fills the grid. When the collection is empty, RecommendHelper supplies suggestions, and
 * afterActionView shows them under a no-data header. Removals and clears go through
 * BlackListManager, whose result callbacks post message codes to a main-looper Handler;
 * handleMessage then shows tips and rebuilds the list. mEntity, mDeleteStatus, mDeleteSize and
 * mRecommendList are state shared by all of these paths, and the callbacks are registered in
 * onCreate and released in onDetach.
 */
package com.dalroria.android.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.CollectionBookResultDto;
import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.fragment.ChildCMSBaseFragment;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.dto.PlayLogQueryResDTO;
import com.yc.module.common.favor.ChildCollectionHelper;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.recommend.RecommendHelper;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.InnerDto;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.dalroria.android.R;
import com.dalroria.android.collection.adapter.CollectionCardAdapter;
import com.dalroria.android.dto.huluwa.FavorResDto;
import com.dalroria.android.utils.ClickThrottleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildCollectionsFragment extends ChildCMSBaseFragment implements Handler.Callback, View.OnClickListener  {
    /**
     * When AndroidInstantRuntime.support reports a replacement for a method key, every method here
     * forwards its arguments to ipc$dispatch and skips its own body; the anonymous classes keep
     * their own copy of this hook.
     */
    private static transient IpChange $ipChange;
    /**
     * Current mode: 1 is the normal browsing mode and 2 is delete mode, matching STATUS_NORMAL and
     * STATUS_DELETE; item clicks, the visible buttons and the visibility reset all read it.
     */
    public int mDeleteStatus = 1;
    private TextView mDeleteCancel;
    private TextView mDeleteClear;
    private ImageView mDeleteImg;
    /**
     * Counts successful picture-book removals and is passed to every getCollectionList request; it
     * is never decremented or reset here.
     */
    private int mDeleteSize;
    /**
     * Either "show" or "picturebook", set from mPageType just before each collection or
     * recommendation request, and used to drop callbacks meant for the other entity.
     */
    private String mEntity;
    private Handler mHandler;
    /**
     * Recommendation items from the last successful fetch; afterActionView appends them under the
     * no-data header and getUtCommonData reports whether it is non-empty.
     */
    private List mRecommendList;
    /**
     * Stays 1001 (video) when the fragment has no arguments; initData overwrites it from the
     * "page_type" extra.
     */
    private int mPageType = 1001;
    /**
     * Scene passed to RecommendHelper and compared on every recommendation callback.
     */
    private String mScene = "collect";
    public static final String EXTRAS_PAGE_TYPE = "page_type";
    /**
     * Page size for every collection request.
     */
    public static int DEFAULT_PAGE_SIZE = 50;
    public static final String TAG = "ChildCollectionsFragment";
    private Context mContext;
    private Activity mActivity;
    /**
     * Page types read by doLoadData, loadRecommendData, doDeleteAll and deleteAll; any value other
     * than 1001 is treated as picture books.
     */
    public static final int PAGE_TYPE_VIDEO = 1001;
    public static final int PAGE_TYPE_PIC_BOOK = 1002;
    /**
     * Values stored in mDeleteStatus.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_DELETE = 2;
    public static final String FAVOR_SRC = "SHAOER";
    /**
     * Handler message codes posted by the removal, clear and recommendation callbacks; those
     * callbacks send the literal numbers, which equal these constants.
     */
    public static final int MSG_DELETE_BOOK_SUCCESS = 1;
    public static final int MSG_DELETE_BOOK_FAILURE = 2;
    public static final int MSG_DELETE_VIDEO_SUCCESS = 3;
    public static final int MSG_DELETE_VIDEO_FAILURE = 4;
    public static final int MSG_CLEAR_BOOK_SUCCESS = 5;
    public static final int MSG_CLEAR_BOOK_FAILURE = 6;
    public static final int MSG_CLEAR_VIDEO_SUCCESS = 7;
    public static final int MSG_CLEAR_VIDEO_FAILURE = 8;
    public static final int MSG_GET_RECOMMEND_LIST_SUCCESS = 9;
    public static final int MSG_GET_RECOMMEND_LIST_FAILURE = 10;

    /**
     * Receives collection pages from the shared ChildCollectionHelper after doLoadData, and turns
     * each page into grid data, or starts a recommendation fetch when the collection is empty.
     */
    final ChildCollectionHelper.ICollectionDataCallback
            mICollectionDataCallback = new ChildCollectionHelper.ICollectionDataCallback() {
        private static transient IpChange $ipChange;

        // For picture books, hasMore is the opposite of endPage; for example, a first page of 50
        // items with endPage false adds those items and allows another load. Shows are always
        // passed with hasMore false, so they load as a single page.
        @Override
        public void onDataFinishSuccess(String entity, BaseDTO baseDTOResult) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28044")) {
                ipChange.ipc$dispatch("28044", new Object[]{this, entity, baseDTOResult});
                return;
            }
            // The helper is shared, so a response for another entity, or one arriving before
            // mEntity is set, is dropped; the match ignores case.
            if (ChildCollectionsFragment.this.mEntity == null || !ChildCollectionsFragment.this.mEntity.equalsIgnoreCase(entity)) {
                return;
            }
            String currentEntity = ChildCollectionsFragment.this.mEntity;
            // The hash only narrows the choice and equals confirms it; c stays at the sentinel for
            // any other entity, and then neither branch runs.
            char c = '\uffff';
            int hashCode = currentEntity.hashCode();
            if (hashCode != -1272190745) {
                if (hashCode == 3529469 && currentEntity.equals("show")) {
                    c = 1;
                }
            } else if (currentEntity.equals("picturebook")) {
                c = 0;
            }
            if (c == 0) {
                CollectionBookResultDto bookResult = (CollectionBookResultDto) baseDTOResult;
                boolean hasMore = false;
                // On the first page an empty result means an empty collection, so recommendations
                // are fetched instead of showing an empty grid, and the delete controls are only
                // shown when there is data.
                if (ChildCollectionsFragment.this.mPageIndex == 1) {
                    if (!ListUtil.isEmpty(bookResult.entityDetailDTOList)) {
                        if (!bookResult.endPage) {
                            hasMore = true;
                        }
                        ChildCollectionsFragment.this.handlePageData(true, bookResult.entityDetailDTOList, hasMore);
                        ChildCollectionsFragment.this.showDelete();
                    } else {
                        ChildCollectionsFragment.this.loadRecommendData();
                    }
                } else if (!ListUtil.isEmpty(bookResult.entityDetailDTOList)) {
                    if (!bookResult.endPage) {
                        hasMore = true;
                    }
                    ChildCollectionsFragment.this.handlePageData(true, bookResult.entityDetailDTOList, hasMore);
                } else {
                    // An empty later page is passed as a successful load with no items and no
                    // further pages.
                    ChildCollectionsFragment.this.handlePageData(true, null, false);
                }
            } else if (c == 1) {
                // For shows, an empty list on any page leads to recommendations instead of an
                // empty grid.
                FavorResDto favorResult = (FavorResDto) baseDTOResult;
                if (ListUtil.isEmpty(favorResult.showList)) {
                    ChildCollectionsFragment.this.loadRecommendData();
                } else {
                    ChildCollectionsFragment.this.handlePageData(true, favorResult.showList, false);
                    ChildCollectionsFragment.this.showDelete();
                }
            }
        }

        // Any failure is passed to the base class as an unsuccessful load; the entity is not
        // checked here.
        @Override
        public void onDataFinishFailure(String entity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28043")) {
                ipChange.ipc$dispatch("28043", new Object[]{this, entity});
                return;
            }
            ChildCollectionsFragment.this.handlePageData(false, null, false);
        }
    };
    /**
     * Receives recommendations from RecommendHelper after loadRecommendData and hands them to
     * afterActionView on the main thread through message 9.
     */
    final RecommendHelper.IRecommendDataCallback
            mIRecommendDataCallback = new RecommendHelper.IRecommendDataCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onRecommendSuccess(String entity, String scene, BaseDTO baseDTOResult) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28074")) {
                ipChange.ipc$dispatch("28074", new Object[]{this, entity, scene, baseDTOResult});
                return;
            }
            // Only results for this fragment's current entity and scene, carried as a
            // PlayLogQueryResDTO, are used; anything else is ignored without updating the view.
            if (TextUtils.equals(entity, ChildCollectionsFragment.this.mEntity) && TextUtils.equals(scene, ChildCollectionsFragment.this.mScene) && (baseDTOResult instanceof PlayLogQueryResDTO)) {
                PlayLogQueryResDTO playLogQueryResDTO = (PlayLogQueryResDTO) baseDTOResult;
                String currentEntity = ChildCollectionsFragment.this.mEntity;
                char c = '\uffff';
                int hashCode = currentEntity.hashCode();
                if (hashCode != -1272190745) {
                    if (hashCode == 3529469 && currentEntity.equals("show")) {
                        c = 1;
                    }
                } else if (currentEntity.equals("picturebook")) {
                    c = 0;
                }
                if (c == 0) {
                    // The list field is chosen by entity, picture-book recommendations or show
                    // recommendations, and the message is only posted while the Handler exists, so
                    // nothing runs after onDetach.
                    ChildCollectionsFragment.this.mRecommendList = playLogQueryResDTO.pictureBookRecommendList;
                    if (ChildCollectionsFragment.this.mHandler != null) {
                        ChildCollectionsFragment.this.mHandler.sendEmptyMessage(9);
                    }
                } else if (c == 1) {
                    ChildCollectionsFragment.this.mRecommendList = playLogQueryResDTO.showRecommendList;
                    if (ChildCollectionsFragment.this.mHandler != null) {
                        ChildCollectionsFragment.this.mHandler.sendEmptyMessage(9);
                    }
                }
            }
        }

        // On failure the empty-state view is still built directly, using whatever mRecommendList
        // already holds, which may be null, so only the no-data header appears.
        @Override
        public void onRecommendFailure(String entity, String scene) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "28072")) {
                if (TextUtils.equals(entity, ChildCollectionsFragment.this.mEntity) && TextUtils.equals(scene, ChildCollectionsFragment.this.mScene)) {
                    ChildCollectionsFragment.this.afterActionView();
                }
            } else {
                ipChange.ipc$dispatch("28072", new Object[]{this, entity, scene});
            }
        }
    };

    /**
     * Stores the page type in the arguments Bundle, where initData reads it back in onCreate.
     */
    public static ChildCollectionsFragment newInstance(int pageType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28160")) {
            return (ChildCollectionsFragment) ipChange.ipc$dispatch("28160", new Object[]{Integer.valueOf(pageType)});
        }
        ChildCollectionsFragment childCollectionsFragment = new ChildCollectionsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRAS_PAGE_TYPE, pageType);
        childCollectionsFragment.setArguments(bundle);
        return childCollectionsFragment;
    }

    /**
     * initData must run before registerCallback so that mHandler exists before any helper callback
     * can post to it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28164")) {
            ipChange.ipc$dispatch("28164", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        initData();
        registerCallback();
    }

    /**
     * Reloads the collection when this event arrives on the event bus; the subscription lasts from
     * registerCallback until unRegisterCallback.
     */
    @Subscribe(eventType = "kubus://child/notification/recommend_list_change")
    public void onRecommendChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28171")) {
            ipChange.ipc$dispatch("28171", new Object[]{this, event});
            return;
        }
        pageFrame.setState(0);
        doLoadData();
    }

    /**
     * Turns on the base class's state view as soon as the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28162")) {
            ipChange.ipc$dispatch("28162", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        pageFrame.enableStateView(true);
    }

    /**
     * mContext and mActivity both hold the host activity. The Handler is bound to the main looper,
     * so messages posted from helper callbacks run handleMessage on the UI thread whatever thread
     * posts them.
     */
    void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28144")) {
            ipChange.ipc$dispatch("28144", new Object[]{this});
            return;
        }
        this.mContext = getActivity();
        this.mActivity = getActivity();
        this.mHandler = new Handler(Looper.getMainLooper(), this);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // With an arguments Bundle that lacks the key, the page type becomes 1002, while a
        // fragment with no arguments keeps the field's 1001.
        this.mPageType = arguments.getInt("page_type", 1002);
    }

    /**
     * Adds the grid spacing, wires the three delete-mode buttons to onClick, and sets an item
     * click handler that either opens content or deletes it, depending on mDeleteStatus.
     */
    @Override
    public void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28147")) {
            ipChange.ipc$dispatch("28147", new Object[]{this});
            return;
        }
        super.initView();
        // Spacing from SpacesItemDecoration is combined with the extra 16dp bottom offset below
        // it, so each item gets both.
        this.mRecyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(16.0f), false));
        this.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "28040")) {
                    ipChange2.ipc$dispatch("28040", new Object[]{this, outRect, view, parent, state});
                } else {
                    outRect.bottom = ScreenUtils.dip2px(16.0f);
                }
            }
        });
        // The three controls come from the inflated layout; showDelete and noDataDeleteGone switch
        // their visibility.
        this.mDeleteImg = (ImageView) findById(R.id.child_content_collection_delete);
        this.mDeleteClear = (TextView) findById(R.id.child_content_collection_clear);
        this.mDeleteCancel = (TextView) findById(R.id.child_content_collection_cancel);
        this.mDeleteImg.setOnClickListener(this);
        this.mDeleteClear.setOnClickListener(this);
        this.mDeleteCancel.setOnClickListener(this);
        // The same tap opens content in normal mode and removes the item in delete mode.
        this.mAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(BaseAdapterItem item, int position) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "28063")) {
                    ipChange2.ipc$dispatch("28063", new Object[]{this, item, Integer.valueOf(position)});
                } else if (ChildCollectionsFragment.this.mDeleteStatus == 1) {
                    if (position < 0 || position >= ChildCollectionsFragment.this.getData().size()) {
                    } else if (ChildCollectionsFragment.this.getData().get(position) instanceof PictureBookMergeDetailDto) {
                        PictureBookMergeDetailDto mergeDetailDto = (PictureBookMergeDetailDto) ChildCollectionsFragment.this.getData().get(position);
                        // Entity types are compared ignoring case; a merge item whose type is
                        // neither "picturebook" nor "bookseries", or whose detail object is null,
                        // does nothing.
                        if (mergeDetailDto.entityType.equalsIgnoreCase("picturebook")) {
                            if (mergeDetailDto.pictureBookDetailDTO != null) {
                                if (BlackListManager.getInstance().isInBlack(String.valueOf(mergeDetailDto.pictureBookDetailDTO.bookId), "picturebook")) {
                                    ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                                } else {
                                    RouterUtils.routeToVideoIdDefault(ChildCollectionsFragment.this.mContext, String.valueOf(mergeDetailDto.pictureBookDetailDTO.bookId));
                                }
                            }
                        } else if (mergeDetailDto.entityType.equalsIgnoreCase("bookseries") && mergeDetailDto.bookSerieDetailDTO != null) {
                            if (BlackListManager.getInstance().isInBlack(String.valueOf(mergeDetailDto.bookSerieDetailDTO.bookSerieId), "bookseries")) {
                                ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.series_in_black_list));
                            } else {
                                RouterUtils.routeToPictureBookDefault(ChildCollectionsFragment.this.mContext, String.valueOf(mergeDetailDto.bookSerieDetailDTO.bookSerieId));
                            }
                        }
                    } else if (ChildCollectionsFragment.this.getData().get(position) instanceof ChildShowDTO) {
                        // Shows are checked against the black list by showId and otherwise open
                        // through routeToScreen.
                        ChildShowDTO childShowDTO = (ChildShowDTO) ChildCollectionsFragment.this.getData().get(position);
                        if (BlackListManager.getInstance().isInBlack(childShowDTO.showId, "show")) {
                            ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.show_in_black_list));
                        } else {
                            RouterUtils.routeToScreen(ChildCollectionsFragment.this.mContext, childShowDTO.showId);
                        }
                    }
                } else {
                    // In delete mode the tap removes the tapped item, after an internet check.
                    ChildCollectionsFragment.this.doDeleteItem(position);
                }
            }
        });
    }

    /**
     * Builds a three-column grid in which recommendation title components, and any InnerDto item,
     * fill the whole row.
     */
    @Override
    protected RecyclerView.LayoutManager configLayoutManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28109")) {
            return (RecyclerView.LayoutManager) ipChange.ipc$dispatch("28109", new Object[]{this});
        }
        ChildGridLayoutManager gridLayoutManager = new ChildGridLayoutManager(this.mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient IpChange $ipChange;

            @Override
            public int getSpanSize(int position) {
                IpChange ipChange2 = $ipChange;
                // Returns 3 for full width and 1 otherwise; for example, after afterActionView a
                // SearchComponentEntity title takes a whole row, and ordinary items fill three per
                // row, unless they are InnerDto instances.
                return AndroidInstantRuntime.support(ipChange2, "28059") ? ((Integer) ipChange2.ipc$dispatch("28059", new Object[]{this, Integer.valueOf(position)})).intValue() : ((ChildCollectionsFragment.this.mAdapter.getItem(position) instanceof InnerDto) || (ChildCollectionsFragment.this.mAdapter.getItem(position) instanceof SearchComponentEntity)) ? 3 : 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onFragmentFirstVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28168")) {
            ipChange.ipc$dispatch("28168", new Object[]{this});
            return;
        }
        super.onFragmentFirstVisible();
        Logger2.d("ChildCollectionsFragment", "onFragmentFirstVisible");
    }

    /**
     * Leaving the page while in delete mode switches back to normal mode, so the page never
     * reopens with delete controls showing.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28169")) {
            ipChange.ipc$dispatch("28169", new Object[]{this, Boolean.valueOf(isVisible)});
            return;
        }
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible && this.mDeleteStatus == 2) {
            this.mDeleteStatus = 1;
            showDelete();
        }
    }

    /**
     * Paging ignores the page argument; doLoadData reads the inherited mPageIndex instead.
     */
    @Override
    protected void loadMore(int page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28152")) {
            ipChange.ipc$dispatch("28152", new Object[]{this, Integer.valueOf(page)});
        } else {
            doLoadData();
        }
    }

    @Override
    public void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28150")) {
            ipChange.ipc$dispatch("28150", new Object[]{this});
        } else {
            doLoadData();
        }
    }

    @Override
    public void reloadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28176")) {
            ipChange.ipc$dispatch("28176", new Object[]{this});
            return;
        }
        doLoadData();
    }

    /**
     * Sets mEntity from the page type and requests one page from the shared helper; nothing is
     * returned here, because the result arrives through mICollectionDataCallback.
     */
    void doLoadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28133")) {
            ipChange.ipc$dispatch("28133", new Object[]{this});
            return;
        }
        if (this.mPageType == 1001) {
            this.mEntity = "show";
        } else {
            this.mEntity = "picturebook";
        }
        // mDeleteSize goes with every request, so picture-book removals made on this page are
        // included in later page requests.
        ChildCollectionHelper.getInstance().getCollectionList(this.mEntity, this.mPageIndex, DEFAULT_PAGE_SIZE, this.mDeleteSize);
    }

    /**
     * Gives the base adapter CollectionCardAdapter as its view-type mapping.
     */
    @Override
    protected ViewTypeMapper getDataViewHolderMapping() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28135") ? (ViewTypeMapper) ipChange.ipc$dispatch("28135", new Object[]{this}) : new CollectionCardAdapter();
    }

    /**
     * Handles the three delete-mode buttons: the delete icon enters delete mode, cancel leaves it,
     * and the clear button asks for confirmation before clearing everything.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28163")) {
            ipChange.ipc$dispatch("28163", new Object[]{this, v});
            return;
        }
        // Any other view still produces a click event with an empty location.
        String location = "";
        if (v == this.mDeleteImg) {
            this.mDeleteStatus = 2;
            showDelete();
            location = "Click_buttonRemove";
        } else if (v == this.mDeleteClear) {
            doDeleteAll();
            location = "Click_buttonEmpty";
        } else if (v == this.mDeleteCancel) {
            this.mDeleteStatus = 1;
            showDelete();
            location = "Click_buttonCancel";
        }
        trackViewClick(location, null);
    }

    /**
     * Builds the spm value as the page SPM plus a dot plus the location; for example, a page SPM
     * of "a.b" with "Click_buttonRemove" gives "a.b.Click_buttonRemove". The host activity must be
     * a ChildBaseActivity, because both casts assume it.
     */
    private void trackViewClick(String location, HashMap<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28180")) {
            ipChange.ipc$dispatch("28180", new Object[]{this, location, map});
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("spm", ((ChildBaseActivity) getActivity()).getUTPageSPM() + "." + location);
        ServiceManager.getService(IUTBase.class).utControlClick(((ChildBaseActivity) getActivity()).getUTPageName(), location, map);
    }

    /**
     * Mode 1 shows only the delete icon, and any other mode shows clear and cancel instead.
     */
    void showDelete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28177")) {
            ipChange.ipc$dispatch("28177", new Object[]{this});
            return;
        }
        if (this.mDeleteStatus == 1) {
            this.mDeleteImg.setVisibility(View.VISIBLE);
            this.mDeleteClear.setVisibility(View.GONE);
            this.mDeleteCancel.setVisibility(View.GONE);
        } else {
            this.mDeleteImg.setVisibility(View.GONE);
            this.mDeleteClear.setVisibility(View.VISIBLE);
            this.mDeleteCancel.setVisibility(View.VISIBLE);
        }
        // Rebinds every item so the cards are redrawn after a mode change.
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Offline taps only show a tip, and no removal request is sent.
     */
    void doDeleteItem(final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28131")) {
            ipChange.ipc$dispatch("28131", new Object[]{this, Integer.valueOf(position)});
        } else if (!DeviceUtil.hasInternet()) {
            // The tip is passed as a raw resource id.
            ChildUtils.showTips(2131755648);
        } else {
            deleteItem(position);
        }
    }

    /**
     * Sends a removal for the item at rS through BlackListManager with scene "collect"; the
     * outcome comes back on a listener that posts a message code and removes the row locally.
     */
    void deleteItem(final int rS) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28124")) {
            ipChange.ipc$dispatch("28124", new Object[]{this, Integer.valueOf(rS)});
        } else if (rS >= 0 && rS < getData().size()) {
            if (getData().get(rS) instanceof ChildShowDTO) {
                // On success for a show, the row is removed before message 3 is posted, and both
                // happen only while the Handler still exists.
                BlackListManager.getInstance().removeRecommend(((ChildShowDTO) getData().get(rS)).showId, "show", "collect", new OnOperatingBlackRecommendListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onOperatingResult(boolean result) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "28046")) {
                            ipChange2.ipc$dispatch("28046", new Object[]{this, Boolean.valueOf(result)});
                        } else if (result) {
                            if (ChildCollectionsFragment.this.mHandler != null) {
                                ChildCollectionsFragment.this.afterDelete(rS);
                                ChildCollectionsFragment.this.mHandler.sendEmptyMessage(3);
                            }
                        } else if (ChildCollectionsFragment.this.mHandler != null) {
                            ChildCollectionsFragment.this.mHandler.sendEmptyMessage(4);
                        }
                    }
                });
            } else if (getData().get(rS) instanceof PictureBookMergeDetailDto) {
                // The removal id depends on the entity type: "picturebook", compared ignoring
                // case, uses bookId, and any other type uses the series id. A missing detail
                // object ends the method without sending a request.
                PictureBookMergeDetailDto mergeDetailDto = (PictureBookMergeDetailDto) getData().get(rS);
                long mMergeContentId = 0;
                if (mergeDetailDto.entityType.equalsIgnoreCase("picturebook")) {
                    if (mergeDetailDto.pictureBookDetailDTO == null) {
                        return;
                    }
                    mMergeContentId = mergeDetailDto.pictureBookDetailDTO.bookId;
                } else if (mergeDetailDto.bookSerieDetailDTO == null) {
                    return;
                } else {
                    mMergeContentId = mergeDetailDto.bookSerieDetailDTO.bookSerieId;
                }
                // The entity type is passed through unchanged as the removal category.
                BlackListManager.getInstance().removeRecommend(String.valueOf(mMergeContentId), mergeDetailDto.entityType, "collect", new OnOperatingBlackRecommendListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onOperatingResult(boolean result) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "28052")) {
                            ipChange2.ipc$dispatch("28052", new Object[]{this, Boolean.valueOf(result)});
                        } else if (result) {
                            if (ChildCollectionsFragment.this.mHandler != null) {
                                ChildCollectionsFragment.this.mHandler.sendEmptyMessage(1);
                            }
                            // A successful picture-book removal is counted in mDeleteSize and the
                            // row is removed, even when the Handler is gone and no tip can be
                            // posted.
                            ChildCollectionsFragment.this.mDeleteSize++;
                            ChildCollectionsFragment.this.afterDelete(rS);
                        } else if (ChildCollectionsFragment.this.mHandler != null) {
                            ChildCollectionsFragment.this.mHandler.sendEmptyMessage(2);
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes the row locally and refreshes the adapter; when the last row is gone, it leaves
     * delete mode and fetches recommendations for the empty state.
     */
    void afterDelete(final int rS) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28105")) {
            ipChange.ipc$dispatch("28105", new Object[]{this, Integer.valueOf(rS)});
        } else if (rS >= 0 && rS < getData().size()) {
            // The range check is repeated here because this runs later, from a listener; an index
            // that is no longer valid does nothing.
            getData().remove(rS);
            this.mAdapter.notifyDataSetChanged();
            if (ListUtil.isEmpty(getData())) {
                this.mDeleteStatus = 1;
                showDelete();
                loadRecommendData();
            }
        }
    }

    /**
     * Builds the empty-state list: a no-data header whose text depends on the entity, then, when
     * there are recommendations, a section title followed by them. For example, 4 recommendations
     * give a list of 6 items.
     */
    void afterActionView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28100")) {
            ipChange.ipc$dispatch("28100", new Object[]{this});
            return;
        }
        // Delete controls are hidden here, because there is nothing left to delete in the empty
        // state.
        noDataDeleteGone();
        String noDataTitle = this.mContext.getString(R.string.user_center_no_collection_video);
        boolean isPicBook = "picturebook".equals(this.mEntity);
        List<Object> entityList = createHeaderList(isPicBook ? this.mContext.getString(R.string.user_center_no_collection_book) : noDataTitle);
        if (!ListUtil.isEmpty(this.mRecommendList)) {
            entityList.add(createTitleComponent(this.mContext.getString(R.string.user_center_no_recommend_title)));
            entityList.addAll(this.mRecommendList);
        }
        // The list is passed as a successful load with no further pages.
        handlePageData(true, entityList, false);
    }

    /**
     * Checks the connection, then asks for confirmation in a dialog; only confirming leads to
     * deleteAll.
     */
    void doDeleteAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28129")) {
            ipChange.ipc$dispatch("28129", new Object[]{this});
        } else if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTips(2131755648);
        } else {
            // The message starts with the book wording and is rebuilt with the video wording only
            // when the page type is 1001.
            String content = getString(R.string.child_content_collection_dialog_clear_content, getString(R.string.child_content_collection_dialog_clear_content_book));
            if (this.mPageType == 1001) {
                content = getString(R.string.child_content_collection_dialog_clear_content, getString(R.string.child_content_collection_dialog_clear_content_video));
            }
            // Only onConfirm is overridden, so dismissing or cancelling the dialog leaves the list
            // as it is.
            DialogBuilder.create(getActivity()).setTitle((CharSequence) getString(R.string.child_content_collection_dialog_title)).setContentText(content).setStyleTwo().setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onConfirm(Dialog dialog) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "28076")) {
                        ipChange2.ipc$dispatch("28076", new Object[]{this, dialog});
                    } else {
                        ChildCollectionsFragment.this.deleteAll();
                    }
                }
            }).show();
        }
    }

    /**
     * Clears the whole collection for the current page type; the results are posted as messages 7
     * and 8 for videos, or 5 and 6 for picture books.
     */
    void deleteAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28121")) {
            ipChange.ipc$dispatch("28121", new Object[]{this});
        } else if (this.mPageType == 1001) {
            // The Handler null checks mean that after onDetach the clear result is neither shown
            // nor applied to the list.
            BlackListManager.getInstance().cleanRecommends("show", "collect", new OnOperatingBlackRecommendListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onOperatingResult(boolean result) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "28049")) {
                        ipChange2.ipc$dispatch("28049", new Object[]{this, Boolean.valueOf(result)});
                    } else if (result) {
                        if (ChildCollectionsFragment.this.mHandler != null) {
                            ChildCollectionsFragment.this.mHandler.sendEmptyMessage(7);
                        }
                    } else if (ChildCollectionsFragment.this.mHandler != null) {
                        ChildCollectionsFragment.this.mHandler.sendEmptyMessage(8);
                    }
                }
            });
        } else {
            BlackListManager.getInstance().cleanRecommends("picturebook", "collect", new OnOperatingBlackRecommendListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onOperatingResult(boolean result) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "28068")) {
                        ipChange2.ipc$dispatch("28068", new Object[]{this, Boolean.valueOf(result)});
                    } else if (result) {
                        if (ChildCollectionsFragment.this.mHandler != null) {
                            ChildCollectionsFragment.this.mHandler.sendEmptyMessage(5);
                        }
                    } else if (ChildCollectionsFragment.this.mHandler != null) {
                        ChildCollectionsFragment.this.mHandler.sendEmptyMessage(6);
                    }
                }
            });
        }
    }

    /**
     * Empties the local list, leaves delete mode, and fetches recommendations so the empty state
     * replaces the grid.
     */
    void afterClear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28103")) {
            ipChange.ipc$dispatch("28103", new Object[]{this});
            return;
        }
        // The local list is cleared only after the clear request succeeds; on failure the grid
        // keeps its items.
        getData().clear();
        this.mAdapter.notifyDataSetChanged();
        this.mDeleteStatus = 1;
        showDelete();
        loadRecommendData();
    }

    /**
     * Runs on the main looper. Removal results only show a tip, because the row was already
     * handled in the listener; clear successes rebuild the list first; message 9 shows the
     * recommendation empty state.
     */
    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28142")) {
            return ((Boolean) ipChange.ipc$dispatch("28142", new Object[]{this, msg})).booleanValue();
        }
        switch (msg.what) {
            case 1:
                ChildUtils.showTips("绘本删除成功");
                break;
            case 2:
                ChildUtils.showTips("绘本删除失败");
                break;
            case 3:
                ChildUtils.showTips("视频删除成功");
                break;
            case 4:
                ChildUtils.showTips("视频删除失败");
                break;
            case 5:
                // A successful clear resets the list before showing the tip, and failed clears
                // change nothing.
                afterClear();
                ChildUtils.showTips("绘本清空成功");
                break;
            case 6:
                ChildUtils.showTips("绘本清空失败");
                break;
            case 7:
                afterClear();
                ChildUtils.showTips("视频清空成功");
                break;
            case 8:
                ChildUtils.showTips("视频清空失败");
                break;
            case 9:
                afterActionView();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; here it is the base
        // Handler, which does nothing.
        return false;
    }

    /**
     * Sets mEntity from the page type, the same way doLoadData does, so the recommendation
     * callback's entity check matches this page.
     */
    void loadRecommendData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28155")) {
            ipChange.ipc$dispatch("28155", new Object[]{this});
            return;
        }
        if (this.mPageType == 1001) {
            this.mEntity = "show";
        } else {
            this.mEntity = "picturebook";
        }
        RecommendHelper.getInstance().fetchRecommend(this.mEntity, this.mScene, this.mIRecommendDataCallback);
    }

    /**
     * Returns a mutable list with one no-data entity, so afterActionView can append the title and
     * recommendations to it.
     */
    protected List<Object> createHeaderList(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28113")) {
            return (List) ipChange.ipc$dispatch("28113", new Object[]{this, title});
        }
        List list = new ArrayList();
        // The error image comes from the player module's resources.
        list.add(ClickThrottleUtils.createNoDataEntity(title, com.yc.module.player.R.drawable.child_ip_error_no_content));
        return list;
    }

    /**
     * Builds a section title as a SearchComponentEntity, which configLayoutManager gives full row
     * width.
     */
    protected SearchComponentEntity<String> createTitleComponent(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28117")) {
            return (SearchComponentEntity) ipChange.ipc$dispatch("28117", new Object[]{this, text});
        }
        SearchComponentEntity<String> titleComponent = new SearchComponentEntity<>();
        titleComponent.entityType = 51;
        titleComponent.data = text;
        return titleComponent;
    }

    /**
     * Hides all three delete controls, whatever mDeleteStatus holds.
     */
    void noDataDeleteGone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28161")) {
            ipChange.ipc$dispatch("28161", new Object[]{this});
            return;
        }
        this.mDeleteImg.setVisibility(View.GONE);
        this.mDeleteClear.setVisibility(View.GONE);
        this.mDeleteCancel.setVisibility(View.GONE);
    }

    /**
     * A failure to register the collection callback is only logged, so the event bus registration
     * below still takes place.
     */
    private void registerCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28174")) {
            ipChange.ipc$dispatch("28174", new Object[]{this});
            return;
        }
        try {
            ChildCollectionHelper.getInstance().registerCallback(this.mICollectionDataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBusManager.getInstance().getEventBus().register(this);
    }

    /**
     * Reverses registerCallback, with the same handling of exceptions.
     */
    private void unRegisterCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28183")) {
            ipChange.ipc$dispatch("28183", new Object[]{this});
            return;
        }
        try {
            ChildCollectionHelper.getInstance().unRegisterCallback(this.mICollectionDataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    /**
     * Unregisters the callbacks, drops every pending message, and nulls mHandler, so late listener
     * results only reach the Handler null checks and post nothing.
     */
    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28166")) {
            ipChange.ipc$dispatch("28166", new Object[]{this});
            return;
        }
        super.onDetach();
        unRegisterCallback();
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
    }

    /**
     * Builds the shared tracking data: controlName is always "Click_content", and "isrecommend" is
     * "1" only when the last recommendation fetch returned items.
     */
    @Override
    public JSONObject getUtCommonData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28140")) {
            return (JSONObject) ipChange.ipc$dispatch("28140", new Object[]{this});
        }
        JSONObject ut = new JSONObject();
        if (!ListUtil.isEmpty(this.mRecommendList)) {
            ut.put("isrecommend", "1");
        }
        ut.put("controlName", "Click_content");
        return ut;
    }

    @Override
    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28138") ? ((Integer) ipChange.ipc$dispatch("28138", new Object[]{this})).intValue() : R.layout.fragment_child_collections;
    }

    @Override
    protected boolean needNoMore() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28157") ? ((Boolean) ipChange.ipc$dispatch("28157", new Object[]{this})).booleanValue() : false;
    }

    /**
     * Returns true to the base class for reloading when the page becomes visible.
     */
    @Override
    protected boolean needReloadDataWhenVisible() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28158") ? ((Boolean) ipChange.ipc$dispatch("28158", new Object[]{this})).booleanValue() : true;
    }
}
