/*
 * Shows a rounded background image with a white size-12 text label over it, both positioned by
 * ChildTagFactory for this card type. addToParent creates the pair with matching layout params and
 * adds the label last, so it draws over the image. refresh sets the text and rebuilds the image
 * drawable from a resource id. hide and show switch both views together. Every method past the
 * hook check needs addToParent to have run first.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.card.tag.ChildTagFactory;
import com.yc.sdk.base.card.AbstractCard;
import com.yc.sdk.widget.rounded.RoundedImageView;

/**
 * des：支持配置背景图和文字
 */
public class RankTopMarkView extends AbstractCard {
    private static transient IpChange $ipChange;
    private RoundedImageView imageView;
    private TextView label;

    public RankTopMarkView(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void addToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18519")) {
            change.ipc$dispatch("18519", new Object[]{this, parent});
            return;
        }
        imageView = new RoundedImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each view gets its own LayoutParams from createTagLayoutParams, so changing one never
        // moves the other.
        parent.addView(imageView, ChildTagFactory.createTagLayoutParams(parent.getContext(), cardType));
        // The label is created with a null background; the backdrop comes from imageView
        // underneath it.
        label = ChildTagFactory.createTagTextView(parent.getContext(), null, Color.WHITE, 12);
        parent.addView(label, parent.getChildCount(), ChildTagFactory.createTagLayoutParams(parent.getContext(), cardType));

    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18514")) {
            change.ipc$dispatch("18514", new Object[]{this});
            return;
        }
        imageView.setVisibility(View.GONE);
        label.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18523")) {
            change.ipc$dispatch("18523", new Object[]{this});
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
    }

    /**
     * desc : 刷新数据
     *
     * @param info 【文案,背景id】
     */
    @Override
    public void refresh(Object... info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18527")) {
            change.ipc$dispatch("18527", new Object[]{this, info});
            return;
        }
        super.refresh(info);

        String text = (String) info[0];
        label.setText(text);
        // info needs a String at index 0 and an Integer at index 1. A shorter array throws
        // ArrayIndexOutOfBoundsException, and a null second element throws when unboxed.
        int topResId = (int) info[1];
        // The resource id is passed as the second argument of createTagBackground with 0 as the
        // third, while the label-only tags pass cardType and Color.WHITE there.
        imageView.setImageDrawable(ChildTagFactory.createTagBackground(context, topResId, 0));
    }

}
