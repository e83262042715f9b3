/*
 * A String row whose view type 3 makes SearchAdapter build a SearchSuggestLastHolder.
 */
package com.dalroria.android.Search.Beans;

import com.dalroria.android.Adapter.BaseItemInfo;

/**
 * 搜索记录搜索标题
 */

public class SearchSuggestSearchLastItem extends BaseItemInfo<String> {
    @Override
    public int getViewType() {
        return 3;
    }
}
