/*
 * Draws a compact rounded rank badge: the rank number, an optional up or down trend arrow and an
 * optional description, laid out left to right in one fixed-height row. setRank, setTrend and
 * setDesc store values and request layout. onMeasure measures the strings and caches their widths,
 * and onDraw then uses those widths to place each part. Sizes and arrow drawables are static,
 * loaded once and shared by every instance. The CSS hooks recolor the background, text and arrows,
 * and resetCss restores white text and the rank-based background.
 */
package com.alibaba.vase.v2.petals.rankinteraction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.youku.css.dto.Css;
import com.youku.css.value.ColorParser;
import com.youku.css.setter.ICssSetter2;
import com.youku.resource.utils.DimensionUtils;
import com.youku.resource.utils.TypefaceCache;
import com.dalroria.android.R;

public class RankLabelView extends View implements ICssSetter2 {

    /**
     * Shared by all instances; initView fills these only while mMinWidth is still 0, so the first
     * view's context sets them for the process.
     */
    private static int mHeight;
    private static int mMinWidth;
    private static int mPaddingH;
    private static int mTrendIconHeight;
    private static int mTrendIconWidth;
    private static int mTrendIconMarginTop;
    private static Drawable mTrendUpDrawable;
    private static Drawable mTrendDownDrawable;


    private GradientDrawable mBackground;

    private int mBackgroundColor;
    private String mRankText;
    private String mText;
    /**
     * The sign picks the arrow: positive draws the up icon, negative the down icon, and zero draws
     * none and adds no width.
     */
    private int mTrendType;

    private TextPaint mRankPaint;
    private TextPaint mTextPaint;
    /**
     * Both widths are filled by onMeasure and reset to 0 by the setters, so onDraw relies on a
     * measure pass having run after each change.
     */
    private int mRankTextWidth;
    private int mTextWidth;
    private int mRankNo;

    public RankLabelView(Context context) {
        this(context, null);
    }

