/*
 * Shows the parent home feed as a paged vertical list and puts a message row at its top when the
 * message manager reports messages. Pages are fetched through a lazily built data loader, whose
 * callback passes each page's feeds and last-page flag to onLoadResult. setDataList and the
 * message callback both insert a ParentFeedDTO of type 78 at index 0, guarded by
 * needsMessageHeader so that no second one is stacked on the head. Scrolling and visibility
 * changes keep the top bar's message icon in step: it shows only once position 0 has left the top
 * of the list.
 */
package com.dalroria.android.parent.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.ItemTypeAdapter;
import com.yc.sdk.widget.TitleBar;
import com.youku.child.base.home.fragment.ChildBaseLoadMoreFragment;
import com.youku.child.base.home.loader.HomeDataLoader;
import com.youku.child.base.home.loader.HomeDataLoaderImpl;
import com.dalroria.android.R;
import com.dalroria.android.mtop.RankMtopApi;
import com.dalroria.android.parent.ParentConst;
import com.dalroria.android.parent.ParentHomeActivity;
import com.dalroria.android.parent.ParentTopBar;
import com.dalroria.android.parent.dto.ParentFeedDTO;
import com.dalroria.android.parent.dto.ParentMessageDTO;
import com.dalroria.android.parent.dto.ParentPageDTO;
import com.dalroria.android.parent.dto.TabDTO;
import com.dalroria.android.parent.manager.ParentMessageManager;

import java.util.List;

public class ParentHomeFragment extends ChildBaseLoadMoreFragment {
    private ParentMessageManager messageManager;

    /**
     * Created when the fragment is constructed, so it is bound to that thread's Looper; it is
     * handed to the message manager.
     */
    private Handler handler = new Handler();

    /**
     * Built in onAttach, so updateTopBar and onVisibilityChanged rely on attach having run first.
     */
    ParentTopBar topBar;

    @Override
    public Object getLoadingItem() {
        return createLoadingItem();
    }

    @Override
    public Object getNoMoreItem() {
        return createNoMoreItem();
    }

    @Override
    public boolean isLoadingItem(Object o) {
        // The cast is unchecked, so every item passed in here must be a ParentFeedDTO.
        return isLoadingEntity((ParentFeedDTO) o);
    }

