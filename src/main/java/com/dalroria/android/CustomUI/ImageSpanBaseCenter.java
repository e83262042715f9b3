/*
 * Draws an inline image span centered vertically in its line box instead of sitting on the
 * baseline, and adjusts the line's font metrics around the drawable's height.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ImageSpanBaseCenter extends ImageSpan {

    public ImageSpanBaseCenter(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        // The drawable is centered in the line's top-to-bottom range. For example, top 0, bottom
        // 60 and a drawable bottom of 40 give a deltaY of 10.
        int deltaY = (bottom - top - drawable.getBounds().bottom) / 2;
        deltaY += top;

        canvas.translate(x, deltaY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // The ascent goes one quarter of the font height above the drawable's half-height. For
            // example, fontHeight 40 and drHeight 40 give an ascent of -30 and a descent of 10.
            int centerY = fontHeight / 4;
            int drCenterY = drHeight / 2;

            fm.ascent = -(drCenterY + centerY);
            fm.top = fm.ascent;
            fm.bottom = drCenterY - centerY;
            fm.descent = fm.bottom;
        }
        // The span's advance width is the drawable's right bound.
        return rect.right;
    }

}
