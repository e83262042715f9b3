/*
 * Keeps a page-numbered list for an endless recycler view. The first page replaces the data, and
 * later pages are appended, with one trailing placeholder item that shows either loading or end of
 * list. The view calls onLoadMore, which adds a loading placeholder, advances pageIndex and asks
 * the data manager for the next page. The answer comes back through onLoadResult, which removes
 * the placeholder, appends the items and adds a new loading or no-more item. onRefresh resets
 * paging to page 1 before reloading, and subclasses supply and recognise the placeholder items.
 */
package com.yc.module.common.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.yc.module.common.usercenter.ChildBaseTabFragment;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;

import java.util.List;

/**
 * 帶加載更多分頁邏輯的Fragment
 */
public abstract class ChildBaseLoadMoreFragment<T, S> extends ChildBaseTabFragment<T, S> implements DalroRiaEndlessRecylerView.OnLoadMoreListener {

    public static int DEFAULT_PAGE_SIZE = 100;
    public static int DEFAULT_VISIBLE_THRESHOLD = 8;
    /**
     * Page numbers start at 1. The value is raised before each next-page request and lowered again
     * when that request fails, so it names the page last loaded or currently being requested.
     */
    protected int pageIndex = 1;
    /**
     * Set from every load result. While it is false, onLoadMore does nothing, so the list stops
     * paging.
     */
    protected boolean hasMore = false;
    /**
     * When false and data already holds items, loadData shows those items instead of requesting
     * them again.
     */
    protected boolean needLoadData = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the default of true stays, so data is always loaded.
        if (getArguments() != null)
            this.needLoadData = getArguments().getBoolean("needLoadData", true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view reports the scroll end back to onLoadMore, and the threshold decides how many
        // rows before the end that happens.
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setVisibleThreshold(getVisibleThreshold());
    }

    /**
     * 触发加载更多的剩余条目阈值
     */
    public int getVisibleThreshold() {
        return DEFAULT_VISIBLE_THRESHOLD;
    }

    /**
     * Besides going back to page 1, this pushes fresh request parameters into the data manager,
     * which must be a CommonDataManager for the cast to succeed.
     */
    protected void resetPaging() {
        pageIndex = 1;
        hasMore = false;
        if (dataManager != null)
            ((CommonDataManager) dataManager).setMtop(getMtop());
    }

    @Override
    public void loadData() {
        // The shortcut applies only when loading is switched off and items are already present. An
        // empty list still goes through the normal load.
        if (!needLoadData && !data.isEmpty()) {
            setData(data);
            stateView.setState(3);
        } else
            super.loadData();
    }

    @Override
    public void onRefresh() {
        resetPaging();
        super.onRefresh();
    }

    @Override
    public void onLoadMore(boolean showProgress) {
        trackEvent("onLoadMore");
        if (hasMore) {
            // The placeholder is appended only when the last item is not one already, so repeated
            // triggers don't stack spinners. An empty list gets none.
            if (data.size() > 0 && !isLoadingItem(data.get(data.size() - 1))) {
                data.add(createLoadingItem());
                setData(data);
            }
            // The page number is raised before the request, so getMtop() and the later
            // onLoadResult both see the page being fetched.
            pageIndex++;
            if (getDataManager() != null)
                getDataManager().loadPage(getMtop());
        }
    }

    @Override
    protected boolean hasMoreData() {
        return true;
    }

    public void onLoadResult(boolean success, List<T> items, boolean hasMore, String firstRowSpm, String secondRowSpm) {
        // Results that arrive after the activity is gone or finishing are dropped and change
        // nothing.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        this.hasMore = hasMore;
        // For the first page the whole list is replaced. On failure or an empty result it stays
        // empty, and updateState picks the screen state from that.
        if (pageIndex == 1) {
            data.clear();
            if (success && items != null && items.size() != 0) {
                data.addAll(items);

                if (hasMore) {
                    data.add(createLoadingItem());
                } else {
                    if (createNoMoreItem() != null)
                        data.add(createNoMoreItem());
                }
            }
            updateState(success, data, firstRowSpm, secondRowSpm);
        } else {
            // This lets the recycler view fire the next load-more event once this page is handled.
            if (recyclerView != null)
                recyclerView.setLoaded();
            // The trailing loading placeholder is removed before new items or an end marker go in.
            if (data.size() > 0 && isLoadingItem(data.get(data.size() - 1)))
                data.remove(data.size() - 1);
            // Example: page 3 fails, so pageIndex drops back to 2 and the next onLoadMore asks for
            // page 3 again. A success with null items instead ends the list with the no-more item.
            if (!success || items == null) {
                if (success) {
                    if (createNoMoreItem() != null)
                        data.add(createNoMoreItem());
                } else {
                    pageIndex--;
                }
                setData(data);
            } else {
                if (items != null)
                    data.addAll(items);
                // Exactly one trailing placeholder follows the appended items: loading if more
                // pages exist, otherwise the optional no-more item.
                if (hasMore) {
                    data.add(createLoadingItem());
                } else {
                    if (createNoMoreItem() != null)
                        data.add(createNoMoreItem());
                }
                setData(data);
            }
        }
    }

    public abstract T createLoadingItem();

    public abstract boolean isLoadingItem(T item);

    public abstract T createNoMoreItem();
}
