/*
 * Age title component that extends ComponentDO directly, so the item-title flag from
 * HomeComponentDO is not applied. It reports view type 1106 and calls the grid helper with 1 and
 * 206.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.CmsParam;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.BaseAdvInfo;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.util.Dimens;

/**
 * 首页年龄标题组件
 */
public class HomeAgeTitleDo extends ComponentDO {

    public HomeAgeTitleDo(ComponentDTO componentDTO, DataListener dataListener) {
        super(componentDTO, dataListener);
    }

    @Override
    public int getNormalViewType() {
        return 1106;
    }

    /**
     * 产生虚拟单元的model对象
     */
    @Override
    public BaseAdvInfo createVData(Context context,  CmsParam newsDown) {
        // The last spacing argument is minus half a dp converted to pixels, rather than
        // Dimens.spacing.
        return createSimpleGridVData(context,  newsDown, 1, 206, Dimens.spacing, 0, ScreenUtils.dip2px(-0.5f));
    }
}
