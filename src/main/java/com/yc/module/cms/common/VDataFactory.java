/*
 * Turns a component's items into list view data. It copies the items into a new list, builds a
 * grid sub-adapter sized to that count, chooses a view type resolver, adjusts layout spacing and
 * pairs the list with the adapter. The shorter overloads fill in defaults: no resolver, and a span
 * of three columns.
 */
package com.yc.module.cms.common;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.SubAdapterStyle;
import com.yc.module.cms.view.area.ViewTypeResolver;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;
import java.util.List;

public class VDataFactory {
    /**
     * 构造列表类型的vdata
     * @return
     */
    public static VData buildVData(ComponentDO componentDO, Context context, ChildDelegateAdapter parentAdapter) {

        return buildVData(componentDO,context,parentAdapter, null);

    }


    /**
     * 构造列表类型的vdata
     * @param viewTypeResolver 默认显示视图。
     * @return
     */
    public static VData buildVData(ComponentDO componentDO, Context context, ChildDelegateAdapter parentAdapter, ViewTypeResolver viewTypeResolver) {

        // When no resolver is given, the default span of 3 is paired with TYPE_102 further down.
        return buildVData(componentDO,context,parentAdapter, viewTypeResolver, 3);

    }


    /**
     * 构造列表类型的vdata
     * @param viewTypeResolver 默认显示视图。
     * @return
     */
    public static VData buildVData(ComponentDO componentDO, Context context, ChildDelegateAdapter parentAdapter, ViewTypeResolver viewTypeResolver, int span) {
        // A fresh list is built so the view data does not share the component's own list object.
        // Items added to or removed from itemDOList later are not reflected here.
        List<BaseDTO> baseDTOList = new ArrayList<>();
        for (ItemDO itemDO :componentDO.itemDOList){
            baseDTOList.add(itemDO);
        }

        // The count is taken at build time. Example: 5 items with span 3 gives a row of 3 followed
        // by a row of 2.
        SubAdapter com = SubAdapterFactory.createSubAdapter(componentDO,componentDO.itemDOList.size(), context, parentAdapter, span);

        if (viewTypeResolver == null) {
            // A null resolver falls back to the TYPE_102 style.
            com.typeResolver = SubAdapterStyle.TYPE_102; //未指定时使用默认样式
        } else {
            com.typeResolver = viewTypeResolver;
        }

       CmsHelper.adjustLayoutSpacing(com);

        return VData.createList(baseDTOList, com);
    }




}
