/*
 * Shows a text-only tag placed by ChildTagFactory, with a colour and rounded corners taken from
 * the refresh data. addToParent gives the label a factory background and 8dp horizontal padding.
 * refresh then casts that background to GradientDrawable, sets its radii and fill, and puts it
 * back on the label. An empty colour uses defaultColor(), and an unparsable one ends as
 * transparent 0. hide and show switch only the label, and every method after the hook check needs
 * addToParent to have run.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.card.tag.ChildTagFactory;
import com.yc.sdk.base.card.AbstractCard;

/**
 * des：右上角文案背景色。传过来的值为空默认#80000000
 */
public class RightTopMarkView2 extends AbstractCard {
    private static transient IpChange $ipChange;

    private TextView label;

    public RightTopMarkView2(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void addToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18586")) {
            change.ipc$dispatch("18586", new Object[]{this, parent});
            return;
        }
        label = ChildTagFactory.createTagTextView(parent.getContext(),
                ChildTagFactory.createTagBackground(parent.getContext(), cardType, Color.WHITE), Color.WHITE
                , 12);
        // Left and right padding keep the text away from the rounded ends; vertical padding is
        // zero.
        label.setPadding(ScreenUtils.dip2px(8.0F),0,ScreenUtils.dip2px(8.0F),0);
        parent.addView(label, parent.getChildCount(), ChildTagFactory.createTagLayoutParams(parent.getContext(), cardType));
    }


    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18583")) {
            change.ipc$dispatch("18583", new Object[]{this});
            return;
        }
        label.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18589")) {
            change.ipc$dispatch("18589", new Object[]{this});
            return;
        }
        label.setVisibility(View.VISIBLE);
    }

    /**
     * desc : 设置文案、背景色和圆角。背景色为空时默认#80000000
     *
     * @param info 文案、背景色、圆角类型
     */
    @Override
    public void refresh(Object... info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18592")) {
            change.ipc$dispatch("18592", new Object[]{this, info});
            return;
        }
        // Here super.refresh runs before the label is updated, unlike the DTO-driven top tag,
        // which calls it last.
        super.refresh(info);

        label.setText((String) info[0]);

        String color = (String) info[1];
        int backgroundColor;
        if (TextUtils.isEmpty(color)) {
            // Both null and "" take this path.
            backgroundColor = Color.parseColor(defaultColor());
        } else {
            // Preset to 0 so that a colour string rejected by Color.parseColor leaves a
            // transparent fill instead of an exception.
            backgroundColor = 0;
            try {
                backgroundColor = Color.parseColor(color);
            } catch (Exception e) {
            }
        }

        // Works only if the drawable from createTagBackground is a GradientDrawable; anything else
        // throws ClassCastException here.
        GradientDrawable gradientDrawable = (GradientDrawable) label.getBackground();
        // info[2] must be an Integer: 1 gives 16dp radii and any other value gives 8dp.
        int corner = (int) info[2];
        float cornerCorner = ScreenUtils.dip2px(8.0F);
        float cornerRight = ScreenUtils.dip2px(16.0F);
        if(corner == 1){
            // setCornerRadii pairs run top-left, top-right, bottom-right, bottom-left, so this
            // array rounds the top-right and bottom-left corners. That mirrors the bottom tag's
            // shape.
            gradientDrawable.setCornerRadii(new float[]{0, 0,cornerRight, cornerRight, 0, 0,cornerRight, cornerRight});
        }else{
            gradientDrawable.setCornerRadii(new float[]{0, 0,cornerCorner, cornerCorner, 0, 0, cornerCorner, cornerCorner});
        }
        gradientDrawable.setColor(backgroundColor);
        label.setBackground(gradientDrawable);

    }

    /**
     * Fallback read by refresh when info[1] is empty, parsed as #AARRGGBB by Color.parseColor.
     */
    public static String defaultColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18579")) {
            return (String) change.ipc$dispatch("18579", new Object[]{});
        }
        return "#80000000";
    }


}
