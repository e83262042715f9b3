/*
 * List item for the load-more spinner row; it reports view type 1000, distinct from the completed
 * row's 1001.
 */
package com.dalroria.android.EndlessRecyleView;

import com.dalroria.android.Adapter.BaseItemInfo;

/**
 * 加载更多状态info
 */
public class LoadMoreLoadingInfo extends BaseItemInfo {
    public static final int VIEW_TYPE_LOAD_MORE_LOADING = 1000;


    @Override
    public int getViewType() {
        return VIEW_TYPE_LOAD_MORE_LOADING;
    }
}
