/*
 * Draws a string in at most two lines, the first shifted right by mLeftSpacing and the second
 * starting at x = 0, cutting the second line and appending "..." when the text does not fit.
 * onMeasure splits the text with TextPaint.breakText and stores how many characters go on each
 * line. onDraw reads only those counts, so what it draws depends on an earlier measure pass. Each
 * setter that can move a line break clears the counts and requests layout, which makes onMeasure
 * split again even at an unchanged width.
 */
package com.alibaba.vase.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.youku.resource.utils.DimensionUtils;
import com.youku.resource.utils.ResourceConfigManager;
import com.dalroria.android.R;

public class LeftSpaceTextView extends View {
    /**
     * Width used for the last split; a different width on the next measure triggers a new split.
     */
    private int mWidth;
    private TextPaint mTextPaint;

    private String mText;
    /**
     * Characters on the first line; 0 means not yet split, or empty text, and is what the
     * break-affecting setters reset to.
     */
    private int mFirstLineCount;
    private int mSecondLineCount;

    private int mLeftSpacing;
    private int mLineHeight;
    private boolean mSingleLine;

    /**
     * Out-parameter for breakText, receiving the pixel width of the second line's characters.
     */
    private float[] mMeasuredWidth = new float[1];

    private Paint.FontMetrics mFontMetrics;

    public LeftSpaceTextView(Context context) {
        this(context, null);
    }

    public LeftSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(((Integer) ResourceConfigManager.getInstance().getColorMap().get("ykn_primaryInfo")).intValue());
        mTextPaint.setTextSize(DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.font_size_middle2));

        /* 高度 */
        mFontMetrics = mTextPaint.getFontMetrics();
        mLineHeight = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_20);
    }

    public void setLineHeight(int height) {
        // Only the height depends on this, so the break counts are kept.
        mLineHeight = height;
        requestLayout();
    }

    public void setTextColor(int color) {
        // Colour does not affect breaking, so the counts are kept.
        mTextPaint.setColor(color);
        requestLayout();
    }

    public void setTextSize(int size) {
        mTextPaint.setTextSize(size);
        mFirstLineCount = mSecondLineCount = 0;
        requestLayout();
    }

    public void setTypefaceBold() {
        mTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mFirstLineCount = mSecondLineCount = 0;
        requestLayout();
    }

    public void setLeftSpacing(int leftSpacing) {
        mLeftSpacing = leftSpacing;
        mFirstLineCount = mSecondLineCount = 0;
        requestLayout();
    }

    public void setSingleLine(boolean use) {
        mSingleLine = use;
        mFirstLineCount = mSecondLineCount = 0;
        requestLayout();
    }

    public int getLines() {
        // Reports lines from the last split: 0 before any measure or for empty text.
        return mSecondLineCount > 0 ? 2 : (mFirstLineCount > 0 ? 1 : 0);
    }

    public void setText(String text) {
        mText = text;
        mFirstLineCount = mSecondLineCount = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String text = mText;
        if (TextUtils.isEmpty(text)) {
            setMeasuredDimension(0, 0);
            return;
        }

        TextPaint textPaint = mTextPaint;
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Re-split only when the width changed or a setter cleared the counts.
        if (mWidth != width || mFirstLineCount == 0) {
            int length = text.length();

            mSecondLineCount = 0;
            // The first line gets the width minus the left indent; the second line gets the full
            // width.
            mFirstLineCount = textPaint.breakText(text, 0, length, true, width - mLeftSpacing, null);
            if (!mSingleLine && mFirstLineCount < length) {
                mSecondLineCount = textPaint.breakText(text, mFirstLineCount, length, true, width, mMeasuredWidth);
            }

            // Text still remains after two lines, so the second line must leave room for the
            // ellipsis.
            if (mSecondLineCount > 0 && mFirstLineCount + mSecondLineCount < length) {
                /* 计算第二行可以显示的内容 */
                float ellipsisWidth = textPaint.measureText("...");
                float width2 = width - mMeasuredWidth[0];
                // Drops trailing characters of line two, adding each one's width back to the free
                // space, until the ellipsis fits; with width 300, line two 295 wide and an
                // ellipsis of 12, free space is 5, and dropping an 8px character gives 13, which
                // ends the loop.
                while (mSecondLineCount > 0 && width2 < ellipsisWidth) {
                    mSecondLineCount--;
                    int lineStartIndex = mFirstLineCount + mSecondLineCount;
                    width2 += textPaint.measureText(text, lineStartIndex, lineStartIndex + 1);
                }
            }
        }

        int lines = (mSingleLine || mSecondLineCount <= 0) ? 1 : 2;
        mWidth = width;
        setMeasuredDimension(widthMeasureSpec, lines * mLineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mText;
        if (mFirstLineCount <= 0) {
            return;
        }

        // Centres the font's top-to-bottom box in one line height; with height 20, top -12 and
        // bottom 4 the box is 16 tall, leaving 2 below it, so the baseline is 20 - 2 - 4 = 14.
        float nextBase = mLineHeight - (mLineHeight - mFontMetrics.bottom + mFontMetrics.top) / 2 - mFontMetrics.bottom;

        canvas.drawText(text, 0, mFirstLineCount, mLeftSpacing, nextBase, mTextPaint);

        if (mSecondLineCount > 0) {
            String line2;

            // The counts cover less than the whole text only when the two-line limit cut it, so
            // the ellipsis is appended.
            if (mFirstLineCount + mSecondLineCount < text.length()) {
                line2 = text.substring(mFirstLineCount, mFirstLineCount+mSecondLineCount) + "...";
            } else {
                line2 = text.substring(mFirstLineCount);
            }

            nextBase += mLineHeight;
            canvas.drawText(line2, 0, line2.length(), 0, nextBase, mTextPaint);
        }
    }
}
