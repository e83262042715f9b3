/*
 * CMS component that ignores any items in its DTO and always lays out one empty item in a
 * single-column grid, under the fixed view type 1100.
 */
package com.yc.module.common.searchv2;

import android.content.Context;

import com.yc.buss.kidshome.component.HomeComponentDO;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.sdk.base.LayoutDimens;

import java.util.ArrayList;

public class SearchHistoryDo extends HomeComponentDO {

    public SearchHistoryDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public VData createVData(Context mContext, ChildDelegateAdapter adapter) {
        // Replaces the item list with one empty ItemDTO, so exactly one cell is created and its
        // contents must come from the view holder instead of the data.
        itemDOList = new ArrayList<>();
        ItemDTO itemDTO = new ItemDTO();
        itemDOList.add(new ItemDO(itemDTO, this));
        // One column with the card padding on both sides.
        VData vData = createSimpleGridVData(mContext, adapter, 1, 212,
                LayoutDimens.cardPadding14, 0, LayoutDimens.cardPadding14);
        return vData;
    }

    @Override
    public int getNormalViewType() {
        return 1100;
    }
}
