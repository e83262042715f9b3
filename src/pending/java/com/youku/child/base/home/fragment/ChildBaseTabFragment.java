/*
 * Base fragment for a horizontal card list: it builds a CardAdapter from the subclass's view
 * holder factory, hosts it in an endless recycler view, and asks the loader from getDataLoader to
 * load or reload. Results come back through showLoadResult, which sets the page state view and
 * hands the list to setDataList, the one place that replaces dataList and pushes it to the
 * adapter. Scrolling plays a sound when the list starts settling and reports whether the summed
 * offset has passed one view width. Becoming visible turns the refresh indicator on, and the next
 * setDataList turns it off.
 */
package com.youku.child.base.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.sdk.base.adapter.CardAdapter;
import com.yc.sdk.base.adapter.CardViewHolderFactory;
import com.yc.sdk.base.adapter.SpaceItemDecoration;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.base.track.UtPageInfo;
import com.yc.sdk.widget.PageStateConfig;
import com.yc.sdk.widget.SpeedLinearLayoutManager;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;
import com.youku.android.child.base.R;
import com.youku.child.base.home.loader.HomeDataLoader;
import com.youku.child.base.sound.ScrollSoundPlayer;

import java.util.ArrayList;
import java.util.List;

public abstract class ChildBaseTabFragment<T, S> extends ChildBaseDataFragment implements UtPageInfo {


    protected DalroRiaEndlessRecylerView recyclerView;

    /**
     * setDataList swaps this reference for the list it receives, so subclasses must not keep an
     * old reference.
     */
    protected List<T> dataList = new ArrayList<>();

    protected CardAdapter mAdapter;

    protected HomeDataLoader dataLoader;
    protected S pageData;
        protected JSONObject extraParams;

    /**
     * Returns null here, so loadData, reload and the loading check in initView do nothing until a
     * subclass overrides it.
     */
    public HomeDataLoader getDataLoader() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new CardAdapter(getContext(), createAdapter());
        mAdapter.setTag(this);
        // mAdapter is null before this point, so a setDataList called earlier only stored the
        // list; it is handed to the new adapter here.
        if (!dataList.isEmpty()) {
            setDataList(dataList);
        }
    }


    protected abstract
    @NonNull
    CardViewHolderFactory createAdapter();

    @Override
    public void initPageStateView(PageStateView view) {
        super.initPageStateView(view);
        // The view's config must be a PageStateConfig for this cast; the subclass's page state
        // type is applied through it.
        PageStateConfig pageStateConfig = (PageStateConfig) view.getStateConfig();
        pageStateConfig.setStyle(-1, getPageStateType());
    }

    protected abstract int getPageStateType();

    protected void setRefreshing(final boolean refreshing) {
        if (recyclerView != null) {
            recyclerView.setRefreshing(refreshing);
        }
    }

    @Override
    public void loadData() {
        if (getDataLoader() != null) {
            log(" loadData ");
            getDataLoader().loadData();
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Horizontal layout, reversed when isReversed returns true.
        return new SpeedLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, isReversed());
    }

    @Override
    public void initView() {
        recyclerView = (DalroRiaEndlessRecylerView) findById(R.id.page_recycler_container);
        // Without the recycler container in the layout, no decoration, adapter or scroll listener
        // is set up.
        if (recyclerView == null) {
            return;
        }
        // The loading state is shown only when the loader asks for it.
        if (getDataLoader() != null && getDataLoader().shouldShowLoading()) {
            pageStateView.showLoading();
        }
        recyclerView.addItemDecoration(createItemDecoration());
        // With clipping off, items may draw into the padding and beyond their parent's bounds.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The sound needs at least one item, while oldState is updated on every change
                // regardless.
                if (hasItems()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (oldState != RecyclerView.SCROLL_STATE_SETTLING) {
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        // SETTLING follows a fling or a programmatic scroll, so the sound plays
                        // once when such a scroll begins.
                        ScrollSoundPlayer.getInstance().play(ScrollSoundPlayer.SCROLL_SOUND);
                    }
                }
                oldState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is summed, so 300 right then 100 left gives 200; the callback gets true once
                // the total passes the view width, e.g. 1100 on a 1080-wide list.
                scrollOffset += dx;
                onScrolledHorizontally(scrollOffset > recyclerView.getWidth());
            }
        });
    }

    private boolean hasItems() {
        return recyclerView != null
                && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() > 0;
    }

    // 累计的横向滚动距离
    private int scrollOffset;
    private int oldState = RecyclerView.SCROLL_STATE_IDLE;

    protected boolean isReversed() {
        return false;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Card spacing comes from the child_card_margin_right dimension, rounded to whole pixels.
        int divider = getResources().getDimensionPixelSize(R.dimen.child_card_margin_right);
        return new SpaceItemDecoration(divider, isReversed());
    }

    protected void showLoadResult(boolean success, List<T> dtoList, String title, String showId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A non-empty success sets state 3 and an empty success sets state 1 only when
        // allowEmptyState is true; otherwise state 2 is set only if the adapter holds nothing, so
        // a failed refresh keeps existing cards on screen.
        if (success && dtoList != null && dtoList.size() > 0) {
            pageStateView.setState(3);
            setDataList(dtoList);
        } else if (success && allowEmptyState()) {
            pageStateView.setState(1);
            setDataList(dtoList);
        } else if (mAdapter.getItemCount() <= 0) {
            pageStateView.setState(2);
        }
    }

    /**
     * Subclasses return true to show an empty success as state 1 instead of falling through to the
     * failure check.
     */
    protected boolean allowEmptyState() {
        return false;
    }

    @Override
    public void reload() {
        if (getDataLoader() != null) {
            getDataLoader().reload();
        }
    }

    /**
     * 联网数据
     */
    public void setPageData(S pageData) {
        this.pageData = pageData;
    }

    public void setDataList(final List<T> dataList) {
        // The list is rebound, not copied, so later edits to the passed list also change dataList.
        this.dataList = dataList;
        if (getRootView() != null) {
            // Posted to the root view so the refresh indicator is cleared on the UI thread, after
            // work already queued there.
            getRootView().post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(false);
                }
            });
        }
        if (mAdapter != null) {
            mAdapter.setData(this.dataList);
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible starts the refresh indicator; the next setDataList stops it.
            setRefreshing(true);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_home_page_container;
    }

    @Override
    protected boolean isSecondaryPage() {
        return false;
    }

    protected WrapMtop getRequestMtop() {
        return null;
    }

    protected void onScrolledHorizontally(boolean isScrolledHorizontally) {
    }

    @Override
    public JSONObject getUtExtraParams() {
        return extraParams;
    }

    @Override
    public boolean getUserVisibleHint() {
        boolean isVisibleToUser = super.getUserVisibleHint();
        // A tab counts as visible only if a parent of this type is visible too, so a visible tab
        // inside a hidden page reports false.
        if (getParentFragment() instanceof ChildBaseFragment) {
            isVisibleToUser = isVisibleToUser
                    && getParentFragment().getUserVisibleHint();
        }
        return isVisibleToUser;
    }

}
