/*
 * Defines a book-account home component that inherits HomeComponentDO's item-title handling. It
 * builds its data through the grid helper with 2 and 214, with cardPadding14 on the outer spacing
 * arguments and 0 in the middle, and its view type is 1112.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.LayoutDimens;

public class BookMyAccountDo extends HomeComponentDO {
    public BookMyAccountDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        return createSimpleGridVData(context, delegateAdapter, 2, 214, LayoutDimens.cardPadding14,
                0, LayoutDimens.cardPadding14);
    }

    @Override
    public int getNormalViewType() {
        return 1112;
    }
}
