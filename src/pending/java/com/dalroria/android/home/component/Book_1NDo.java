/*
 * Book component reporting normal view type 1102. Its virtual unit comes from the inherited grid
 * helper with 1 and 202 and spacing of Dimens.spacing, 0, Dimens.spacing.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.yc.module.cms.CmsParam;
import com.yc.module.cms.dos.BaseAdvInfo;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.util.Dimens;

public class Book_1NDo extends HomeComponentDO {

    public Book_1NDo(ComponentDTO componentDTO, DataListener dataListener) {
        super(componentDTO, dataListener);
    }


    @Override
    public int getNormalViewType() {
        return 1102;
    }

    /**
     * 产生虚拟单元的model对象
     */
    @Override
    public BaseAdvInfo createVData(Context context,  CmsParam newsDown) {
        return createSimpleGridVData(context,  newsDown, 1, 202, Dimens.spacing, 0, Dimens.spacing);
    }


}
