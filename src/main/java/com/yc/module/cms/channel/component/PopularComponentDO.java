/*
 * Builds the view data for a component that shows its first five items in a one-plus-N block and
 * any remaining items in a second adapter from SubAdapterFactory. handleCustom drops the component
 * when fewer than five item DTOs arrive, and otherwise tags the first DTO with extend type 1004.
 * Each method first hands the call to $ipChange when the runtime supports it.
 */
package com.yc.module.cms.channel.component;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.common.SubAdapterFactory;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.PopularAdapterStyle;
import com.yc.module.cms.view.area.SubAdapterStyle;

import java.util.ArrayList;
import java.util.List;

public class PopularComponentDO extends ComponentDO {
    private static transient IpChange $ipChange;

    public PopularComponentDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }

    @Override
    protected void handleCustom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14376")){change.ipc$dispatch("14376",new Object[]{this});return;}
        // Marking the component invalid keeps createVData from building a five-item adapter over
        // fewer items.
        if (itemDTOList.size()<5){
            valid=false;
        }else {
            itemDTOList.get(0).setExtendType(1004);
        }
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter childAdapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14372")){return (VData) change.ipc$dispatch("14372",new Object[]{this,context,childAdapter});}
        List dos = new ArrayList<>();
        int itemSize = itemDOList.size();
        // dos takes every item in a single pass; both adapters read from this one list.
        for (int i = 0; i < itemSize; i++) {
            dos.add(itemDOList.get(i));
        }

        List<DelegateAdapter.Adapter> childAdapters = new ArrayList<>();
        OnePlusNLayoutHelper layoutHelper1 = new OnePlusNLayoutHelper();
        // The item count is fixed at 5, and the helper is used with its default settings, with no
        // padding, gaps or ratios set.
        SubAdapter SubAdapter = new SubAdapter(layoutHelper1, 5, context, childAdapter);
        SubAdapter.componentDO = this;
        SubAdapter.typeResolver = new PopularAdapterStyle();
        childAdapters.add(SubAdapter);
        // Example: with 8 items, the first adapter covers 5 and the second covers the remaining 3.
        if (itemSize > 5) {
            SubAdapter = SubAdapterFactory.createSubAdapter(this, itemDOList.size() - 5, context, childAdapter, 3);
            SubAdapter.typeResolver = SubAdapterStyle.TYPE_102;
            childAdapters.add(SubAdapter);
        }
        // SubAdapter refers to the last adapter added, so the spacing adjustment applies to the
        // extra-items adapter when there is one.
        CmsHelper.adjustLayoutSpacing(SubAdapter);
        return new VData(dos, childAdapters);
    }

    @Override
    public int getNormalViewType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14374")){return (int) change.ipc$dispatch("14374",new Object[]{this});}
        return 1003;
    }
}
