/*
 * Data holder for one of a user's works videos, shown as a landscape card through the ICardData
 * interface. The card title and image come from title and thumbUrl. The other card hooks return
 * fixed values: no route on click, no mark icon or text, no tracking parameters, and long clicks
 * are not consumed.
 */
package com.yc.module.simplebase.dto;

import com.yc.module.common.usercenter.CardSizes;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class UserWorksVideoDTO extends BaseDTO implements ICardData {

    public long id;
    public String videoId;
    public Long videoLongId; //视频id为long型
    public String thumbUrl;
    public String title;
    public Long publishTime;
    public String taskId;
    public String path;
    public String state;
    /**
     * Starts false on every new instance until a caller sets it.
     */
    public boolean local = false;

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public String getCDImgUrl() {
        return thumbUrl;
    }

    @Override
    public String getCDTitle() {
        return title;
    }

    @Override
    public float[] viewSize() {
        return CardSizes.getLandscapeSize();
    }

    @Override
    public int cardMode() {
        // Fixed mode for every video card, whatever its fields hold.
        return 0;
    }

    @Override
    public RouteParams clickAction(BaseCardVH vh, boolean after) {
        // Returning null gives the card no route params, so a click produces no navigation from
        // this object.
        return null;
    }

    @Override
    public String getCDMarkIcon() {
        return null;
    }

    @Override
    public String getCDMarkText() {
        return null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        return null;
    }

    @Override
    public void handleMark(BaseCardVH vh) {

    }

    @Override
    public boolean longClickAction(BaseCardVH vh) {
        // Returning false reports the long click as not handled.
        return false;
    }
}
