/*
 * Defines a book-series home component built by the inherited grid helper with 1 and 211 and
 * cardPadding14 around a middle spacing of 0; its normal view type 1102 is the same value
 * Book_1NDo returns.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.LayoutDimens;

public class BookSeriesDo extends HomeComponentDO {

    public BookSeriesDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        return createSimpleGridVData(context, delegateAdapter, 1, 211, LayoutDimens.cardPadding14,
                0, LayoutDimens.cardPadding14);
    }

    @Override
    public int getNormalViewType() {
        return 1102;
    }
}
