/*
 * Defines an audio home component whose list data comes from the inherited simple-grid helper,
 * called with 1 and 208, with cardPadding14 for the first and last spacing arguments and 0 between
 * them; getNormalViewType reports 1108.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.LayoutDimens;

public class Audio_1NDo extends HomeComponentDO {

    private static final String TAG = "Audio_1NDo";

    public Audio_1NDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        return createSimpleGridVData(context, delegateAdapter, 1, 208, LayoutDimens.cardPadding14,
                0, LayoutDimens.cardPadding14);
    }

    @Override
    public int getNormalViewType() {
        return 1108;
    }
}
