/*
 * Lets VDataFactory.buildVData build a component's view data in its default way and reports 1003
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

public class UsuallyComponentDO extends ComponentDO {
    private static transient IpChange $ipChange;

    public UsuallyComponentDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter childAdapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14380")){return (VData) change.ipc$dispatch("14380",new Object[]{this,context,childAdapter});}
        return VDataFactory.buildVData(this, context, childAdapter);
    }

    @Override
    public int getNormalViewType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14382")){return (int) change.ipc$dispatch("14382",new Object[]{this});}
        // This view type, 1003, is shared with BoyLikeComponentDO and PopularComponentDO.
        return 1003;
    }
}
