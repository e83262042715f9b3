/*
 * Builds a book component's view data through VDataFactory with an explicit span count. The span
 * is 3 when no IResponsive service is registered, otherwise whatever that service returns for this
 * context, with 3 passed as its default.
 */
package com.yc.module.cms.channel.component;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.common.VDataFactory;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.adapter.IResponsive;

public class NewBookComponentDO extends BookComponentDO {
    private static transient IpChange $ipChange;

    public NewBookComponentDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }
    /**
     * Serves both as the fallback span and as the default argument handed to IResponsive.getSpan.
     */
    private static final int DEFAULT_GRID=3;
    @Override
    public VData createVData(Context context, ChildDelegateAdapter childAdapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"14368")){return (VData) change.ipc$dispatch("14368",new Object[]{this,context,childAdapter});}
        // A null service result selects the fixed span of 3.
        IResponsive responsive= ServiceManager.getService(IResponsive.class);
        return VDataFactory.buildVData(this,context,childAdapter,null,
                responsive==null?DEFAULT_GRID:responsive.getSpan(context,DEFAULT_GRID));
    }
}
