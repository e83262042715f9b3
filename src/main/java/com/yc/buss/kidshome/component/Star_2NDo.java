/*
 * Two-column star card component that reports a fixed view type, builds its grid view data through
 * the inherited simple-grid helper, and in handleCustom makes the item count even before display.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.sdk.base.LayoutDimens;

//两列明星组件
public class Star_2NDo extends HomeComponentDO {
    private static int TWO=2;

    public Star_2NDo(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    @Override
    public int getNormalViewType() {
        return 1104;
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter parentAdapter) {
        return createSimpleGridVData(context, parentAdapter, 2, 204, LayoutDimens.cardPadding14, LayoutDimens.cardPaddingAdjusted,LayoutDimens.cardPadding14);
    }

    @Override
    protected void handleCustom() {
        // Null, empty or already-even lists are left alone. A single item cannot be trimmed, so
        // the component is marked invalid. A larger odd list loses its last item, e.g. 5 items
        // become 4, after which valid is set true.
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
