/*
 * Models a ranking component made of exactly three entries. handleCustom marks the component
 * invalid unless at least three item DTOs exist, and it trims any extras to three. createVData
 * packs the first three ItemDOs into one HomeRankModelDO, rendered through a RankDelegate, with a
 * title item paired in when a module title is needed.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.CmsPageContext;
import com.yc.module.cms.dos.ComponentVData;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.layout.CmsColumnHelper;
import com.yc.module.cms.view.ComponentLayoutView;
import com.yc.sdk.base.SpacingConfig;

public class HomeRankDo extends HomeComponentDO {

    public HomeRankDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }
    /**
     * 对组件集合自定义处理
     */
    @Override
    public void handleCustom() {
        //数据源必须为三个，否则组件为无效
        if(ListUtil.isNotEmpty(itemDTOList) && itemDTOList.size() >= 3){
            valid = true;
        }else{
            valid = false;
            return;
        }
        // For example, five entries become the first three. subList returns a view that is backed
        // by the previous list.
        if(itemDTOList.size() > 3){
            itemDTOList = itemDTOList.subList(0,3);
        }
    }

    @Override
    public int getNormalViewType() {
        return 1100;
    }


    @Override
    public ComponentVData createVData(Context context, CmsPageContext config) {
        HomeRankModelDO modelDO = new HomeRankModelDO();
        // This reads indices 0 to 2, so itemDOList must hold at least three items, or get throws
        // IndexOutOfBoundsException.
        modelDO.itemDO1 = itemDOList.get(0);
        modelDO.itemDO2 = itemDOList.get(1);
        modelDO.itemDO3 = itemDOList.get(2);

        int columnCount = 1;
        // The layout view counts one model row, plus one for the title when it is shown. This
        // matches the two return forms below.
        int count = needModuleTitle ? 2 : 1;
        CmsColumnHelper helper = new CmsColumnHelper(columnCount);
        helper.cn(false);
        helper.fJ(SpacingConfig.baseSpacing);
        if (needModuleTitle) {
            helper.e(SpacingConfig.marginsFor(getNormalViewType()));
        } else {
            helper.fK(SpacingConfig.moduleSpacing);
        }

        ComponentLayoutView componentLayoutView = new ComponentLayoutView(helper, count, context, config);
        componentLayoutView.componentDO = this;
        componentLayoutView.delegate = new RankDelegate(this);

        // With a title, the title ItemDO is returned alongside the model. Without one, only the
        // model is returned.
        if(needModuleTitle){
            return  ComponentVData.ofItemWithTitle(modelDO, new ItemDO(this,true), componentLayoutView);
        }else{
            return  ComponentVData.ofItem(modelDO, componentLayoutView);
        }
    }
}
