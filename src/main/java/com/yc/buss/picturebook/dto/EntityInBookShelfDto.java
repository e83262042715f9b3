/*
 * Adds a single public boolean, entityInBookshelf, to BaseDTO. Every ICardData method returns a
 * fixed default: an empty size array, card mode 0, null route, strings and tracking map, no mark
 * handling, and false on long click. So as a card it gives no image, title or action.
 */
package com.yc.buss.picturebook.dto;

import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class EntityInBookShelfDto extends BaseDTO implements ICardData {
    /**
     * This is the only state the class adds, and no method here reads it.
     */
    public boolean entityInBookshelf;

    @Override
    public float[] viewSize() {
        return new float[0];
    }

    @Override
    public int cardMode() {
        return 0;
    }

    @Override
    public RouteParams clickAction(BaseCardVH vh, boolean showSubs) {
        return null;
    }

    @Override
    public String getCDImgUrl() {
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
    public String getCDTitle() {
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
        return false;
    }
}
