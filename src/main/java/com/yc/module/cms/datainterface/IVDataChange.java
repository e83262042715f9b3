/*
 * Callback fired when one vlayout card's data changes, carrying the card data, an int, its
 * sub-data list and the DelegateAdapter.Adapter that shows it.
 */
package com.yc.module.cms.datainterface;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public interface IVDataChange {

    /**
     * vlayout中单卡片数据变化时回调
     */
    void vSingleAdapterDataChange(BaseDTO data, int type,
                                  List<BaseDTO> subData,
                                  DelegateAdapter.Adapter adapter);
}
