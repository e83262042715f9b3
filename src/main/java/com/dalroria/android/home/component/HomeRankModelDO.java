/*
 * Carries the first three items that HomeRankDo takes from its list into one view model.
 */
package com.dalroria.android.home.component;

import com.yc.module.cms.dos.ItemDO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class HomeRankModelDO extends BaseDTO {
    public ItemDO itemDO1;
    public ItemDO itemDO2;
    public ItemDO itemDO3;
}
