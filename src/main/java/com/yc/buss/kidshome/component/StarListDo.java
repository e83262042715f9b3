/*
 * Defines the star-list home component, which builds its own VData instead of using the grid
 * helper. Every item goes into one list backed by a SubAdapter over a SpacingLayout with a count
 * of 1, and all items render with view type 213.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.layout.SpacingLayout;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.ViewTypeResolver;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;
import java.util.List;

public class StarListDo extends HomeComponentDO {
    public StarListDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        List<BaseDTO> doList = new ArrayList<>();
        // Copies itemDOList into a List<BaseDTO> for VData.createList; the size of this list is
        // the item count given to SubAdapter.
        for (ItemDO itemDO : itemDOList) {
            doList.add(itemDO);
        }
        //显式创建LayoutHelper + 对应的SubAdapter进行提供
        SpacingLayout gridLayoutHelper = new SpacingLayout(1);
        // No auto expansion, a horizontal gap and right margin of cardPadding14, and no vertical
        // gap between rows.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setHGap(LayoutDimens.cardPadding14);
        gridLayoutHelper.setVGap(0);
        gridLayoutHelper.setMarginRight(LayoutDimens.cardPadding14);
        SubAdapter adapter = new SubAdapter(gridLayoutHelper, doList.size(), context, delegateAdapter);
        adapter.componentDO = this;
        // Ignores gridCount and the item, so every entry gets view type 213.
        adapter.typeResolver = new ViewTypeResolver() {
            @Override
            public int resolveViewType(int gridCount, BaseDTO baseDTO) {
                return 213;
            }
        };
        VData vData = VData.createList(doList, adapter);
        return vData;
    }

    @Override
    public int getNormalViewType() {
        return 1113;
    }
}
