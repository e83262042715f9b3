/*
 * Wraps a list of show entries as one hot-search row; view type 1 selects SearchHotHolder in
 * SearchAdapter.
 */
package com.dalroria.android.Search.Beans;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.dalroria.android.Adapter.BaseItemInfo;

import java.util.List;

public class SearchHotItem extends BaseItemInfo<List<YoukuShowAllBaseRBO>> {

    @Override
    public int getViewType() {
        return 1;
    }
}
