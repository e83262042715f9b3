/*
 * Builds a one-column simple grid for this component. If the first adapter's layout helper is a g,
 * it calls fK(0) on that helper before returning the grid data.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.alibaba.android.vlayout.layout.g;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.CmsPageContext;
import com.yc.module.cms.dos.ComponentVData;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.SpacingConfig;

public class HomeChildTTSItemDO extends HomeComponentDO {

    public HomeChildTTSItemDO(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public ComponentVData createVData(Context context, CmsPageContext config) {
        ComponentVData dVData = createSimpleGridVData(context, config, 1, 216, SpacingConfig.baseSpacing, 0, SpacingConfig.baseSpacing);
        // This check guards the get(0) below. When there are no adapters, the grid data is
        // returned just as it was built.
        if(ListUtil.isNotEmpty(dVData.adapters)){
            com.alibaba.android.vlayout.b.a adapter = dVData.adapters.get(0);
            // The instanceof test keeps the cast from failing when the helper is of another type,
            // which then stays as built.
            if(adapter.Jn() instanceof g){
                ((g)adapter.Jn()).fK(0);
            }
        }
        return dVData;
    }
}
