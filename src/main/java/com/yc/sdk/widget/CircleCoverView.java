package com.yc.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Laid over a view (the player) to round its corners: it paints the cover colour outside a
 * rounded rectangle of its own size and leaves the inside clear.
 */
public class CircleCoverView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float[] radii = new float[8];

    public CircleCoverView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCoverColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setRadians(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(rect, Path.Direction.CW);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
