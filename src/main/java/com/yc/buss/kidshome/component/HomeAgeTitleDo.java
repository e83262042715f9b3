/*
 * Defines the age-title home component, which extends ComponentDO directly and so skips
 * HomeComponentDO's allowItemTitle handling. Its grid call passes 1 and 206 and, as the last
 * spacing, a negative half-dip converted to pixels instead of cardPadding14; the view type is
 * 1106.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.LayoutDimens;

public class HomeAgeTitleDo extends ComponentDO {

    public HomeAgeTitleDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        return createSimpleGridVData(context, delegateAdapter, 1, 206, LayoutDimens.cardPadding14,
                0, ScreenUtils.dip2px(-0.5f));
    }

    @Override
    public int getNormalViewType() {
        return 1106;
    }
}
