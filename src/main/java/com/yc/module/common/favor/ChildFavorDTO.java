/*
 * Represents one favourite show and feeds it to card rendering. Title and thumbnail come straight
 * from showName and showVthumbUrl. The mark text and icon come from mark. A click routes by showId
 * through RouterUtils. Tracking parameters carry the show id and name, and the card size depends
 * on whether the device is a tablet.
 */
package com.yc.module.common.favor;

import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.BaseViewHolderDTO;
import com.yc.sdk.base.card.CardSizes;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.MarkDTO;
import com.yc.sdk.business.common.dto.MarkVTwoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;

import java.util.HashMap;

public class ChildFavorDTO extends BaseDTO implements BaseViewHolderDTO , ICardData {
    public String seriesId;
    public String showId;
    public String showName;
    public String showVthumbUrl;
    public MarkDTO mark;
    public MarkVTwoDTO markV2;

    @Override
    public String toString() {
        // Only showId and showName are printed.
        return "ChildFavorDTO{" +
                "showId='" + showId + '\'' +
                ", showName='" + showName + '\'' +
                '}';
    }

    @Override
    public String getCDImgUrl() {
        return showVthumbUrl;
    }

    @Override
    public String getCDTitle() {
        return showName;
    }

    @Override
    public String getCDMarkIcon() {
        // Null when mark is absent, even if markV2 is set.
        return mark != null ? mark.icon : null;
    }

    @Override
    public String getCDMarkText() {
        return mark != null ? mark.text : null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> map = new HashMap<>();
        // The show's id and name are filed under the "book_id" and "book_name" keys, with scm
        // fixed to "show".
        map.put("scm", "show");
        map.put("book_id", showId);
        map.put("book_name", showName);
        return map;
    }

    @Override
    public int getHomeViewCardType() {
        return 12;
    }

    @Override
    public int cardMode() {
        return 0;
    }

    @Override
    public float[] viewSize() {
        // Tablets get the COPY variant of the 160x90 size.
        return DeviceUtil.isTablet() ? CardSizes.SIZE_160X90_COPY : CardSizes.SIZE_160X90;
    }

    @Override
    public RouteParams clickAction(BaseCardVH vh, boolean ut) {
        // Routing depends only on showId.
        return RouterUtils.routeToPage(vh.getContext(), showId, ut);
    }

    @Override
    public boolean longClickAction(BaseCardVH vh) {
        return false;
    }

    @Override
    public void handleMark(BaseCardVH vh) {
        // A mark is drawn if either mark object exists. With only markV2 set, text and icon are
        // null and markV2 alone is passed on.
        if(markV2 != null || mark != null){
            vh.createMark(0).refresh(getCDMarkText(), getCDMarkIcon(), markV2);
        }
    }
}
