/*
 * Defines a single-count book home component: the grid helper gets 1 and 202 with cardPadding14, 0
 * and cardPadding14 spacing. getNormalViewType returns 1102, the same value BookSeriesDo returns,
 * so both share one normal view type.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.LayoutDimens;

public class Book_1NDo extends HomeComponentDO {
    public Book_1NDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        return createSimpleGridVData(context, delegateAdapter, 1, 202, LayoutDimens.cardPadding14,
                0, LayoutDimens.cardPadding14);
    }

    @Override
    public int getNormalViewType() {
        return 1102;
    }
}
