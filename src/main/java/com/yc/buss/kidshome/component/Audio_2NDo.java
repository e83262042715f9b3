/*
 * Defines a two-per-row audio home component. createVData calls the inherited grid helper with 2
 * and 208, using cardPaddingAdjusted as the middle spacing. handleCustom evens out the item list,
 * and the view type is 1109.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.LayoutDimens;

public class Audio_2NDo extends HomeComponentDO {

    private static int TWO = 2;

    public Audio_2NDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        return createSimpleGridVData(context, delegateAdapter, 2, 208, LayoutDimens.cardPadding14,
                LayoutDimens.cardPaddingAdjusted, LayoutDimens.cardPadding14);
    }

    @Override
    protected void handleCustom() {
        // An odd item count is trimmed: a single item marks the component invalid, while 5 items
        // lose the last one to leave 4 and set valid to true; empty lists and even counts pass
        // unchanged.
        if (ListUtil.isNotEmpty(itemDTOList) && itemDTOList.size() % TWO != 0) {
            if (itemDTOList.size() == 1) {
                valid = false;
            } else if (itemDTOList.size() > 1) {
                itemDTOList.remove(itemDTOList.size() - 1);
                if (itemDTOList.size() % TWO == 0) {
                    valid = true;
                }
            }
        }
    }

    @Override
    public int getNormalViewType() {
        return 1109;
    }
}
