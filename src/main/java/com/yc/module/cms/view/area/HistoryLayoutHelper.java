/*
 * Resolves layouts for area type 107 from the item alone and ignores its position. A
 * ChildHistoryWrapper card gives 110, a title item 210, an ItemDTO marked as recommended 102, and
 * anything else 205.
 */
package com.yc.module.cms.view.area;

import com.yc.module.cms.channel.component.ChildHistoryWrapper;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

public class HistoryLayoutHelper extends ViewTypeResolver {
    public HistoryLayoutHelper() {
        super(107);
    }

    @Override
    public int resolveViewType(int position, BaseDTO dto) {
        // The cast requires every dto in this area to be an ItemDO; any other BaseDTO throws
        // ClassCastException.
        ItemDO ido = (ItemDO) dto;
        // The wrapper check comes first, so a ChildHistoryWrapper item that is also a title still
        // gets 110.
        if (ido.iCardData instanceof ChildHistoryWrapper) {
            return 110;
        } else if (ido.isTitle) {
            return 210;
        } else if (ido.iCardData instanceof ItemDTO) {
            ItemDTO iCardData = (ItemDTO) ido.iCardData;
            final Serializable data = iCardData.extraExtend.get("isRec");
            // Only an Integer equal to 1 counts as recommended. A missing key, the string "1" or
            // the Integer 2 all give 205.
            if (data instanceof Integer && ((Integer) data == 1)) {
                return 102;
            } else {
                return 205;
            }
        } else {
            return 205;
        }
    }


}
