/*
 * A String row whose view type 4 makes SearchAdapter build a SearchHistorySuggestHolder.
 */
package com.dalroria.android.Search.Beans;

import com.dalroria.android.Adapter.BaseItemInfo;

public class SearchHistorySuggestItem extends BaseItemInfo<String> {

    @Override
    public int getViewType() {
        return 4;
    }
}
