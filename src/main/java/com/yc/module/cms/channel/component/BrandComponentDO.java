/*
 * Lets VDataFactory.buildVData build a component's view data in its default way and reports 1011
 * as the normal view type. Both methods first forward the call to $ipChange when
 * AndroidInstantRuntime supports it for their key.
 */
package com.yc.module.cms.channel.component;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.common.VDataFactory;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;

public class BrandComponentDO extends ComponentDO {
    private static transient IpChange $ipChange;

    public BrandComponentDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter childAdapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14275")){return (VData) change.ipc$dispatch("14275",new Object[]{this,context,childAdapter});}
        return VDataFactory.buildVData(this, context, childAdapter);
    }

    @Override
    public int getNormalViewType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14276")){return (int) change.ipc$dispatch("14276",new Object[]{this});}
        // This is 1011 rather than the 1003 that the other list components in this package return.
        return 1011;
    }
}
