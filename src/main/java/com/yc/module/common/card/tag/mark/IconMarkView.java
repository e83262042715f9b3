/*
 * Shows an image resource in the top-left area of a card, sized and placed in dp through
 * ScreenUtils. addToParent creates an empty ImageView, and refresh sets its drawable from the
 * first info element. hide and show toggle visibility and do nothing if addToParent hasn't run
 * yet. refresh has no such check and needs addToParent to have run first.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.base.card.AbstractCard;

/**
 *  左上角的icon
 */
public class IconMarkView extends AbstractCard {
    private static transient IpChange $ipChange;

    private ImageView iv;

    public IconMarkView(Context context, int cardType) {
        super(context, cardType);
    }


    @Override
    public void addToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18472")) {
            change.ipc$dispatch("18472", new Object[]{this, parent});
            return;
        }
        iv = new ImageView(parent.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The WRAP_CONTENT values passed to the constructor are replaced here by a fixed 40x44dp
        // box.
        layoutParams.width = ScreenUtils.dip2px(40.0F);
        layoutParams.height = ScreenUtils.dip2px(44.0F);
        layoutParams.leftMargin = ScreenUtils.dip2px(10.0F);
        // A negative top margin raises the icon 7dp above the parent's top edge; whether that
        // strip shows depends on how the parent clips its children.
        layoutParams.topMargin = ScreenUtils.dip2px(-7.0F);
        // No gravity is set, so FrameLayout uses its default top-start position, offset 10dp by
        // leftMargin.
        parent.addView(iv, layoutParams);
    }

    /**
     * 更新icon
     *
     * @param info 第一项为图片资源id
     */
    @Override
    public void refresh(Object... info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18475")) {
            change.ipc$dispatch("18475", new Object[]{this, info});
            return;
        }
        super.refresh(info);
        // info[0] must be a non-null Integer. A null throws when unboxed, another type throws
        // ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException.
        int resId = (int) info[0];
        iv.setImageResource(resId);
    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18469")) {
            change.ipc$dispatch("18469", new Object[]{this});
            return;
        }
        if (iv != null) {
            iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18474")) {
            change.ipc$dispatch("18474", new Object[]{this});
            return;
        }
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
        }
    }

}
