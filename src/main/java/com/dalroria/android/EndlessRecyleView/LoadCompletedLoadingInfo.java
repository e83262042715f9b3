/*
 * List item for the end-of-list row; it reports view type 1001, distinct from the loading row's
 * 1000.
 */
package com.dalroria.android.EndlessRecyleView;

import com.dalroria.android.Adapter.BaseItemInfo;

/**
 * 加载完成提示view
 */
public class LoadCompletedLoadingInfo extends BaseItemInfo {
    public static final int VIEW_TYPE_LOAD_MORE_COMPLETED = 1001;


    @Override
    public int getViewType() {
        return VIEW_TYPE_LOAD_MORE_COMPLETED;
    }
}
