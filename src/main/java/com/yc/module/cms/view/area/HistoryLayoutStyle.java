/*
 * Resolves layouts for area type 108 and ignores position. It returns 111 for a
 * ChildHistoryWrapper card and 102 otherwise. Every dto must be an ItemDO, or the cast throws.
 */
package com.yc.module.cms.view.area;

import com.yc.module.cms.channel.component.ChildHistoryWrapper;
import com.yc.module.cms.dos.ItemDO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class HistoryLayoutStyle extends ViewTypeResolver {
    public HistoryLayoutStyle() {
        super(108);
    }

    @Override
    public int resolveViewType(int position, BaseDTO dto) {
        if (((ItemDO) dto).iCardData instanceof ChildHistoryWrapper) {
            return 111;
        } else {
            return 102;
        }
    }


}
