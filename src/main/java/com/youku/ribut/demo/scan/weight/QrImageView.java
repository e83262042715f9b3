/*
 * Draws a see-through rectangular window. onDraw clears the view's whole area and then strokes a
 * thin white outline around it. init loads three pixel sizes from dimension resources and builds
 * one Paint and two transfer modes, which every draw reuses. drawFourLines can instead draw white
 * corner brackets from the same sizes.
 */
package com.youku.ribut.demo.scan.weight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dalroria.android.R;

public class QrImageView extends View {
    private Paint paint;
    private float lineStrokeWidth;
    private float lineWidth;
    private float lineLenght;
    private Xfermode xfermodeDefault;
    private Xfermode xfermodeSrcOut;

    public QrImageView(Context context) {
        super(context);
        init(context);
    }

    public QrImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QrImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Dimension resources are converted to whole pixels once here. The shared Paint is then
     * reconfigured on every draw.
     */
    private void init(Context context) {
        Resources resources = context.getResources();
        lineLenght = resources.getDimensionPixelOffset(R.dimen.ribut_sys_scan_dp_24);
        lineWidth = resources.getDimensionPixelOffset(R.dimen.ribut_sys_scan_dp_3);
        lineStrokeWidth = resources.getDimensionPixelOffset(R.dimen.ribut_sys_scan_dp_1);
        paint = new Paint();
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        xfermodeDefault = new Xfermode();
        xfermodeSrcOut = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // From API 30 the view gets its own software layer, so the CLEAR pass acts on that
        // offscreen layer and not directly on the parent's canvas.
        if (Build.VERSION.SDK_INT >= 30){
            setLayerType(LAYER_TYPE_SOFTWARE,null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRect(canvas);
    }

    /**
     * Makes two passes over the same bounds. A fill in CLEAR mode first sets every covered pixel
     * transparent, then a white stroke of lineStrokeWidth outlines the edge. Nothing is drawn
     * while the width is 0, as before the first layout.
     */
    private void drawRect(Canvas canvas){
        int width = getWidth();
        if (width > 0){
            paint.setColor(Color.TRANSPARENT);
            paint.setAlpha(255);
            paint.setStrokeWidth(lineStrokeWidth);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(xfermodeSrcOut);
            canvas.drawRect(0, 0, width, getHeight(), paint);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            // Switching away from CLEAR is required, or the outline pass would erase pixels
            // instead of painting white.
            paint.setXfermode(xfermodeDefault);
            canvas.drawRect(0, 0, width, getHeight(), paint);
        }
    }

    /**
     * At each corner a horizontal and a vertical segment meet, each lineLenght pixels long and
     * lineWidth thick. For example, the top-left corner runs from (0,0) to (lineLenght,0) and from
     * (0,0) to (0,lineLenght).
     */
    private void drawFourLines(Canvas canvas) {
        int w = getWidth();
        if (w <= 0) {
            return;
        }
        int h = getHeight();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(0, 0, lineLenght, 0, paint);
        canvas.drawLine(w - lineLenght, 0, w, 0, paint);
        canvas.drawLine(0, h, lineLenght, h, paint);
        canvas.drawLine(w - lineLenght, h, w, h, paint);
        canvas.drawLine(0, 0, 0, lineLenght, paint);
        canvas.drawLine(0, h - lineLenght, 0, h, paint);
        canvas.drawLine(w, 0, w, lineLenght, paint);
        canvas.drawLine(w, h - lineLenght, w, h, paint);
    }
}
