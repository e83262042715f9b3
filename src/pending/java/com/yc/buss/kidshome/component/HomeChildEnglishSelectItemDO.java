/*
 * Builds the render data for a two-column home component. The component's items, with a title item
 * put first when a module title is needed, are bound to one ComponentLayoutView. That view points
 * back to this component and uses a DefaultDelegate over it.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.module.cms.CmsPageContext;
import com.yc.module.cms.dos.ComponentVData;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.layout.CmsColumnHelper;
import com.yc.module.cms.view.ComponentLayoutView;
import com.yc.sdk.base.SpacingConfig;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;
import java.util.List;

public class HomeChildEnglishSelectItemDO extends HomeComponentDO{
    private static final String TAG = "HomeChildEnglishSelect";
    public HomeChildEnglishSelectItemDO(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public int getNormalViewType() {
        return 1115;
    }

    @Override
    public ComponentVData createVData(Context context, CmsPageContext config) {
        List<BaseDTO> list = new ArrayList<>();
        // The items are copied into a new list, so putting the title at index 0 leaves itemDOList
        // itself unchanged.
        list.addAll(itemDOList);
        CmsColumnHelper helper = new CmsColumnHelper(2);
        if (needModuleTitle) {
            // The title goes first, so the view's item count includes it. For example, four items
            // plus a title give five.
            list.add(0, new ItemDO(this, true));
            // The margins are looked up by this component's own view type, 1115.
            helper.e(SpacingConfig.marginsFor(getNormalViewType()));
        } else {
            helper.fK(SpacingConfig.moduleSpacing);
        }
        helper.cn(false);
        helper.fI(0);
        helper.fH(0);
        helper.fJ(SpacingConfig.baseSpacing);
        // The size is read after the title is inserted, so the layout view gets the full count of
        // rows it will render.
        ComponentLayoutView componentLayoutView = new ComponentLayoutView(helper, list.size(), context, config);
        componentLayoutView.componentDO = this;
        componentLayoutView.delegate = new DefaultDelegate(this);

        return ComponentVData.ofList(list, componentLayoutView);
    }

}
