/*
 * Video component with view type 1100 that calls the grid helper with 1 and 102. It may attach
 * background listeners, and it sets useVImg on every generated item.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.alibaba.android.vlayout.layout.f;
import com.yc.module.cms.CmsParam;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.BaseAdvInfo;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.fragment.helper.BgLayoutListeners;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.util.Dimens;

/**
 * 视频
 *
 */
public class Video_1NDo extends HomeComponentDO {
    private static final String TAG = "Video_1NDo";
    /**
     * Set once in the constructor. When true, the first and third spacing arguments become 0
     * instead of Dimens.spacing.
     */
    private boolean needScale;


    public Video_1NDo(ComponentDTO componentDTO, DataListener dataListener, boolean needScale) {
        super(componentDTO, dataListener);

        this.needScale = needScale;
    }


    @Override
    public int getNormalViewType() {
        return 1100;
    }

    /**
     * 产生虚拟单元的model对象
     */
    @Override
    public BaseAdvInfo createVData(Context context,  CmsParam newsDown) {
        BaseAdvInfo vData = createSimpleGridVData(context,  newsDown, 1,
                102,needScale?0:Dimens.spacing, 0, needScale?0:Dimens.spacing);
        // Same background hookup as the theme component: the first adapter's KQ() result, cast to
        // f, gets bind and unbind listeners for bgDrawable.
        if(needBg){
            f f = (f)vData.adapters.get(0).KQ();
            f.a(new BgLayoutListeners.BindListener(null, bgDrawable));
            f.a(new BgLayoutListeners.UnbindListener(null, bgDrawable));
        }
        return vData;
    }

    /**
     * ItemDO列表生成后，标记每个条目使用VImg
     */
    @Override
    protected void afterItemDoListGenerate() {
        // super runs first, so HomeComponentDO sets needMarkTitle before useVImg is set on each
        // item. A null list is only logged, together with the DTO list.
        super.afterItemDoListGenerate();
        if(this.itemDOList != null) {
            for (ItemDO itemDO : this.itemDOList) {
                itemDO.useVImg = true;
            }
        } else {
            CmsLog.d(TAG, "itemDOList is empty " + this.itemDTOList);
        }
    }
}
