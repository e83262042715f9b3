/*
 * Base for horizontally scrolling card lists that load through an optional data manager. onCreate
 * builds the adapter from the subclass's view type provider, and initView wires it into the
 * recycler view with spacing and scroll tracking. Data arrives through updateState or setData,
 * which hands the list to the adapter and stops the refresh indicator. setData may run before the
 * adapter exists, so onCreate replays any stored items. Becoming visible turns the refresh
 * indicator on, and visibility also depends on the parent fragment.
 */
package com.yc.module.common.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.module.common.R;
import com.yc.module.common.common.ChildBaseDataManager;
import com.yc.sdk.AppEnvConfig;
import com.yc.sdk.base.adapter.ChildRecyclerAdapter;
import com.yc.sdk.base.adapter.SpacingItemDecoration;
import com.yc.sdk.base.adapter.ViewTypeProvider;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.widget.EmptyStateView;
import com.yc.sdk.widget.SpeedLinearLayoutManager;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ChildBaseTabFragment<T, S> extends ChildBaseDataFragment implements IUtPageFragment {

    protected DalroRiaEndlessRecylerView recyclerView;
    protected List<T> data = new ArrayList<>();
    protected ChildBaseDataManager dataManager;
    protected ChildRecyclerAdapter mAdapter;
    protected S extraData;


    protected JSONObject utCommonData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ChildRecyclerAdapter(getContext(),createAdapter());
        mAdapter.setTag(this);
        // Items set before the adapter existed were only stored in data, so they are pushed to the
        // adapter now.
        if (!data.isEmpty()) {
            setData(data);
        }
    }

    @Override
    public void onStateViewCreated(PageStateView pageStateView) {
        super.onStateViewCreated(pageStateView);
        // Only when this environment flag is set does the empty view get width -1 and the
        // subclass's height.
        if(AppEnvConfig.isXXYK()){
            ((EmptyStateView) pageStateView.getEmptyView()).setLayoutSize(-1,getEmptyHeight());
        }
    }

    protected abstract int getEmptyHeight();

    protected void setRefreshing(boolean refreshing) {
        if (recyclerView != null) {
            recyclerView.showRefreshing(refreshing);
        }
    }

    @Override
    public void loadData() {
        // The base getDataManager returns null, so loading and reloading do nothing until a
        // subclass supplies a manager.
        if (getDataManager() != null) {
            printLog(" loadData ");
            getDataManager().loadData();
        }
    }

    @Override
    protected boolean enableAutoLoad() {
        return false;
    }

    @NonNull
    protected abstract ViewTypeProvider createAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new SpeedLinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, isReverseLayout());
    }

    @Override
    public void initView() {
        recyclerView = (DalroRiaEndlessRecylerView) findById(R.id.page_recycler_container);
        if(recyclerView != null) {
            // Without this, a load already running before the view existed would show no loading
            // state.
            if (getDataManager() != null && getDataManager().isLoading()) {
                stateView.showLoading();
            }
            recyclerView.addItemDecoration(createItemDecoration());
            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setAdapter(mAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if ((hasItems()) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int previousState = oldState;
                    }
                    oldState = newState;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollOffset += dx;
                    setHorizontallyScrolled(scrollOffset > recyclerView.getWidth());
                }
            });
        }
    }

    protected boolean isReverseLayout() {
        return false;
    }

    /**
     * Hook called on every scroll event with whether the net scroll exceeds one view width; empty
     * by default.
     */
    protected void setHorizontallyScrolled(boolean scrolled) {

    }

    private int oldState = 0;
    // Accumulated horizontal scroll distance in pixels
    private int scrollOffset;

    private boolean hasItems() {
        return recyclerView != null &&
                recyclerView.getAdapter() != null &&
                recyclerView.getAdapter().getItemCount() > 0;
    }

    protected boolean hasMoreData() {
        return false;
    }

    /**
     * Passes the same reverse flag that the layout manager uses.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int pxSpace = getResources().getDimensionPixelSize(R.dimen.child_card_margin_right);
        return new SpacingItemDecoration(pxSpace, isReverseLayout());
    }

    public ChildBaseDataManager getDataManager() {
        return null;
    }

    /**
     * States are chosen in order. Success with at least one item sets 3 and shows the items.
     * Success with no items but hasMoreData sets 1 and still calls setData. Otherwise 2 is set
     * only when the adapter is empty, so a failed reload keeps earlier items showing. Nothing
     * happens once the activity is gone or finishing.
     */
    protected void updateState(boolean success, List<T> data, String errorState, String errorDesc) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (success && data != null && data.size() > 0) {
                stateView.setState(3);
                setData(data);
            } else if (success && hasMoreData()) {
                stateView.setState(1);
                setData(data);
            } else if (mAdapter.getItemCount() <= 0) {
                stateView.setState(2);
            }
        }
    }

    @Override
    public void refreshData() {
        if (getDataManager() != null) {
            getDataManager().reload();
        }
    }

    /**
     * The caller's list becomes the data field itself. Stopping the refresh indicator is posted to
     * the root view's queue. The adapter is updated only when it exists; otherwise onCreate pushes
     * the stored data later.
     */
    public void setData(List<T> data) {
        this.data = data;
        if (getRootView() != null) {
            getRootView().post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(false);
                }
            });
        }
        if (mAdapter != null) {
            mAdapter.setList(this.data);
        }
    }

    @Override
    public void onPageVisibilityChanged(boolean z) {
        super.onPageVisibilityChanged(z);
        // The indicator started here stays on until the next setData posts its stop.
        if (z) {
            setRefreshing(true);
        }
    }

    protected WrapMtop getMtop() {
        return null;
    }

    @Override
    public JSONObject getUtCommonData() {
        return utCommonData;
    }

    /**
     * When nested in a ChildBaseFragment, the tab counts as visible only if both its own hint and
     * the parent's hint are true. Otherwise its own hint stands.
     */
    @Override
    public boolean getUserVisibleHint() {
        boolean visibilityHint = super.getUserVisibleHint();
        if (getParentFragment() instanceof ChildBaseFragment) {
            if (visibilityHint && getParentFragment().getUserVisibleHint()) {
                visibilityHint = true;
            } else {
                visibilityHint = false;
            }
        }
        return visibilityHint;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_home_page_container;
    }
}
