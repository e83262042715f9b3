/*
 * Single-column video component that flags every generated item to use its vertical image; the
 * needScale constructor flag chooses zero instead of cardPadding14 for the first padding argument
 * of its grid data.
 */
package com.yc.buss.kidshome.component;

import android.content.Context;

import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.util.CmsLog;
import com.yc.sdk.base.LayoutDimens;

/**
 * 视频组件，所有坑位使用竖版图片
 */
public class Video_1NDo extends HomeComponentDO {
    private static final String TAG = "Video_1NDo";

    private boolean needScale;

    public Video_1NDo(ComponentDTO componentDTO, ModuleDO moduleDO,boolean needScale) {
        super(componentDTO, moduleDO);
        this.needScale=needScale;
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter parentAdapter) {
        return createSimpleGridVData(context, parentAdapter, 1, 102, needScale?0: LayoutDimens.cardPadding14, 0,LayoutDimens.cardPadding14);
    }


    @Override
    protected void afterItemDoListGenerate() {
        // The base generation runs first so itemDOList exists before the flags are set. When it is
        // still null, no item is flagged and the raw DTO list is logged instead.
        super.afterItemDoListGenerate();
        if(itemDOList!=null){
            for(ItemDO itemDO:itemDOList){
                itemDO.useVImg=true;
            }
        }else{
            CmsLog.log(TAG, "itemDOList is empty "+itemDTOList);
        }
    }




    @Override
    public int getNormalViewType() {
        return 1100;
    }
}