    public ParentTopBar getTopBar() {
        return topBar;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on each attach and installed as the page's custom top bar before the show flags
        // are set.
        topBar = new ParentTopBar(context);
        pageConfig.setCustomTopBar(topBar);

        pageConfig.setShowTitleBar(true);
        pageConfig.setShowStatusBar(true);
        pageConfig.setShowTopBar(true);
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitleImage(R.drawable.pic_title_parents);
        titleBar.setLeftIconVisible(true);
        titleBar.setRightIconVisible(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener can insert the message row after the list is already on screen, so it
        // updates the adapter and redraws it directly instead of going through setDataList.
        messageManager = new ParentMessageManager(getActivity(), handler, new ParentMessageManager.MessageListener() {
            @Override
            public void onMessageResult(boolean visible, boolean hasmessage, ParentMessageDTO messageDTO) {
                // The visible argument is ignored; only hasmessage and the guard decide whether
                // the row is added.
                if (hasmessage && needsMessageHeader(dataList)) {
                    dataList.add(0, new ParentFeedDTO(null, 78));

                    mAdapter.setItems(dataList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each scroll re-checks which item is on top, so the message icon follows the header row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTopBar();
            }
        });
    }

    private void updateTopBar() {
        if (recyclerView.getLayoutManager() != null && messageManager.isEnabled()) {//没开启时直接不管
            // The cast assumes the LinearLayoutManager built in getLayoutManager.
            int firstVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (getActivity() instanceof ParentHomeActivity && !getActivity().isFinishing()) {
                // Position 0 holds the message row when one was inserted. For example, a first
                // visible position of 3 shows the icon and 0 hides it.
                topBar.setMessageIconVisible(firstVisibleItemPosition != 0);
            }
        }
    }

    public ParentMessageManager getMessageManager() {
        return messageManager;
    }

    private boolean needsMessageHeader(List<ParentFeedDTO> dataList) {
        // True only when messages are enabled, the list has a non-null first item, and that item
        // does not already resolve to type 78. This stops a second header when both setDataList
        // and the message callback fire.
        return messageManager.isEnabled() && dataList != null && dataList.size() > 0
                && dataList.get(0) != null && dataList.get(0).getEntityType(dataList.get(0).type) != ParentFeedDTO.TYPE_PARENT_MESSAGE;
    }

    @Override
    public void onLoadResult(boolean isSuccess, List result, boolean isMore, String errorCode, String msg) {
        super.onLoadResult(isSuccess, result, isMore, errorCode, msg);
    }

    @Override
    public void setDataList(List dataList) {
        // The header is added to the incoming list before the base class takes it, so that list
        // must be mutable.
        if (needsMessageHeader(dataList)) {
            dataList.add(0, new ParentFeedDTO(null, 78));
        }

        super.setDataList(dataList);
    }

    @Override
    public void loadData() {
        // Starts the feed load through the base class, then requests messages, whose result may
        // add the header row.
        super.loadData();

        messageManager.loadMessage();
    }

    public ParentFeedDTO createLoadingItem() {
        // Entity type 11 marks the loading row; isLoadingEntity tests for the same number.
        ParentFeedDTO loadingItem = new ParentFeedDTO(null, 11);
        return loadingItem;
    }

    public ParentFeedDTO createNoMoreItem() {
        // Entity type 7 is the footer that getViewHolder maps to NoMoreContentComponent.
        ParentFeedDTO noMoreItem = new ParentFeedDTO(null, 7);
        return noMoreItem;
    }

    public boolean isLoadingEntity(ParentFeedDTO homeEntityData) {
        return homeEntityData.entityType == 11;
    }

    @Override
    @NonNull
    protected ItemTypeAdapter createAdapter() {
        ItemTypeAdapter adapter = new ItemTypeAdapter<ParentFeedDTO>() {
            @Override
            public Class getViewHolderClass(ParentFeedDTO dto) {
                return resolveViewHolder(dto);
            }

            @Override
            public int getItemType(ParentFeedDTO parentFeedDTO) {
                return resolveEntityType(parentFeedDTO);
            }

            public Class<? extends ChildBaseViewHolder> resolveViewHolder(ParentFeedDTO dto) {
                return dto.getViewHolder();
            }

            public int resolveEntityType(ParentFeedDTO dto) {
                // Writes the resolved type back into the DTO, because getViewHolder switches on
                // this field. For example, a feed of type show with hasRankList true becomes 76
                // and gets ParentShowComponent.
                dto.entityType = dto.getEntityType(dto.type);
                return dto.entityType;
            }
        };

        return adapter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.parent_my_fragment;
    }

    @Override
    protected WrapMtop getRequestMtop() {
        // Uses the pageIndex and pageSize in effect when it is called.
        return ServiceManager.getService(RankMtopApi.class).requestParentPage(pageIndex, pageSize);
    }

    @Override
    public HomeDataLoader getDataLoader() {
        // This method sets the request only when it first builds the loader; later calls return
        // the same loader.
        if (dataLoader == null) {
            dataLoader = new HomeDataLoaderImpl<>(true);
            ((HomeDataLoaderImpl) dataLoader).setRequest(getRequestMtop());
            dataLoader.setCallback(new HomeDataLoader.Callback<ParentPageDTO>() {
                @Override
                public void onResult(boolean isSuccess, ParentPageDTO responseData, String retCode, String errMsg) {
                    Logger2.d("ParentHomeFragment", "isSuccess=" + isSuccess + " dto=" + responseData);

                    // A null response passes a null list and no further pages. Otherwise more
                    // pages are expected until endPage is true.
                    onLoadResult(isSuccess, responseData != null ? responseData.datas : null, responseData != null && !responseData.endPage, retCode, errMsg);
                }
            });
        }

        return dataLoader;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    // swallow RecyclerView inconsistency crashes
                }
            }
        };
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;

                // Only the last adapter position gets a bottom gap, which leaves space below the
                // end of the list.
                if (parent != null && parent.getAdapter() != null
                        && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.child_normal_dp18);
                }
            }
        };
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Going hidden hides the icon; becoming visible recomputes it from the current scroll
        // position.
        if (!isVisible) {
            if (getActivity() instanceof ParentHomeActivity && !getActivity().isFinishing()) {
                topBar.setMessageIconVisible(false);
            }
        } else {
            updateTopBar();
        }
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    protected int getPageStateType() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "Page_Xkid_Parents";
    }

    @Override
    public JSONObject getPageParams() {
        // Builds a new params object on every call and stores it in extraParams, so earlier
        // contents are dropped.
        extraParams = new JSONObject();
        extraParams.put("pageName", getPageName());
        extraParams.put("spm", ParentConst.SPM_PARENT_HOME + ".");
        if (pageData != null) {
            JSONObject trackInfo = new JSONObject();
            // Assumes any non-null pageData is a TabDTO; its name goes into track_info as
            // tab_name.
            trackInfo.put("tab_name", ((TabDTO) pageData).getName());
            extraParams.put("track_info", trackInfo);
        }

        return extraParams;
    }

    @Override
    public String getSpm() {
        return ParentConst.SPM_PARENT_HOME;
    }
}
