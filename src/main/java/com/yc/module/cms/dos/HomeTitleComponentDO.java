/*
 * Renders a title component as one full-width cell. createVData builds a one-span SpacingLayout
 * whose right margin is minus 7.7 dp, converted to pixels. It adds a SubAdapter with exactly one
 * item styled by SubAdapterStyle.TYPE_102, with the component itself as the only data.
 */
package com.yc.module.cms.dos;

import android.content.Context;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.layout.SpacingLayout;
import com.yc.module.cms.view.SubAdapter;
import com.yc.module.cms.view.area.SubAdapterStyle;

public class HomeTitleComponentDO extends TitleComponentDO {
    public HomeTitleComponentDO(String titleStr, String moduleid) {
        super(titleStr, moduleid);


    }

    public HomeTitleComponentDO(ComponentDTO componentDTO, ModuleDO moduleDO, String id) {
        super(componentDTO, moduleDO, id);
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        SpacingLayout tmpLayoutHelper = new SpacingLayout(1);
        tmpLayoutHelper.setMarginRight(ScreenUtils.dip2px(-7.7f));
        SubAdapter subAdapter = new SubAdapter(tmpLayoutHelper
                , 1
                , context, delegateAdapter);
        // The view type is fixed by this resolver, and componentDO links the adapter back to this
        // component.
        subAdapter.typeResolver = SubAdapterStyle.TYPE_102;
        subAdapter.componentDO = this;
        return VData.createSingle(this, subAdapter);
    }
}
