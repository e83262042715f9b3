/*
 * Shows a rank tag whose background colour is chosen on each refresh. addToParent builds the
 * background and text view through ChildTagFactory and stacks the tag on top of the container.
 * refresh takes the text in data[0] and an optional colour string in data[1]. Despite the variable
 * name fontColor, that colour fills the tag background, not the text.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.card.tag.ChildTagFactory;
import com.yc.sdk.base.card.AbstractCard;

public class RankMarkView extends AbstractCard {

    private TextView tagText;

    public RankMarkView(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void addToParent(FrameLayout containerLayout) {

        Drawable drawable = ChildTagFactory.createTagBackground(containerLayout.getContext(), cardType, Color.WHITE);
        tagText = ChildTagFactory.createTagTextView(containerLayout.getContext(), drawable, Color.WHITE, 14);
        tagText.setPadding(ScreenUtils.dip2px(8), ScreenUtils.dip2px(4), ScreenUtils.dip2px(8), 0);
        // Inserting at the current child count appends the tag, so it is drawn above earlier
        // children.
        containerLayout.addView(tagText, containerLayout.getChildCount(), ChildTagFactory.createTagLayoutParams(containerLayout.getContext(), cardType));
    }

    @Override
    public void hide() {
        // hide and show have no null guard, so addToParent must have run first.
        tagText.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        tagText.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh(Object... data) {
        super.refresh(data);
        String text = (String) data[0];
        tagText.setText(text);
        // A missing or empty data[1] keeps the default colour, which has zero alpha and so is
        // transparent. "#FF5A00" is used as given, while an unparseable value such as "abc" throws
        // and falls back to the default.
        int fontColor = Color.parseColor(getDefaultColor());
        if(data.length>1){
            String color = (String) data[1];
            if(!TextUtils.isEmpty(color)) {
                try {
                    fontColor = Color.parseColor(color);
                }catch (Exception e){
                    fontColor = Color.parseColor(getDefaultColor());
                }
            }
        }
        // This assumes the factory background is a GradientDrawable. setColor changes that same
        // object, which is then set again.
        GradientDrawable gradientDrawable = (GradientDrawable) tagText.getBackground();
        gradientDrawable.setColor(fontColor);
        tagText.setBackground(gradientDrawable);

    }

    public static String getDefaultColor(){
        return "#00000000";
    }
}
