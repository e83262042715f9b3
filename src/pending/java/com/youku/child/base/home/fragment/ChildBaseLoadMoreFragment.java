/*
 * Adds paging to the tab list: page 1 is fetched first, then each time the list nears its end
 * onLoadMore raises pageIndex and asks the loader for the next page. onLoadResult merges each page
 * into dataList, keeping a loading placeholder at the tail while more remains and an optional
 * no-more marker once it ends. resetPaging returns to page 1 whenever new page data arrives or the
 * page reloads. Subclasses supply and recognise the placeholder items.
 */
package com.youku.child.base.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.yc.sdk.widget.DalroRiaEndlessRecylerView;
import com.youku.child.base.home.loader.HomeDataLoaderImpl;

import java.util.List;

/**
 * 需要分页加载的二级页面，需要继承该 fragment
 */

public abstract class ChildBaseLoadMoreFragment<T, S> extends ChildBaseTabFragment<T, S> implements DalroRiaEndlessRecylerView.OnLoadMoreListener {

    public static int pageSize = 100; // 每页多少条数据
    public static int visibleThreshold = 8; // 滑动到距离底部多少个Item开始loadMore（Item总数 > visibleThreshold）
    protected int pageIndex = 1; //pageIndex从1开始
    protected boolean hasMore = false; // 是否需要loadMore
    protected boolean needLoadData = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // false lets an already filled list be shown as it is instead of being fetched again;
            // see loadData.
            needLoadData = getArguments().getBoolean("needLoadData", true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setVisibleThreshold(getVisibleThreshold());
    }

    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    @Override
    public void setPageData(S pageData) {
        super.setPageData(pageData);
        resetPaging();
    }

    protected void resetPaging() {
        pageIndex = 1;
        hasMore = false;
        // The loader must be a HomeDataLoaderImpl here or the cast throws ClassCastException; the
        // request is refreshed so the next fetch uses the current one.
        if (dataLoader != null) {
            ((HomeDataLoaderImpl) dataLoader).setRequestMtop(getRequestMtop());
        }
    }

    @Override
    public void loadData() {
        // With an empty list data is fetched even when needLoadData is false.
        if (!needLoadData && !dataList.isEmpty()) {
            setDataList(dataList);
            pageStateView.setState(3);
        } else {
            super.loadData();
        }
    }

    @Override
    public void reload() {
        resetPaging();
        super.reload();
    }

    @Override
    public void onLoadMore() {
        log("onLoadMore");
        if (!hasMore) {
            return;
        }
        // The placeholder is appended only once; a list already ending with it is left alone, so
        // repeated calls do not stack placeholders.
        if (dataList.size() > 0 && !isLoadingItem(dataList.get(dataList.size() - 1))) {
            dataList.add(getLoadingItem());
            setDataList(dataList);
        }
        // pageIndex is raised before the request, and onLoadResult lowers it again on failure, so
        // a retry asks for the same page.
        pageIndex++;
        getDataLoader().loadMore(getRequestMtop());
    }

    //数据为空的时候 是否显示到有一个字节的nodata类型，
    @Override
    protected boolean allowEmptyState() {
        return true;
    }

    public void onLoadResult(boolean success, List<T> items, boolean hasMore, String title, String showId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        this.hasMore = hasMore;
        // Page 1 replaces the whole list; a failed or empty first page leaves it empty and
        // showLoadResult picks the page state.
        if (pageIndex == 1) {
            dataList.clear();
            if (success && items != null && items.size() != 0) {
                dataList.addAll(items);
                if (hasMore) {
                    dataList.add(getLoadingItem());
                } else {
                    if (getNoMoreItem() != null) {
                        dataList.add(getNoMoreItem());
                    }
                }
            }

            showLoadResult(success, dataList, title, showId);
        } else {
            if (recyclerView != null) {
                // Clears the recycler view's loading flag so later scrolling can trigger
                // onLoadMore again.
                recyclerView.setLoaded();
            }
            // The tail placeholder is removed before new items are appended, then added back while
            // hasMore stays true.
            if (dataList.size() > 0 && isLoadingItem(dataList.get(dataList.size() - 1))) {
                dataList.remove(dataList.size() - 1);
            }
            if (success && items != null) {
                if (items != null) {
                    dataList.addAll(items);
                }
                if (hasMore) {
                    dataList.add(getLoadingItem());
                } else {
                    if (getNoMoreItem() != null) {
                        dataList.add(getNoMoreItem());
                    }
                }
                setDataList(dataList);
            } else {
                // A successful but empty later page ends the list with the no-more marker; a
                // failed one only rolls back pageIndex.
                if (success) {
                    if (getNoMoreItem() != null) {
                        dataList.add(getNoMoreItem());
                    }
                } else {
                    pageIndex--;
                }
                setDataList(dataList);
            }
        }

    }

    public abstract T getLoadingItem();

    public abstract boolean isLoadingItem(T item);

    public abstract T getNoMoreItem();
}
