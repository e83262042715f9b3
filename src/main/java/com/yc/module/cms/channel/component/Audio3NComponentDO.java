/*
 * A component with no item handling of its own: its view data is built by the shared VDataFactory
 * from this component, the context and the adapter, and it reports 1012 as its normal view type.
 */
package com.yc.module.cms.channel.component;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.common.VDataFactory;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;

public class Audio3NComponentDO extends ComponentDO {

    public Audio3NComponentDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        return VDataFactory.buildVData(this, context, delegateAdapter);
    }

    @Override
    public int getNormalViewType() {
        return 1012;
    }
}
