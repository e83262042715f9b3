/*
 * Factory for the small tag decorations on child cards. It maps an integer mark type to the
 * AbstractCard subclass that renders it. It also offers helpers for tags: a per-type background
 * drawable, FrameLayout params that pin a tag to a card corner, a styled single-line TextView, and
 * a rounded badge background parsed from a color string. The same integer codes drive the switches
 * in createTagBackground, createTagLayoutParams and createMarkView, so a new type must be added to
 * each switch that should handle it.
 */
package com.yc.module.common.card.tag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.common.card.tag.mark.AddMarkView;
import com.yc.module.common.card.tag.mark.DeleteMarkView;
import com.yc.module.common.card.tag.mark.HistoryMarkView;
import com.yc.module.common.card.tag.mark.IconMarkView;
import com.yc.module.common.card.tag.mark.InsideTitleMarkView;
import com.yc.module.common.card.tag.mark.RankMarkView;
import com.yc.module.common.card.tag.mark.RankTopMarkView;
import com.yc.module.common.card.tag.mark.RightBottomMarkView;
import com.yc.module.common.card.tag.mark.RightTopMarkView;
import com.yc.module.common.card.tag.mark.RightTopMarkView2;
import com.yc.module.common.card.tag.mark.TitleMarkView;
import com.yc.sdk.base.card.ChildTagType;
import com.yc.sdk.base.card.AbstractCard;

public class ChildTagFactory implements ChildTagType {
    /**
     * When the runtime supports a method id, that static method forwards its arguments through
     * ipc$dispatch and returns the dispatched result.
     */
    private static transient IpChange $ipChange;

