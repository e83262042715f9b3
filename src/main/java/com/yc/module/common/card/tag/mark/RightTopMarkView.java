/*
 * Shows a tag that is either a coloured text label or an image loaded from a URL, chosen by a
 * MarkVTwoDTO at info[2]. addToParent adds a full-width rounded image and a wrap-content label
 * over it, both placed by ChildTagFactory for the card type. refresh hides the whole tag when the
 * DTO is missing and prefers a colour to an icon. It calls super.refresh only after the views are
 * updated. hide and show switch the label and image together and, like refresh, need addToParent
 * to have run.
 */
package com.yc.module.common.card.tag.mark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.common.card.tag.ChildTagFactory;
import com.yc.sdk.base.card.AbstractCard;
import com.yc.sdk.business.common.dto.MarkVTwoDTO;
import com.yc.sdk.widget.rounded.RoundedImageView;

/**
 * des：右上角文案或者icon
 */
public class RightTopMarkView extends AbstractCard {
    private static transient IpChange $ipChange;

    private RoundedImageView imageView;
    private TextView label;

    public RightTopMarkView(Context context, int cardType) {
        super(context, cardType);
    }

    @Override
    public void addToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18552")) {
            change.ipc$dispatch("18552", new Object[]{this, parent});
            return;
        }
        imageView = new RoundedImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setRadius(0, 0, ScreenUtils.dip2px(8.0F), ScreenUtils.dip2px(8.0F));
        FrameLayout.LayoutParams params;
        params = ChildTagFactory.createTagLayoutParams(parent.getContext(), cardType);
        // The image stretches across the parent's width while the label stays wrap-content, so the
        // label covers only part of the image.
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        parent.addView(imageView, params);
        label = ChildTagFactory.createTagTextView(parent.getContext(), null, Color.WHITE, 12);
        // The child_normal_dp36 minimum width stops a short text from producing a narrow tag.
        label.setMinWidth(parent.getContext().getResources().getDimensionPixelSize(R.dimen.child_normal_dp36));

        params = ChildTagFactory.createTagLayoutParams(parent.getContext(), cardType);
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;

        // Added after the image, so the label draws on top of it.
        parent.addView(label, parent.getChildCount(), params);
    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18548")) {
            change.ipc$dispatch("18548", new Object[]{this});
            return;
        }
        label.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18557")) {
            change.ipc$dispatch("18557", new Object[]{this});
            return;
        }
        label.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * desc : 按MarkVTwoDTO设置文案、背景色或icon，没有数据时隐藏
     *
     * @param info 第三项为MarkVTwoDTO
     */
    @Override
    public void refresh(Object... info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18560")) {
            change.ipc$dispatch("18560", new Object[]{this, info});
            return;
        }
        // With fewer than three elements there is no DTO slot, so the tag is hidden and
        // super.refresh is skipped.
        if (info.length <= 2) {
            hide();
            return;
        }

        Object object = info[2];
        // A null third element, or one of another type, is handled like a missing one.
        if (!(object instanceof MarkVTwoDTO)) {
            hide();
            return;
        }

        MarkVTwoDTO vo = (MarkVTwoDTO) object;
        // Empty text leaves the previous text in place instead of clearing it.
        if (!TextUtils.isEmpty(vo.text)) {
            label.setText(vo.text);
        }

        if (!TextUtils.isEmpty(vo.color)) {
            // If createRunningTagDrawable returns null, the label keeps its previous background
            // and imageView's visibility is left as it was.
            Drawable bg = ChildTagFactory.createRunningTagDrawable(vo.color);
            if (bg != null) {
                label.setBackground(bg);
                imageView.setVisibility(View.GONE);
            }
            // Only the exact string "PINK" gets the dark text colour; any other non-empty colour
            // value gives white text.
            if ("PINK".equals(vo.color)) {
                label.setTextColor(Color.parseColor("#ff530300"));
            } else {
                label.setTextColor(Color.WHITE);
            }
        } else if (!TextUtils.isEmpty(vo.icon)) {
            imageView.setImageUrl(vo.icon);
            imageView.setVisibility(View.VISIBLE);
        }

        // Runs last, and only on paths that didn't hide the tag.
        super.refresh(info);
    }


}
