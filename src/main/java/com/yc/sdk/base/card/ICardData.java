/*
 * Contract for card data: title, image URL, mark icon and text, tracking params, card mode, view
 * size, and click and long-click handling.
 */
package com.yc.sdk.base.card;

import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public interface ICardData {

    String getCDTitle();

    String getCDImgUrl();

    String getCDMarkIcon();

    String getCDMarkText();

    HashMap<String, String> getUtCommonParam();

    int cardMode();

    //点击事件
    RouteParams clickAction(BaseCardVH vh, boolean longClickCard);

    void handleMark(BaseCardVH vh);

    float[] viewSize();

    boolean longClickAction(BaseCardVH vh);
}
