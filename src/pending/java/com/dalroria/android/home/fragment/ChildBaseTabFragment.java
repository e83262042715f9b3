/*
 * Base for tab pages that show a horizontally scrolling list. It owns the adapter, the item list
 * and a data-manager hook. initView wires the recycler with spacing, a layout manager and a scroll
 * listener; the listener plays a sound on flings and reports whether the list has scrolled past
 * one width. Data flows from the data manager through showLoadResult into setData, which passes
 * the list to the adapter and re-evaluates load-more. getDataManager returns null here, so
 * loadData and refreshData do nothing unless a subclass supplies a manager.
 */
package com.dalroria.android.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.sdk.base.adapter.ListAdapter;
import com.yc.sdk.base.adapter.SpacingItemDecoration;
import com.yc.sdk.base.adapter.ViewTypeProvider;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.widget.SpeedLinearLayoutManager;
import com.yc.sdk.widget.TopMarginablePageStateLayout;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;
import com.dalroria.android.R;
import com.dalroria.android.manager.ChildBaseDataManager;
import com.dalroria.android.utils.SoundEffectPlayer;

import java.util.ArrayList;
import java.util.List;

public abstract class ChildBaseTabFragment<T, S> extends ChildBaseDataFragment implements IUtPageFragment {
    protected ChildBaseDataManager dataManager;
    @Nullable
    protected ListAdapter mAdapter;
    //全局的UT的参数
    protected JSONObject utCommonData;
    protected DalroRiaEndlessRecylerView endlessRecyclerView;

    /**
     * setData replaces this reference with the list it is given, so subclasses mutate it and then
     * pass it back in.
     */
    protected List<T> dataList = new ArrayList<>();
    /**
     * Running sum of horizontal dx since the listener was attached; nothing here resets it.
     */
    private int scrollOffset;

    /**
     * Holds the previous scroll state between listener calls.
     */
    private int oldState = RecyclerView.SCROLL_STATE_IDLE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any view exists, so initView can attach it and setData can
        // fill it.
        mAdapter = new ListAdapter(getContext(), createAdapterFactory());
        mAdapter.setTag(this);

        //已经加载过数据
        if (!dataList.isEmpty()) {
            setData(dataList);
        }
    }

    @NonNull
    protected abstract ViewTypeProvider createAdapterFactory();

    @Override
    public void onPageStateViewCreated(final PageStateView pageStateView) {
        super.onPageStateViewCreated(pageStateView);
        final TopMarginablePageStateLayout layout = (TopMarginablePageStateLayout) pageStateView.getStateLayout();
        //设置topMargin
        layout.updateMargin(-1, getStateTopMargin());
    }

    protected abstract int getStateTopMargin();

    protected void setLoadMoreEnabled(boolean enabled) {
        if (this.endlessRecyclerView != null) {
            this.endlessRecyclerView.enableLoadMore(enabled);
        }
    }

    @Override
    public void loadData() {
        // A null manager makes loading a no-op.
        if (getDataManager() != null) {
            log(" loadData ");
            getDataManager().loadData();
        }
    }

    @Override
    protected boolean needAutoLoad() {
        return false;
    }

    protected WrapMtop getMtop() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_home_page_container;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Always horizontal; the reverse flag is shared with createItemDecoration so the spacing
        // follows the same direction.
        return new SpeedLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, this.isReverseLayout());
    }

    protected boolean isReverseLayout() {
        return false;
    }

    @Override
    public void initView() {

        // 来源与Fragment
        endlessRecyclerView = (DalroRiaEndlessRecylerView) findById(R.id.page_recycler_container);


        if (endlessRecyclerView != null) {
            // If a load is already running when the view is built, the loading state is shown
            // immediately.
            if (getDataManager() != null && getDataManager().isLoading()) {
                pageStateView.showLoading();
            }

            // 设置item间距
            endlessRecyclerView.addItemDecoration(this.createItemDecoration());
            // Turning clipping off lets items draw into the padding and outside their own bounds.
            endlessRecyclerView.setClipToPadding(false);
            endlessRecyclerView.setClipChildren(false);

            final RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
            endlessRecyclerView.setLayoutManager(layoutManager);
            endlessRecyclerView.setAdapter(mAdapter);

            endlessRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //没有数据，不播放声音
                    if (hasItems()) {
                        // Only a change to SETTLING, i.e. a fling, plays the sound; a return to
                        // idle plays nothing.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (oldState != RecyclerView.SCROLL_STATE_SETTLING) {
                                //从刷新下来的时候，不进行声音播报
                            }
                        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            SoundEffectPlayer.getInstance().play(R.raw.child_scrolling);
                        }
                    }
                    // Stored on every call, even when the list is empty, so the next change
                    // compares against the real previous state.
                    ChildBaseTabFragment.this.oldState = newState;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    ChildBaseTabFragment.this.scrollOffset += dx;
                    // Example: on a 1080 px wide list, an offset of 1200 reports true, and
                    // scrolling back below 1080 reports false again.
                    ChildBaseTabFragment.this.onScrolledPastWidth(ChildBaseTabFragment.this.scrollOffset > recyclerView.getWidth());
                }
            });
        }
    }

    private boolean hasItems() {
        return endlessRecyclerView != null && endlessRecyclerView.getAdapter() != null && endlessRecyclerView.getAdapter().getItemCount() > 0;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        int rightDecoration = getResources().getDimensionPixelSize(R.dimen.child_card_margin_right);
        return new SpacingItemDecoration(rightDecoration, isReverseLayout());
    }

    protected boolean isLoadingEnabled() {
        return false;
    }

    protected void onScrolledPastWidth(boolean pastWidth) {

    }

    public ChildBaseDataManager getDataManager() {
        return null;
    }

    /**
     * 加载完毕，对返回成功或失败处理
     */
    protected void showLoadResult(boolean isSuccess, List<T> data, String fromCache, String resultMsg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Success with items sets state 3. Success with an empty list sets state 1 only when
            // loading is enabled. Otherwise state 2 is set only if the adapter is empty, so
            // existing content stays visible after a failed reload.
            if (isSuccess && data != null && data.size() > 0) {
                pageStateView.setState(3);
                setData(data);
            } else {
                if (isSuccess && isLoadingEnabled()) {
                    pageStateView.setState(1);
                    setData(data);
                } else {
                    if (mAdapter.getItemCount() > 0) {

                    } else {
                        pageStateView.setState(2);
                    }
                }
            }
        }
    }

    @Override
    public void refreshData() {
        if (getDataManager() != null) {
            getDataManager().reload();
        }
    }

    public void setData(final List<T> data) {
        // Stores the caller's list itself, so later changes to that list show up on the next
        // adapter refresh.
        dataList = data;

        if (getRootView() != null) {
            // Every setData resets load-more on a later main-thread pass, leaving it on only
            // while the fragment is visible; onVisibilityChanged(true) also switches it on.
            getRootView().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on a later main-thread pass and enables load-more only while this
                    // fragment and its parent are visible.
                    setLoadMoreEnabled(getUserVisibleHint());
                }
            });
        }

        if (mAdapter != null) {
            mAdapter.setList(dataList);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            this.setLoadMoreEnabled(true);
        }
    }

    @Override
    public JSONObject getUtCommonData() {
        return utCommonData;
    }

    @Override
    public boolean getUserVisibleHint() {
        // A page counts as visible only if it and any parent ChildBaseFragment both report
        // visible.
        boolean result = super.getUserVisibleHint();
        if (getParentFragment() instanceof ChildBaseFragment) {
            result = result && getParentFragment().getUserVisibleHint();
        }
        return result;
    }
}
