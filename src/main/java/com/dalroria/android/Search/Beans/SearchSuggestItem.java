/*
 * Wraps one suggestion word; view type 2 selects SearchSuggestHolder in SearchAdapter.
 */
package com.dalroria.android.Search.Beans;

import com.dalroria.android.Adapter.BaseItemInfo;

public class SearchSuggestItem extends BaseItemInfo<SearchSuggestBean.DropWord>{

    @Override
    public int getViewType() {
        return 2;
    }
}
