package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.LayoutDimens;

/**
 * Star component, laid out as a single grid with 204 passed to createSimpleGridVData.
 */
public class HomeStarDo extends HomeComponentDO {


    public HomeStarDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        return createSimpleGridVData(context, delegateAdapter, 1, 204, LayoutDimens.cardPadding14,
                0, LayoutDimens.cardPadding14);
    }

    @Override
    public int getNormalViewType() {
        return 1105;
    }
}
