/*
 * Wraps another card data object so it can be shown as a card while also carrying extra tracking
 * strings. Every interface method forwards to the wrapped object, so the wrapper looks and reacts
 * to clicks, long clicks and marks exactly as the inner item does.
 */
package com.yc.module.cms.channel.component;

import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class ChildHistoryWrapper<T extends ICardData> implements ICardData {

    /**
     * The wrapped card. It must be non-null before any interface method is called, because each
     * one forwards to it without a check.
     */
    public T data;


    /**
     * The tracking fields scm, trackInfo, spm and arg1 are plain public slots that no method here
     * reads.
     */
    public String scm;

    public String trackInfo;

    public String spm;

    public T getData() {
        return data;
    }

    public ChildHistoryWrapper(T data) {
        this.data = data;
    }


    @Override
    public String getCDImgUrl() {
        return data.getCDImgUrl();
    }

    @Override
    public String getCDTitle() {
        return data.getCDTitle();
    }

    public String arg1;


    @Override
    public String getCDMarkIcon() {
        return data.getCDMarkIcon();
    }

    @Override
    public String getCDMarkText() {
        return data.getCDMarkText();
    }



    @Override
    public HashMap<String, String> getUtCommonParam() {
        return data.getUtCommonParam();
    }

    @Override
    public int cardMode() {
        return data.cardMode();
    }



    @Override
    public float[] viewSize() {
        return data.viewSize();
    }

    @Override
    public RouteParams clickAction(BaseCardVH holder, boolean isMark) {
        return data.clickAction(holder, isMark);
    }

    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {
        return data.longClickAction(baseCardVH);
    }


    @Override
    public void handleMark(BaseCardVH cardVH) {
        data.handleMark(cardVH);
    }



    @Override
    public String toString() {
        // Gives an identity-based label from the inherited hashCode, so two wrappers around the
        // same data print differently.
        return "ChildHistoryWrapper@"+ hashCode();
    }
}
