/*
 * Fans loadData out to each child loader in viewHolderList, in list order, returning early when
 * ListUtil reports the list empty.
 */
package com.yc.sdk.base.adapter;

import android.view.View;

import com.yc.foundation.util.ListUtil;

import java.util.List;

public class CompositeDataLoader<T, V extends View> extends DataLoader2<T, V> {
    protected List<DataLoader2> viewHolderList;

    @Override
    public void loadData() {
        if (ListUtil.isEmpty(viewHolderList)) {
            return;
        }
        for (DataLoader2 viewHolder : viewHolderList) {
            viewHolder.loadData();
        }
    }
}
