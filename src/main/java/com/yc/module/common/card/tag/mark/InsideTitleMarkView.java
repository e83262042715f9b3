/*
 * Builds a one-line caption that sits along the bottom edge of an image card. addToParent must run
 * first, because it creates the text view that the other methods use. refresh then sets the
 * caption text and copies the image's width onto it. On devices that are not low-end, it also
 * gives the caption background the image's bottom corner radii, so the strip fits the rounded
 * image. hide and show only toggle the caption's visibility.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.base.card.AbstractCard;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.rounded.RoundedImageView;

public class InsideTitleMarkView extends AbstractCard {

    ChildTextView titleView;

    public InsideTitleMarkView(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void addToParent(FrameLayout containerLayout) {
        addTitleView(containerLayout, false);
    }

    protected void addTitleView(FrameLayout containerLayout, boolean hasLeftPadding) {

        titleView = new ChildTextView(containerLayout.getContext());
        // The caption has a fixed height of 34dp and bottom gravity, so it hugs the container's
        // bottom edge whatever the container's height.
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(34));
        titleParams.gravity = Gravity.BOTTOM;
        // The left padding is 7.7dp by default and 30.75dp when the caller asks for extra left
        // space. Right padding is 5.75dp and bottom padding is 4dp.
        float leftPadding = 7.7f;
        if (hasLeftPadding) {
            leftPadding = 30.75f;
        }
        titleView.setPadding(ScreenUtils.dip2px(leftPadding), 0, ScreenUtils.dip2px(5.75f), ScreenUtils.dip2px(4f));
        titleView.setMaxWidth(12);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.BOTTOM | Gravity.START);
        titleView.setMaxLines(1);
        titleView.setTextColor(containerLayout.getResources().getColor(R.color.inside_title_text_color));
        titleView.setTextSize(LayoutDimens.bottomPadding);
        containerLayout.addView(titleView, titleParams);
    }

    @Override
    public void refresh(Object... data) {
        super.refresh(data);
        // data[0] must be a String and data[1] a RoundedImageView, or the casts throw. titleView
        // is null until addToParent has run.
        String insideTitle = (String) data[0];
        RoundedImageView imageView = (RoundedImageView) data[1];
        titleView.setText(insideTitle);
        Logger2.debug("InsideTitleMarkView", insideTitle);
        boolean needRounded = true;
        if (data.length > 2) {
            needRounded = (boolean) data[2];
        }
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        // Matching the image's layout width makes the END ellipsis cut long titles at the image
        // edge. A MATCH_PARENT or WRAP_CONTENT width is copied as that constant.
        layoutParams.width = imageView.getLayoutParams().width;
        titleView.setLayoutParams(layoutParams);
        // Low-end devices get the drawable without corners and skip the radius copy below.
        boolean isLowDevice = ServiceManager.getService(IDevice.class).isLow();
        if (needRounded) { // 圆角
            if (!isLowDevice) {// 高中配
                titleView.setBackgroundResource(R.drawable.child_card_in_text_drawable);
            } else {// 低配
                titleView.setBackgroundResource(R.drawable.child_card_in_text_drawable_no_corner);
            }

            if (!isLowDevice && imageView.getmRoundedDelegate() != null) {// 高中配
                float bottomLeftRadius = imageView.getmRoundedDelegate().getBottomLeftRadius();
                float bottomRightRadius = imageView.getmRoundedDelegate().getBottomRightRadius();
                // The cast requires the background resource to inflate to a GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) titleView.getBackground();
                // The radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left,
                // with the top corners kept square. For example, image bottom radii of 12 and 12
                // give {0,0,0,0,12,12,12,12}.
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius});
            }
        }
        // An optional data[3] colour string replaces the resource text colour, with Color.WHITE
        // passed as the fallback.
        if (data.length > 3) { // 字体颜色
            String fontColor = (String) data[3];
            titleView.setTextColor(ColorUtil.parseColorOrDefault(fontColor, Color.WHITE));
        }

    }

    @Override
    public void hide() {
        // The null check lets hide run before addToParent has created the caption.
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
