/*
 * Paired book component with view type 1104. Its grid helper call passes 2 and 202 with
 * Dimens.spacing in all three spacing slots, and handleCustom keeps the item count even before the
 * unit is built.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.CmsParam;
import com.yc.module.cms.dos.BaseAdvInfo;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.util.Dimens;

public class Book_2NDo extends HomeComponentDO {
    private static int TWO = 2;

    public Book_2NDo(ComponentDTO componentDTO, DataListener dataListener) {
        super(componentDTO, dataListener);
    }

    @Override
    public int getNormalViewType() {
        return 1104;
    }

    /**
     * 产生虚拟单元的model对象
     */

    @Override
    public BaseAdvInfo createVData(Context context,  CmsParam newsDown) {
        return createSimpleGridVData(context,  newsDown, 2, 202, Dimens.spacing, Dimens.spacing, Dimens.spacing);
    }


    /**
     * 组件特有检查：数量为奇数时去掉最后一个
     */
    @Override
    protected void handleCustom() {
        // Example: 3 items lose the last one and valid becomes true. A lone item sets valid false,
        // and an even count or an empty list leaves valid untouched.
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
