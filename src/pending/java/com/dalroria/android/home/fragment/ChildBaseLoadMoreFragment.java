/*
 * Adds paged loading to the tab fragment. A first-page result replaces the list, and later pages
 * are appended to it. While more data exists, a subclass-made loading item sits at the end of the
 * list; when the data runs out, an optional no-more item may take its place. Scrolling near the
 * end calls onLoadMore, which raises pageIndex and requests the next page. onLoadResult then uses
 * pageIndex to decide whether to replace or append. The "needLoadData" argument lets an already
 * filled dataList be shown again without a request.
 */
package com.dalroria.android.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.yc.sdk.widget.DalroRiaEndlessRecylerView;
import com.dalroria.android.manager.ChildHomeDataManager;

import java.util.List;

public abstract class ChildBaseLoadMoreFragment<T, S> extends ChildBaseTabFragment<T, S> implements DalroRiaEndlessRecylerView.OnLoadMoreListener {
    public static int PAGE_SIZE = 100;// 分页加载的粒度值
    /**
     * This value reaches the recycler through getVisibleThreshold, so subclasses change it by
     * overriding that method.
     */
    public static int VISIBLE_THRESHOLD = 8;// 距离数据最后一个item还有多少个时开始加载

    /**
     * A value of 1 means the next result is treated as the first page; onLoadMore raises it, and a
     * failed later page lowers it back.
     */
    protected int pageIndex = 1;
    /**
     * Overwritten by every delivered result; while it is false, onLoadMore does nothing.
     */
    protected boolean hasMore = false;

    /**
     *  是否需要重新加载数据的标志位
     */
    protected boolean shouldLoadData = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = this.getArguments();

        if (args != null) {
            // Defaults to true when the argument is absent, so data is loaded normally.
            shouldLoadData = args.getBoolean("needLoadData",true);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 滑动加载
        endlessRecyclerView.setOnLoadMoreListener(this);
        // This fragment is the listener, so reaching the threshold calls onLoadMore.
        endlessRecyclerView.setVisibleThreshold(getVisibleThreshold());
    }

    public int getVisibleThreshold() {
        return VISIBLE_THRESHOLD;
    }

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    protected void resetLoadState() {
        // Returning to page 1 makes the next result clear and replace the whole list.
        this.pageIndex = 1;
        this.hasMore = false;
        if (dataManager != null) {
            ((ChildHomeDataManager) dataManager).resetRequest(getMtop());
        }
    }

    @Override
    public void loadData() {
        // Cached data is reused only when the flag is off and the list is non-empty; state 3 is
        // the same state showLoadResult sets for a successful load with items.
        if (!shouldLoadData && !dataList.isEmpty()) {
            //已经加载过，直接使用已有数据
            setData(dataList);
            pageStateView.setState(3);
        } else {
            super.loadData();
        }
    }

    // 重新加载数据
    @Override
    public void refreshData() {
        // 先重置加载状态
        resetLoadState();
        // The reset must come first so that the reload's result is handled as page 1.
        super.refreshData();
    }

    // 加载更多在里面
    // 是否是自动加载
    @Override
    public void onLoadMore(boolean b) {

        // 翻页“onLoadMore;fragment=XXXX"
        log("onLoadMore");
        // Without more data the call is ignored and pageIndex stays unchanged.
        if (this.hasMore) {

            // 至少大于一个，且最后一个不是loading view
            if (dataList.size() > 0 && !isLoadingItem(dataList.get(dataList.size() - 1))) {
                // 最后一个加载view
                dataList.add(this.createLoadingItem());
                setData(dataList);
            }

            // Raised before the request so that the result takes the append branch of
            // onLoadResult.
            pageIndex++;
            getDataManager().loadNextPage(getMtop());
        }
    }

    public void onLoadResult(boolean isSuccess, List<T> data, boolean hasMore, String fromCache, String resultMsg) {

        // 当前的窗口已消失
        if (getActivity() == null || getActivity().isFinishing()) {
            // Results that arrive after the activity is gone are dropped without touching hasMore
            // or the list.
            return;
        }

        // 是否有更多？
        this.hasMore = hasMore;

        // 刷新或者第一页, 刷新/重新加载，所有数据都同步清理掉
        if (this.pageIndex == 1) {

            // 清理所有数据
            dataList.clear();

            // refresh: 第一次压根没有数据，直接刷新都没有数据
            if (isSuccess && data != null && data.size() != 0) {

                // 添加数据
                dataList.addAll(data);

                // Example: a 20-item first page with hasMore gives 21 entries, the last of them a
                // loading item.
                if (hasMore) {
                    dataList.add(this.createLoadingItem());
                } else {
                    if (createNoMoreItem() != null) {
                        dataList.add(createNoMoreItem());
                    }
                }
            }
            // An empty list here, from failure or no data, is left to showLoadResult to turn into
            // the matching page state.
            showLoadResult(isSuccess, dataList, fromCache, resultMsg);
        } else {
            // 加载更多，ui上有东西就不管
            if (endlessRecyclerView != null) {
                endlessRecyclerView.setLoaded();
            }

            // 最后一个是loading,就先把loading置换掉
            if (dataList.size() > 0 && isLoadingItem(dataList.get(dataList.size() - 1))) {
                // 把加载行删除
                dataList.remove(dataList.size() - 1);
            }

            // 分两种情况来考虑，一种是成功, 还有一种失败
            // 成功且有数据
            if (isSuccess && data != null) {

                // 添加数据
                if (data != null) {
                    // An empty but successful page adds nothing here but still gets a trailing
                    // loading or no-more item.
                    dataList.addAll(data);
                }

                // 如果是有更多数据，则继续添加loading行
                if (hasMore) {
                    dataList.add(this.createLoadingItem());
                } else {
                    // 如果没有跟多的数据，且页面有"没有更多" cell则添加
                    if (createNoMoreItem() != null) {
                        dataList.add(createNoMoreItem());
                    }
                }
                setData(dataList);
            } else {
                // 成功但是，没有数据/失败
                if (isSuccess) {
                    // 创建没有更多cell
                    if (createNoMoreItem() != null) {
                        dataList.add(createNoMoreItem());
                    }
                } else {
                    // Example: a failed page 3 sets pageIndex back to 2, so the next onLoadMore
                    // asks for page 3 again; the loading item stays removed.
                    this.pageIndex--;
                }
                setData(dataList);
            }
        }
    }

    // 是否是加载cell，为的是在第一个地方控制是否可以加载更多
    public abstract boolean isLoadingItem(T item);

    public abstract T createLoadingItem();

    /**
     * May return null to omit the no-more cell; each use calls it twice, once to test and once for
     * the item that is added.
     */
    public abstract T createNoMoreItem();
}
