/*
 * Base for cards that keep a context and an integer card type and can show, hide and attach
 * themselves to a FrameLayout.
 */
package com.yc.sdk.base.card;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 卡片
 */
public abstract class AbstractCard {
    protected int cardType;
    protected Context context;

    public AbstractCard(Context context, int cardType) {
        this.cardType = cardType;
        this.context = context;
    }


    /**
     * The default refresh ignores its arguments and only calls show.
     */
    public void refresh(Object... objs) {
        show();
    }

    public abstract void show();

    public abstract void hide();

    public abstract void addToParent(FrameLayout parent);


}
