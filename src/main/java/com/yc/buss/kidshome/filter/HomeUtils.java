/*
 * Helpers that check home items: isShowItem tests for media type show, and isRemovedItem uses it
 * to match an item's id against a removed list.
 */
package com.yc.buss.kidshome.filter;

import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.util.CmsLog;
import com.yc.sdk.base.card.ICardData;

import java.util.List;

public class HomeUtils {
    public static boolean isRemovedItem(ICardData data, List<String> removedShowIds) {
        if (data instanceof ItemDTO) {
            ItemDTO itemDTO = (ItemDTO) data;
            // Data that is not an ItemDTO, and items of other media types, are never counted as
            // removed, even when their id is in the list.
            if (isShowItem(itemDTO) && removedShowIds.contains(itemDTO.childDataId)) {
                CmsLog.log("HomeUtils", itemDTO.childDataId + "被删除");
                return true;
            }

        }
        return false;
    }

    public static boolean isShowItem(ItemDTO itemDTO){
        return "show".equals(itemDTO.childMediaType);
    }
}
