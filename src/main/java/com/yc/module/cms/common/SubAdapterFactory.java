/*
 * Builds grid-based sub-adapters from a component, an item count and a column span.
 */
package com.yc.module.cms.common;

import android.content.Context;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.view.SubAdapter;

public class SubAdapterFactory {

    /**
     * 默认子布局均分
     * @return
     */
    public static SubAdapter createSubAdapter(ComponentDO componentDO, Context context, ChildDelegateAdapter parentAdapter) {
        // The short form shows all of the component's items in two columns.
        int size = componentDO.itemDOList.size();
        return createSubAdapter(componentDO, size, context, parentAdapter, 2);

    }

    public static SubAdapter createSubAdapter(ComponentDO componentDO, int size, Context context, ChildDelegateAdapter parentAdapter, int span) {

        GridLayoutHelper layoutHelper = new GridLayoutHelper(span);
        // Auto-expand is turned off so items in a partly filled last row keep the column width
        // instead of stretching to fill the span.
        layoutHelper.setAutoExpand(false);
        SubAdapter com2 = new SubAdapter(layoutHelper, size, context, parentAdapter);
        // The adapter keeps a reference to the component, not a copy of its items.
        com2.componentDO = componentDO;
        return com2;
    }


}
