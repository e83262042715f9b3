/*
 * In handleCustom, a book component stamps every incoming item with extend type 1008. When
 * rendering, it wraps all its item objects in a list for a sub-adapter obtained from
 * SubAdapterFactory. That adapter's type resolver is then forced to TYPE_106 and its bottom margin
 * is widened.
 */
package com.yc.module.cms.channel.component;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.common.SubAdapterFactory;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.SubAdapterStyle;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;
import java.util.List;

/** 获奖绘本 组件*/
public class AwardBookComponentDO extends BookComponentDO {

    public AwardBookComponentDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }

    @Override
    protected void handleCustom() {
        // A null or empty item list is left untouched, so there is nothing to stamp.
        if (itemDTOList == null || itemDTOList.isEmpty()) {
            return;
        }

        // Every item gets the same extend type regardless of its own type field.
        for (int i = 0, size = itemDTOList.size(); i < size; i++) {
            ItemDTO itemDTO = itemDTOList.get(i);
            itemDTO.setExtendType(1008);
        }
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        List<BaseDTO> showList = new ArrayList<>();
        // The item objects are copied into a BaseDTO list because VData.createList takes that
        // element type; the order stays the same.
        for (ItemDO itemDO : itemDOList) {
            showList.add(itemDO);
        }
        SubAdapter subAdapter = SubAdapterFactory.createSubAdapter(this,context,delegateAdapter);
        // This replaces whatever resolver the factory set, so every item in this component is
        // resolved with TYPE_106.
        subAdapter.typeResolver = SubAdapterStyle.TYPE_106;
        CmsHelper.adjustLayoutSpacing(subAdapter);
        return VData.createList(showList, subAdapter);
    }
}
