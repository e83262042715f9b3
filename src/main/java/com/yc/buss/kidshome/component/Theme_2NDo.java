/*
 * Topic card component that reports a fixed view type, builds grid view data with zero for the two
 * middle padding arguments, and trims its items to an even count in handleCustom.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.LayoutDimens;

/**
 * 专题
 */
public class Theme_2NDo extends HomeComponentDO {
    private static int TWO=2;

    public Theme_2NDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public int getNormalViewType() {
        return 1107;
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter parentAdapter) {
        return createSimpleGridVData(context, parentAdapter, 2, 207, 0, 0,LayoutDimens.cardPadding14);
    }

    @Override
    protected void handleCustom() {
        // Nothing changes for null, empty or even lists. One item makes the component invalid.
        // Otherwise the trailing item is dropped, e.g. 3 becomes 2, and the component is marked
        // valid because the count is now even.
        if(!ListUtil.isNotEmpty(itemDTOList) || itemDTOList.size()%TWO==0) return ;
        if(itemDTOList.size()==1){
            this.valid=false;
        }else  if(itemDTOList.size()>1){
            itemDTOList.remove(itemDTOList.size()-1);
            if(itemDTOList.size()%TWO==0){
                this.valid=true;
            }
        }
    }
}
