/*
 * Audio component that reports normal view type 1108 and builds its virtual unit with the
 * inherited grid helper. It passes 1 and 208, then Dimens.spacing, 0, Dimens.spacing for the three
 * spacing arguments, where Audio_2NDo passes 2 and spacing in all three.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.yc.module.cms.CmsParam;
import com.yc.module.cms.dos.BaseAdvInfo;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.util.Dimens;

/**
 * 音频
 *
 */
public class Audio_1NDo extends HomeComponentDO {
    private static final String TAG = "Video_1NDo";



    public Audio_1NDo(ComponentDTO componentDTO, DataListener dataListener) {
        super(componentDTO, dataListener);
    }


    @Override
    public int getNormalViewType() {
        return 1108;
    }

    /**
     * 产生虚拟单元的model对象
     */
    @Override
    public BaseAdvInfo createVData(Context context,  CmsParam newsDown) {
        return createSimpleGridVData(context,  newsDown, 1, 208, Dimens.spacing, 0, Dimens.spacing);
    }
}
