/*
 * A list fragment for the default search page, built from one cached top-list request.
 * getDataManager lazily creates the data manager, and its listener turns each TopDTO into rows: a
 * history row always comes first, followed by the star, show and book sections, each present only
 * when non-empty, and then updateState receives them. The fragment is registered on the event bus
 * from onCreate to onDestroy, and a blacklist change triggers a reload. loadData skips the request
 * while rows are held, but reloadData always fetches.
 */
package com.yc.module.common.newsearch.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.module.common.common.CommonDataManager;
import com.yc.module.common.common.ChildBaseDataManager;
import com.yc.module.common.newsearch.NewSearchActivity;
import com.yc.module.common.newsearch.SearchConstants;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.dto.TopDTO;
import com.yc.module.common.usercenter.ChildBaseTabFragment;
import com.yc.sdk.track.UtTracker;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.ViewHolder;
import com.yc.sdk.base.adapter.ViewTypeProvider;
import com.yc.sdk.base.adapter.SpacingItemDecoration;
import com.yc.sdk.base.EventBusManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SearchDefaultFragment extends ChildBaseTabFragment<SearchComponentEntity, Object> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().getEventBus().register(this);
        loadingView.setForceRefresh(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    protected ViewTypeProvider<SearchComponentEntity> createAdapter() {
        return new ViewTypeProvider<SearchComponentEntity>() {

            @Override
            public Class<? extends ViewHolder> getViewHolderClass(SearchComponentEntity value) {
                // Each entity supplies its own view holder class.
                return value.getViewHolder();
            }

            @Override
            public int getEntityType(SearchComponentEntity entity) {
                // A null entity maps to type 10000 instead of throwing.
                return entity != null ? entity.entityType : 10000;
            }
        };
    }


    @Override
    public ChildBaseDataManager getDataManager() {
        // The manager is created on first use and reused; its listener is attached once, at
        // creation.
        if (dataManager == null) {
            dataManager = new CommonDataManager<>(true);
            ((CommonDataManager) dataManager).setMtop(getMtop());
            dataManager.setDataListener(new ChildBaseDataManager.DataListener<TopDTO>() {
                @Override
                public void onDataUpdate(boolean isLoadMore, TopDTO topDTO, String errCode, String errMsg) {
                    // Results that arrive after the activity is gone or finishing are dropped.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ArrayList<SearchComponentEntity> list = new ArrayList<>();
                        // The history row, type 41, is always first and carries the host's
                        // isShowHistory flag; the cast requires the host to be a
                        // NewSearchActivity.
                        list.add(new SearchComponentEntity(((NewSearchActivity) getActivity()).isShowHistory(), 41));
                        // A null topDTO still yields the history row alone, while errCode and
                        // errMsg pass through unchanged.
                        if (topDTO != null) {
                            // For example, an empty starList with three shows and a null bookList
                            // gives [history(41), show(48)].
                            if (topDTO.starList != null && !topDTO.starList.isEmpty()) {
                                list.add(new SearchComponentEntity(topDTO.starList, 56));
                            }
                            if (topDTO.showList != null && !topDTO.showList.isEmpty()) {
                                list.add(new SearchComponentEntity(topDTO.showList, 48));
                            }
                            if (topDTO.bookList != null && !topDTO.bookList.isEmpty()) {
                                list.add(new SearchComponentEntity(topDTO.bookList, 49));
                            }
                        }
                        updateState(isLoadMore, list, errCode, errMsg);
                    }
                }
            });
        }
        return dataManager;
    }


    @Override
    protected WrapMtop getMtop() {
        return ServiceManager.getService(CommonSdkApiService.class).getTopDTO();
    }

    @Override
    protected void updateState(boolean isLoadMore, List<SearchComponentEntity> data, String errCode, String errMsg) {
        super.updateState(isLoadMore, data, errCode, errMsg);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // An IndexOutOfBoundsException from layout is swallowed, so that layout pass is skipped
        // instead of crashing.
        LinearLayoutManager inner = new LinearLayoutManager(getContext()) {

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    // layout inconsistencies of the recycler are ignored
                }
            }
        };
        inner.setOrientation(LinearLayoutManager.VERTICAL);
        return inner;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(0) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent == null || parent.getAdapter() == null) return;
                // With a single item both branches apply: top is first set from dp8, then
                // overwritten with -3dp, while bottom keeps dp18.
                int idx = parent.getChildAdapterPosition(view);
                if (idx == parent.getAdapter().getItemCount() - 1) {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.child_normal_dp8);
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.child_normal_dp18);
                }
                if (idx == 0) {
                    outRect.top = ScreenUtils.dip2px(-3.0F);
                }
            }
        };
    }

    @Override
    public void loadData() {
        // With rows already held, only the loading view state changes and no request is made.
        if (data != null && !data.isEmpty()) {
            loadingView.setState(3);
        } else {
            super.loadData();
        }

    }

    @Override
    public void reloadData() {
        // Always fetches; state 3 is used with existing rows, state 0 without them.
        if (data != null && !data.isEmpty()) {
            loadingView.setState(3);
            super.loadData();
        } else {
            loadingView.setState(0);
            super.loadData();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_default_fragment_container;
    }

    @Override
    protected boolean isReverseLayout() {
        return false;
    }

    @Override
    protected boolean hasMoreData() {
        // Everything arrives in a single page, so load-more never runs.
        return false;
    }

    @Override
    public String getUTPageName() {
        // Returns null without an activity; otherwise the host must be a ChildBaseActivity.
        return getActivity() != null ? ((ChildBaseActivity) getActivity()).getUTPageName() : null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().getEventBus().unregister(this);
    }


    /**
     * POSTING mode runs the reload on whichever thread posts the event.
     */
    @Subscribe(eventType = "kubus://child/notification/black_list_change", threadMode = ThreadMode.POSTING, priority = 1)
    public void onBlacklistChange(Event event) {
        // reloadData always fetches; the loading view is reset only when no data is held.
        reloadData();
    }


    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected int getEmptyHeight() {
        return -1;
    }

    @Override
    public JSONObject getUtCommonData() {
        // A new object is built on each call; spm is the page spm plus a trailing dot.
        utCommonData = new JSONObject();
        utCommonData.put("pageName", getUTPageName());
        utCommonData.put("spm", SearchConstants.PAGE_SPM + ".");
        return utCommonData;
    }

    @Override
    public String getUtPageSPM() {
        return SearchConstants.PAGE_SPM;
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Page tracking runs every time the page becomes visible.
        trackPageUt();
    }

    public void trackPageUt() {
        // Needs a non-null host that is a ChildBaseActivity, for the cast.
        UtTracker.trackPage(getActivity(), getUTPageName(), ((ChildBaseActivity) getActivity()).getUtPageArgs());
    }
}
