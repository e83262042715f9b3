/*
 * Builds the view data for a component that shows its first three items in a one-plus-N block and
 * any further items in a second block. handleCustom drops the component when fewer than three item
 * DTOs arrive, and otherwise tags the second DTO with extend type 1005. createVData then reads
 * itemDOList from index 0, so it depends on that size rule. Each method first hands the call to
 * $ipChange when the runtime supports it.
 */
package com.yc.module.cms.channel.component;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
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
import com.yc.module.cms.view.area.AlternateLayoutStyle;
import com.yc.module.cms.view.area.SubAdapterStyle;
import com.yc.module.cms.widget.OnePlusNLayoutHelper;
import com.yc.sdk.base.LayoutDimens;

import java.util.ArrayList;
import java.util.List;

public class BoyLikeComponentDO extends ComponentDO {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's key, that method
     * forwards its receiver and arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    public BoyLikeComponentDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }

    @Override
    protected void handleCustom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14274")){change.ipc$dispatch("14274",new Object[]{this});return;}
        // Setting valid to false drops the whole component, because createVData below always reads
        // positions 0 to 2.
        if (itemDTOList.size()<3){
            valid=false;
        }else {
            itemDTOList.get(1).setExtendType(1005);
        }
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter childAdapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14272")){return (VData) change.ipc$dispatch("14272",new Object[]{this,context,childAdapter});}
        int itemSize = itemDOList.size();
        List dos = new ArrayList<>();
        // Relies on itemDOList holding at least three entries; these three feed the first adapter.
        for (int i = 0; i < 3; i++) {
            dos.add(itemDOList.get(i));
        }
        List<DelegateAdapter.Adapter> childAdapters = new ArrayList<>();
        OnePlusNLayoutHelper layoutHelper1 = new OnePlusNLayoutHelper();
        layoutHelper1.setPadding(0, 0, LayoutDimens.gap16, 0);
        // The middle ratio works out to 32.25 + 35.5 = 67.75, against 32.25 for each of the other
        // two.
        layoutHelper1.setAspectRatios(new float[]{32.25f, 32.25f + 35.5f, 32.25f});
        layoutHelper1.setHGap(LayoutDimens.gap16);
        SubAdapter SubAdapter = new SubAdapter(layoutHelper1, 3, context, childAdapter);
        SubAdapter.componentDO = this;
        SubAdapter.typeResolver = new AlternateLayoutStyle();
        childAdapters.add(SubAdapter);
        // With 7 items, dos ends up holding all 7 in order: 3 go to the one-plus-N adapter and 4
        // go to the second adapter.
        if (itemSize > 3) {
            for (int i = 3; i < itemSize; i++) {
                dos.add(itemDOList.get(i));
            }
            SubAdapter = SubAdapterFactory.createSubAdapter(this, itemDOList.size() - 3, context, childAdapter, 3);
            SubAdapter.typeResolver = SubAdapterStyle.TYPE_102;
            childAdapters.add(SubAdapter);
        }
        // SubAdapter is the last adapter added: the extra-items adapter when there are more than
        // three items, otherwise the one-plus-N adapter.
        CmsHelper.adjustLayoutSpacing(SubAdapter);
        return new VData(dos, childAdapters);
    }

    @Override
    public int getNormalViewType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14273")){return (int) change.ipc$dispatch("14273",new Object[]{this});}
        // The same view type 1003 is returned by PopularComponentDO and UsuallyComponentDO.
        return 1003;
    }
}
