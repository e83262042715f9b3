/*
 * Rank component that needs at least three items. handleCustom keeps only the first three and
 * marks anything shorter invalid. createVData packs those three ItemDOs into one HomeRankModelDO,
 * shown by a one-item adapter whose every position maps to view type 203.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.alibaba.android.vlayout.layout.f;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.CmsParam;
import com.yc.module.cms.dos.BaseAdvInfo;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.layout.CmsLayoutHelper;
import com.yc.module.cms.util.Dimens;
import com.yc.module.cms.view.ComponentAdapter;
import com.yc.module.cms.view.support.ViewTypeProvider;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class HomeRankDo extends HomeComponentDO{
    public HomeRankDo(ComponentDTO componentDTO, DataListener dataListener) {
        super(componentDTO, dataListener);
    }


    /**
     * 组件特有检查，榜单数据不足3个的不处理
     */
    @Override
    protected void handleCustom() {
        // Example: 5 items become the first 3 and valid is true, while 2 items or an empty list
        // set valid false. subList returns a view backed by the original list rather than a copy.
        if(ListUtil.isNotEmpty(itemDTOList) && itemDTOList.size() >= 3){
            valid = true;
            if(itemDTOList.size() > 3) {
                itemDTOList = itemDTOList.subList(0, 3);
            }
        } else {
            valid = false;
        }
    }

    @Override
    public BaseAdvInfo createVData(Context context, CmsParam cmsParam) {
        HomeRankModelDO data = new HomeRankModelDO();
        // Reads indexes 0 to 2 directly, so itemDOList must hold at least three entries when this
        // runs.
        data.itemDO1 = itemDOList.get(0);
        data.itemDO2 = itemDOList.get(1);
        data.itemDO3 = itemDOList.get(2);
        f layoutHelper = new CmsLayoutHelper(1);
        layoutHelper.cb(false);
        layoutHelper.fI(Dimens.spacing);
        ComponentAdapter builder = new ComponentAdapter(layoutHelper, 1,context, cmsParam);
        builder.componentDO = this;
        builder.viewTypeProvider = new ViewTypeProvider() {
            @Override
            public int getViewType(int position, BaseDTO dto) {
                return 203;
            }
        };
        BaseAdvInfo vData = BaseAdvInfo.create(data,builder);
        return vData;
    }
}
