// Stand-in for the pull-to-refresh layout library's layout interface (outside code, not served by any registry).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Declares only part of the library's interface: setEnableRefresh, autoRefresh and
 * setOnLoadMoreListener, which the library's interface has, are absent here.
 */
public interface RefreshLayout {
    RefreshLayout setHeaderHeight(float heightDp);

    RefreshLayout setFooterHeight(float heightDp);

    RefreshLayout setHeaderMaxDragRate(float rate);

    RefreshLayout setFooterMaxDragRate(float rate);

    RefreshLayout setHeaderTriggerRate(float rate);

    RefreshLayout setFooterTriggerRate(float rate);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshFooter getRefreshFooter();
}
