/*
 * Wraps a HistoryItemBean as a list item whose view type is always MODULE_HISTORY_ITEM.
 */
package com.dalroria.android.PlayHistory;

import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.PlayHistory.NetBeans.HistoryItemBean;

public class HistoryItemBeanItem extends BaseItemInfo<HistoryItemBean> {
    public static final int MODULE_HISTORY_ITEM = 1;


    @Override
    public int getViewType() {

        return MODULE_HISTORY_ITEM;
    }


}