    public RankLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // mMinWidth acts as the loaded flag for every static field set below.
        if (mMinWidth == 0) {
            mMinWidth = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_17);
            mHeight = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_17);
            mPaddingH = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.dim_4);
            mTrendIconWidth = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_5);
            mTrendIconHeight = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_6);
            mTrendIconMarginTop = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.dim_3);

            mTrendUpDrawable = getResources().getDrawable(R.drawable.yk_icon_rank_up);
            mTrendDownDrawable = getResources().getDrawable(R.drawable.yk_icon_rank_down);
            // Bounds start at the origin; onDraw translates the canvas to place the arrow.
            mTrendUpDrawable.setBounds(0, 0, mTrendIconWidth, mTrendIconHeight);
            mTrendDownDrawable.setBounds(0, 0, mTrendIconWidth, mTrendIconHeight);
        }

        mRankPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mRankPaint.setTextSize(DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen
                .font_size_middle1));
        mRankPaint.setColor(0xFFFFFFFF);
        mRankPaint.setTypeface(TypefaceCache.getDefaultTypeface());

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen
                .font_size_small1));
        mTextPaint.setColor(0xffffffff);

        mBackground = new GradientDrawable();
        mBackground.setCornerRadius(DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen
                .resource_size_4));
        // Each view gets its own rounded drawable, so its color is set per badge.
        setBackground(mBackground);
    }

    public void setRank(int rank) {
        mRankNo = rank;
        mRankText = String.valueOf(mRankNo);
        // Ranks 1 to 3 get distinct colors; every other value, including 0 and negatives, falls
        // back to grey.
        switch (rank) {
            case 1:
                mBackgroundColor = 0xfffc4273;
                break;
            case 2:
                mBackgroundColor = 0xffff8155;
                break;
            case 3:
                mBackgroundColor = 0xfffcb80a;
                break;
            default:
                mBackgroundColor = 0xff999999;
                break;
        }
        // The stale width is cleared, and onMeasure recomputes it from the new text.
        mRankTextWidth = 0;
        mBackground.setColor(mBackgroundColor);
        setBackground(mBackground);
        requestLayout();
    }

    public void setTrend(int trendNo) {
        mTrendType = trendNo;
        requestLayout();
    }

    public void setDesc(String desc) {
        mText = desc;
        mTextWidth = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a rank the badge takes no space, even if a description or trend is set.
        if (TextUtils.isEmpty(mRankText)) {
            setMeasuredDimension(0, 0);
            return;
        }

        mRankTextWidth = (int) mRankPaint.measureText(mRankText);
        int totalWidth = mRankTextWidth;
        if (!TextUtils.isEmpty(mText)) {
            mTextWidth = (int) mTextPaint.measureText(mText);
            // mPaddingH separates the rank (and arrow) from the description. Example: a 10 px
            // rank, 40 px text and 8 px padding give 58; a 10 px arrow makes 68, and 16 px of
            // outer padding makes 84, which is then raised to mMinWidth if smaller.
            totalWidth = mRankTextWidth + mTextWidth + mPaddingH;
        }
        if (mTrendType != 0) {
            totalWidth += mTrendIconWidth;
        }
        totalWidth += mPaddingH * 2;
        // A single short rank like "1" is widened to the minimum, which onDraw detects in order to
        // center it.
        totalWidth = Math.max(mMinWidth, totalWidth);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(mRankText)){
            return;
        }
        int rankTextX;
        // Exact equality with mMinWidth means the content was padded up, so the rank is centered;
        // otherwise it starts after the left padding.
        if (getMeasuredWidth() == mMinWidth) {
            rankTextX = (getMeasuredWidth() - mRankTextWidth) / 2;
        } else {
            rankTextX = mPaddingH;
        }

        Paint.FontMetricsInt fmRank = mRankPaint.getFontMetricsInt();
        // Centers the text box vertically: with height 48, top -30 and bottom 8, (48 - 8 - 30) / 2
        // + 30 gives baseline 35.
        int rankTextBaseline = (getMeasuredHeight() - fmRank.bottom + fmRank.top) / 2 - fmRank.top;
        canvas.drawText(mRankText, rankTextX, rankTextBaseline, mRankPaint);

        int iconX = rankTextX + mRankTextWidth;
        int trendType = mTrendType;
        if (trendType != 0) {
            // The arrow is placed by a fixed top margin, not centered like the text.
            int top = mTrendIconMarginTop;
            Drawable drawable = trendType > 0 ? mTrendUpDrawable : mTrendDownDrawable;
            // save/restore keeps the translation from shifting the description drawn afterwards.
            canvas.save();
            canvas.translate(iconX, top);
            drawable.draw(canvas);
            canvas.restore();
            iconX += mTrendIconWidth;
        }

        // mTextWidth stays 0 until onMeasure runs after setDesc, so the description is skipped
        // until then.
        if (!TextUtils.isEmpty(mText) && mTextWidth > 0) {
            Paint.FontMetricsInt fmText = mTextPaint.getFontMetricsInt();
            int textBaseline = (getMeasuredHeight() - fmText.bottom + fmText.top) / 2 - fmText.top;

            // This is the same gap used in onMeasure, so the drawn layout matches the measured
            // width.
            int descX = iconX + mPaddingH;
            canvas.drawText(mText, descX, textBaseline, mTextPaint);
        }
    }

    @Override
    public void resetCss(String css) {
        mTextPaint.setColor(0xffffffff);
        mRankPaint.setColor(0xffffffff);
        if (mTrendDownDrawable != null){
            mTrendDownDrawable.clearColorFilter();
        }
        if (mTrendUpDrawable != null){
            mTrendUpDrawable.clearColorFilter();
        }
        if (!TextUtils.isEmpty(mRankText)) {
            setRank(mRankNo);
        }
        invalidate();
    }

    @Override
    public void setCss(String css, Css dto) {
        // A null dto or an empty key is ignored.
        if (!TextUtils.isEmpty(css) && dto != null) {
            switch (css) {
                case "sceneReasonBgColor":
                case "sceneTitleColor":
                    // The background takes dto.backgroundColor for sceneReasonBgColor but
                    // dto.color for sceneTitleColor.
                    String colorStr = "sceneReasonBgColor".equals(css) ? dto.backgroundColor : dto.color;
                    int color = ColorParser.parseColor(colorStr);
                    // A parsed value of 0 is treated as no color and leaves the background
                    // unchanged.
                    if (color != 0) {
                        mBackground.setColor(color);
                        invalidate();
                    }
                    break;
                case "sceneReasonTextColor":
                case "sceneThemeColor":
                    color = ColorParser.parseColor(dto.color);
                    updateTextColor(color);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies one color to both paints and tints the arrow icons with SRC_IN so their shapes take
     * the new color; 0 is ignored.
     */
    protected void updateTextColor(int color) {
        if (color != 0) {
            mTextPaint.setColor(color);
            mRankPaint.setColor(color);
            if (mTrendUpDrawable != null){
                mTrendUpDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            if (mTrendDownDrawable != null){
                mTrendDownDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            invalidate();
        }
    }
}
