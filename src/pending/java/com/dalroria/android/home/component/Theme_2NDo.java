/*
 * Theme component with view type 1107 that calls the grid helper with 2 and 207, with no spacing
 * in the first two slots, and can attach background listeners. handleCustom keeps the item count
 * even.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.alibaba.android.vlayout.layout.f;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.CmsParam;
import com.yc.module.cms.dos.BaseAdvInfo;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.fragment.helper.BgLayoutListeners;
import com.yc.module.cms.util.Dimens;

public class Theme_2NDo extends HomeComponentDO{
    private static int TWO = 2;
    public Theme_2NDo(ComponentDTO componentDTO, DataListener dataListener) {
        super(componentDTO, dataListener);
    }

    @Override
    public int getNormalViewType() {
        return 1107;
    }

    /**
     * 产生虚拟单元的model对象
     */

    @Override
    public BaseAdvInfo createVData(Context context,  CmsParam newsDown) {
        BaseAdvInfo vData = createSimpleGridVData(context,  newsDown, 2, 207, 0, 0, Dimens.spacing);
        // When needBg is set, the first adapter's KQ() result is cast to f and given bind and
        // unbind BgLayoutListeners built from null and bgDrawable. The cast expects that object to
        // be an f.
        if(needBg){
            f f = (f)vData.adapters.get(0).KQ();
            f.a(new BgLayoutListeners.BindListener(null, bgDrawable));
            f.a(new BgLayoutListeners.UnbindListener(null, bgDrawable));
        }
        return vData;
    }


    /**
     * 组件特有检查：数量为奇数时去掉最后一个
     */
    @Override
    protected void handleCustom() {
        // Example: 3 items drop the last one and valid becomes true. One item makes valid false,
        // and even or empty lists are left alone.
        if (ListUtil.isNotEmpty(itemDTOList)) {
            if (itemDTOList.size() % TWO != 0) {
                if (itemDTOList.size() == 1) {
                    valid = false;
                } else {
                    if (itemDTOList.size() > 1) {
                        itemDTOList.remove(itemDTOList.size() - 1);
                    }
                    if (itemDTOList.size() % TWO == 0) {
                        valid = true;
                    }
                }
            }
        }
    }
}
