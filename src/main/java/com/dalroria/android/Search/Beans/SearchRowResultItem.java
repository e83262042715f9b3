/*
 * Carries a SearchRowBean with a view type chosen by the caller; SearchAdapter builds
 * SearchResultHolder for types 0 and 5.
 */
package com.dalroria.android.Search.Beans;

import com.dalroria.android.Adapter.BaseItemInfo;

public class SearchRowResultItem extends BaseItemInfo<SearchRowBean> {

    int viewType = -1;
    public SearchRowResultItem(int layoutType) {
        this.viewType = layoutType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

}