    /**
     * 创建标签的背景
     *
     * @param backgroundColor 背景颜色，小于等于0时使用默认颜色
     */
    public static Drawable createTagBackground(Context context, int tagType, int backgroundColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18329")) {
            return (Drawable) change.ipc$dispatch("18329", new Object[]{context, tagType, backgroundColor});
        }
        // drawable holds the result. Unlisted types, such as 3 or 6, leave it null, so the method
        // returns null for them.
        Drawable drawable = null;
        GradientDrawable gradientDrawable = null;
        Resources resources = context.getResources();
        switch (tagType) {
            case 0:
                // mutate gives this drawable its own state, so setColor does not recolor other
                // drawables loaded from child_round_tag_bg.
                gradientDrawable = (GradientDrawable) resources.getDrawable(R.drawable.child_round_tag_bg).mutate();
                // Only a positive int counts as an override. A color whose alpha byte is 0x80 or
                // more, such as opaque 0xFFFF0000 (which is -65536 as an int), is not positive and
                // gets the resource default.
                if (backgroundColor > 0) {
                    gradientDrawable.setColor(backgroundColor);
                } else {
                    gradientDrawable.setColor(resources.getColor(R.color.child_card_tag_red_bg));
                }
                drawable = gradientDrawable;
                break;
            // Types 1 and 2 repeat case 0 on the same round shape, with blue and yellow defaults
            // instead of red.
            case 1:
                gradientDrawable = (GradientDrawable) resources.getDrawable(R.drawable.child_round_tag_bg).mutate();
                if (backgroundColor > 0) {
                    gradientDrawable.setColor(backgroundColor);
                } else {
                    gradientDrawable.setColor(resources.getColor(R.color.child_card_tag_blue_bg));
                }
                drawable = gradientDrawable;
                break;
            case 2:
                gradientDrawable = (GradientDrawable) resources.getDrawable(R.drawable.child_round_tag_bg).mutate();
                if (backgroundColor > 0) {
                    gradientDrawable.setColor(backgroundColor);
                } else {
                    gradientDrawable.setColor(resources.getColor(R.color.child_card_tag_yellow_bg));
                }
                drawable = gradientDrawable;
                break;
            // Types 10, 11 and 4 use the series-tag shape instead of the round one.
            case 10:
                gradientDrawable = (GradientDrawable) resources.getDrawable(R.drawable.child_series_tag_bg).mutate();
                if (backgroundColor > 0) {
                    gradientDrawable.setColor(backgroundColor);
                } else {
                    gradientDrawable.setColor(resources.getColor(R.color.child_card_tag_red_bg));
                }
                drawable = gradientDrawable;
                break;
            case 11:
                gradientDrawable = (GradientDrawable) resources.getDrawable(R.drawable.child_series_tag_bg).mutate();
                if (backgroundColor > 0) {
                    gradientDrawable.setColor(backgroundColor);
                } else {
                    // Without an override, type 11 gets a fully transparent fill, so only the
                    // shape's other attributes show.
                    gradientDrawable.setColor(Color.parseColor("#00000000"));
                }
                drawable = gradientDrawable;
                break;
            case 4:
                gradientDrawable = (GradientDrawable) resources.getDrawable(R.drawable.child_series_tag_bg).mutate();
                if (backgroundColor > 0) {
                    gradientDrawable.setColor(backgroundColor);
                } else {
                    gradientDrawable.setColor(resources.getColor(R.color.child_card_tag_red_bg));
                }
                drawable = gradientDrawable;
                break;
            // 排行榜前三名
            case 50331649:
                drawable = resources.getDrawable(R.drawable.componets_tag_ic_ranking_no1);
                break;
            case 50331650:
                drawable = resources.getDrawable(R.drawable.componets_tag_ic_ranking_no2);
                break;
            case 50331651:
                drawable = resources.getDrawable(R.drawable.componets_tag_ic_ranking_no3);
                break;
            default:
                break;
        }
        if (null == drawable) {
            drawable = gradientDrawable;
        }
        return drawable;
    }

    /**
     * 生成tag Layout参数
     */
    public static FrameLayout.LayoutParams createTagLayoutParams(Context context, int markType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18320")) {
            return (FrameLayout.LayoutParams) change.ipc$dispatch("18320", new Object[]{context, markType});
        }
        // Starts as WRAP_CONTENT in both directions with no margins or gravity. Types not listed
        // below, such as 6 to 9 or 15, get exactly this.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Resources resources = context.getResources();
        switch (markType) {
            // Types 0 to 2 get a fixed box from the dp36 and dp20 dimensions, pinned top-right and
            // inset by a right margin.
            case 0:
            case 1:
            case 2:
                layoutParams.width = resources.getDimensionPixelSize(R.dimen.child_normal_dp36);
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.child_normal_dp20);
                layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.child_normal_dp13);
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            // 排行榜前三名
            case 50331649:
            case 50331650:
            case 50331651:
                // The rank icons share one fixed size and are pinned top-left with both left and
                // top margins.
                layoutParams.width = resources.getDimensionPixelSize(R.dimen.child_card_rank_tag_width);
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.child_card_rank_tag_height);
                layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.child_card_left_tag_margin_left);
                layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.child_card_left_tag_margin_top);
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            // Types 11 and 10 keep a natural width, so the text sets it, and share a fixed height.
            // They sit at opposite top corners: 11 on the left, 10 on the right.
            case 11:
                layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.child_normal_dp22);
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 10:
                layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.child_normal_dp22);
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            // Type 4 has natural width and the series-tag height, and sits bottom-right.
            case 4:
                layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.child_card_series_tag_height);
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            default:
                break;
        }
        return layoutParams;
    }

    /**
     * 创建文本TextView
     *
     * @param context    上下文
     * @param background 背景
     * @param textColor  文本颜色
     * @param textSize   文本大小   dp单位
     */
    public static TextView createTagTextView(Context context, Drawable background, @ColorInt int textColor, int textSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18314")) {
            return (TextView) change.ipc$dispatch("18314", new Object[]{context, background, textColor, textSize});
        }
        TextView textView = new TextView(context);
        textView.setBackground(background);
        textView.setTextColor(textColor);
        // The size is in dp, not sp, so it does not follow the user's font scale. For example, 10
        // means 10dp on every setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setGravity(Gravity.CENTER);
        // Single line with end ellipsis, so overlong tag text is cut with an ellipsis within
        // whatever width the layout params give.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        // getDimension returns float pixels and the cast truncates, so 13.125 becomes 13. Vertical
        // padding is zero, which leaves the full height from the layout params for the text.
        int paddingHorizontal = (int) context.getResources().getDimension(R.dimen.child_normal_dp5);
        textView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        return textView;
    }

    /**
     * 构建标签
     */
    public static AbstractCard createMarkView(Context context, int markType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18307")) {
            return (AbstractCard) change.ipc$dispatch("18307", new Object[]{context, markType});
        }
        // Every branch assigns markView, so the result is never null. Codes not listed, such as 3,
        // 5, 12 to 14 or negatives, get a TitleMarkView. markType is passed on because one class
        // serves several codes, such as 0 to 2 or the three rank codes.
        AbstractCard markView = null;
        switch (markType) {
            case 0:
            case 1:
            case 2:
                markView = new RightTopMarkView(context, markType);
                break;
            // 排行榜前三名
            case 50331649:
            case 50331650:
            case 50331651:
                markView = new RankTopMarkView(context, markType);
                break;
            case 4:
                markView = new RightBottomMarkView(context, markType);
                break;
            case 6:
                markView = new DeleteMarkView(context, markType);
                break;
            case 7:
                markView = new AddMarkView(context, markType);
                break;
            case 8:
                markView = new InsideTitleMarkView(context, markType);
                break;
            case 9:
                markView = new HistoryMarkView(context, markType);
                break;
            case 10:
                markView = new RightTopMarkView2(context, markType);
                break;
            case 11:
                markView = new RankMarkView(context, markType);
                break;
            case 15:
                markView = new IconMarkView(context, markType);
                break;
            default:
                markView = new TitleMarkView(context, markType);
                break;
        }
        return markView;
    }

    /**
     * Builds a badge background from a color string. A null or empty string gives null. The
     * literal PINK gives a two-stop gradient, and anything else is parsed as a solid color.
     */
    public static Drawable createRunningTagDrawable(String backgroundColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18310")) {
            return (Drawable) change.ipc$dispatch("18310", new Object[]{backgroundColor});
        }
        if (TextUtils.isEmpty(backgroundColor)) {
            return null;
        }
        GradientDrawable drawable;
        // The match is case-sensitive, so pink in lower case goes to Color.parseColor instead of
        // this gradient.
        if ("PINK".equals(backgroundColor)) {
            int[] intArray = {Color.parseColor("#FFFFBFB2"), Color.parseColor("#FFFFCBA6")};
            // BL_TR runs the gradient from the bottom-left corner, with the first color, to the
            // top-right, with the second.
            drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, intArray);
        } else {
            int color;
            try {
                color = Color.parseColor(backgroundColor);
                drawable = new GradientDrawable();
                drawable.setColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Applied to both the gradient and the solid drawable, so every non-null result shares the
        // same shape and corners.
        drawable.setShape(GradientDrawable.RECTANGLE);
        int radius = ScreenUtils.dip2px(8.0F);
        // Radii are x and y pairs in the order top-left, top-right, bottom-right, bottom-left. So
        // only the two bottom corners are rounded, by 8dp converted to whole pixels.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        return drawable;
    }
}
