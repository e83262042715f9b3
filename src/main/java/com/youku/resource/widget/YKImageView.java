/*
 * Adds one optional caption to the URL image view. setBottomRightText stores the text and
 * invalidates, and hideAll clears it. onDraw then paints the caption after the image, so it lies
 * on top of it.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The app's URL image view: loads images by URL and can show a short text at its bottom-right
 * corner; hideAll removes that text.
 */
public class YKImageView extends TUrlImageView {
    private String mBottomRightText;
    private Paint mTextPaint;

    public YKImageView(Context context) {
        super(context);
    }

    public YKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YKImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBottomRightText(String text) {
        mBottomRightText = text;
        invalidate();
    }

    public void hideAll() {
        mBottomRightText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null or empty text draws nothing, so hideAll and an empty string both leave only the
        // image.
        if (TextUtils.isEmpty(mBottomRightText)) {
            return;
        }
        // The paint is made on the first draw that has text, then reused by every later draw.
        if (mTextPaint == null) {
            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            // The size is 12 scaled pixels, so it follows the user's font-size setting; for
            // example, a scaledDensity of 3 gives 36 px.
            mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            mTextPaint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        }
        float margin = 4 * getResources().getDisplayMetrics().density;
        // Right alignment puts the text's right end at the width minus the margin. The baseline is
        // raised by the descent, so descenders stop a margin above the bottom. With a density of 2
        // the margin is 8 px.
        canvas.drawText(mBottomRightText, getWidth() - margin, getHeight() - margin - mTextPaint.descent(), mTextPaint);
    }
}
