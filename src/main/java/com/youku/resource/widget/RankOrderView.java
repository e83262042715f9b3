/*
 * Shows a rank number on a slanted parallelogram background, coloured by rank: ranks 1, 2 and 3
 * each get their own text and fill colour, and every other value shares a fourth pair. Each colour
 * can be overridden through the public fields. setRankOrder sets the text and text colour, and the
 * inner drawable reads the same rank each time it paints, so text and fill stay matched. onMeasure
 * fixes the width from the digit count, and the drawable paints within the measured size.
 * setHasArrow adds a small upward arrow in the text colour near the right edge.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.resource.utils.DimensionUtils;
import com.dalroria.android.R;

public class RankOrderView extends YKIconFontTextView {
    /**
     * Slant of the parallelogram's sides in dp, converted through dp2px when drawing.
     */
    private final static int GAP = 6;
    /**
     * Static, so every instance shares these widths and each init overwrites them with the current
     * context's values.
     */
    private static int dp20;
    private static int dp28;
    private static int dp36;

    private int mRankOrder;
    /**
     * A value of 0 means unset and selects the built-in default, so fully transparent black (0)
     * can never be chosen as a custom colour; the same holds for the other seven colour fields.
     */
    public int firstTextColor = 0;
    public int secondTextColor = 0;
    public int thridTextColor = 0;
    public int fourthTextColor = 0;
    public int firstBgColor = 0;
    public int secondBgColor = 0;
    public int thridBgColor = 0;
    public int fourthBgColor = 0;
    private boolean mHasArrow = false;

    public RankOrderView(@NonNull Context context) {
        super(context);
        init();
    }

    public RankOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Top padding equals the baseline-to-bottom height that the background uses as its top and
        // bottom inset. The extra right padding leaves room for the slanted edge and the optional
        // arrow.
        setPadding(dp2px(3), getLastBaselineToBottomHeight(), dp2px(8), 0);
        setTypeface(Typeface.createFromAsset(getContext().getResources().getAssets(), "Akrobat-Bold.ttf"));
        setBackgroundDrawable(new RankOrderBgDrawable());
        // Read after the background drawable is set; the drawable uses them only indirectly,
        // through the measured width.
        dp20 = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_20);
        dp28 = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_28);
        dp36 = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_36);
    }

    public void setRankOrder(int rankOrder) {
        mRankOrder = rankOrder;
        // Only the text colour is applied here; the fill colour is looked up again on every draw.
        setText(String.valueOf(mRankOrder));
        int textColor = getTextColor();
        setTextColor(textColor);
    }

    public void setHasArrow(boolean hasArrow) {
        mHasArrow = hasArrow;
    }

    private int getTextColor() {
        // Any rank other than 1 to 3, including 0 and negatives, falls through to the fourth
        // colour.
        switch (mRankOrder) {
            case 1:
                return firstTextColor != 0 ? firstTextColor : Color.parseColor("#FF4A50");
            case 2:
                return secondTextColor != 0 ? secondTextColor : Color.parseColor("#FF742E");
            case 3:
                return thridTextColor != 0 ? thridTextColor : Color.parseColor("#FF9600");
            default:
                return fourthTextColor != 0 ? fourthTextColor : Color.parseColor("#777777");
        }
    }

    private int getBgColor() {
        switch (mRankOrder) {
            case 1:
                return firstBgColor != 0 ? firstBgColor : Color.parseColor("#33FF4A50");
            case 2:
                return secondBgColor != 0 ? secondBgColor : Color.parseColor("#33FF742E");
            case 3:
                return thridBgColor != 0 ? thridBgColor : Color.parseColor("#38FF9600");
            default:
                return fourthBgColor != 0 ? fourthBgColor : Color.parseColor("#33999999");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width grows with digit count: "7" gets dp20, "12" gets dp28, and three or more digits,
        // or empty text, get dp36. The width is set before super.onMeasure so the fixed width
        // takes part in this measure pass.
        if (getText().length() == 1) {
            setWidth(dp20);
        } else if (getText().length() == 2) {
            setWidth(dp28);
        } else {
            setWidth(dp36);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp2px(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Truncates toward zero: at density 2.75, 3dp gives 8.25, which becomes 8px.
        return (int) (dp * scale);
    }

    private class RankOrderBgDrawable extends Drawable {
        private final Paint mPaint = new Paint();

        public RankOrderBgDrawable() {
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Uses the view's measured size rather than the drawable's bounds.
            int totalWidth = RankOrderView.this.getMeasuredWidth();
            int totalHeight = RankOrderView.this.getMeasuredHeight();
            Path path = new Path();
            // The top edge runs from GAP dp in to the right edge; the bottom edge runs from GAP dp
            // short of the right edge back to x=0. Both edges are inset by the baseline-to-bottom
            // height, which gives the shape its slanted sides.
            path.moveTo(dp2px(GAP), getLastBaselineToBottomHeight());
            path.lineTo(totalWidth, getLastBaselineToBottomHeight());
            path.lineTo(totalWidth- dp2px(GAP), totalHeight- getLastBaselineToBottomHeight());
            path.lineTo(0, totalHeight- getLastBaselineToBottomHeight());
            path.close();
            mPaint.setColor(getBgColor());
            canvas.drawPath(path, mPaint);

            if (mHasArrow) {
                // With an inset of 10px: arrowHeight is 5, and the tip sits 1.5px below the inset.
                // The head is 5 wide and 5 tall, and the stem is 2 wide and a further 5 tall, so
                // the whole arrow spans 10px.
                float arrowHeight = getLastBaselineToBottomHeight() *0.5f;
                float xPoint = totalWidth - dp2px(4) - arrowHeight /2;
                float yPoint = getLastBaselineToBottomHeight() + arrowHeight*0.3f;
                Path arrowPath = new Path();
                arrowPath.moveTo(xPoint, yPoint);
                arrowPath.lineTo(xPoint + arrowHeight* 0.5f, yPoint + arrowHeight);
                arrowPath.lineTo(xPoint + arrowHeight* 0.2f, yPoint + arrowHeight);
                arrowPath.lineTo(xPoint + arrowHeight* 0.2f, yPoint + arrowHeight *2);
                arrowPath.lineTo(xPoint - arrowHeight* 0.2f, yPoint + arrowHeight *2);
                arrowPath.lineTo(xPoint - arrowHeight* 0.2f, yPoint + arrowHeight);
                arrowPath.lineTo(xPoint - arrowHeight* 0.5f, yPoint + arrowHeight);
                arrowPath.close();
                mPaint.setColor(getTextColor());
                canvas.drawPath(arrowPath, mPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Translucent because the default fills carry alpha and the area outside the path is
            // left unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
