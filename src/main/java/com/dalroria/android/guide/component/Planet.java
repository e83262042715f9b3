/*
 * Floating image drawn at a fixed x that bobs up and down by up to 20 pixels, advancing its phase
 * by one step on every draw.
 */
package com.dalroria.android.guide.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Planet {

    private Bitmap bitmap;

    private Rect srcRect = new Rect();
    private Rect mDstRect = new Rect();

    private int mSize;
    private float angle = 0;

    private float x, y;

    public Planet(Bitmap bitmap, int size, int left, int top, float startedAngle) {
        this.bitmap = bitmap;
        this.srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.mSize = size;
        x = left;
        y = top;
        this.angle += startedAngle;
    }

    public void draw(Canvas canvas) {

        // Equals cos(angle)*20, so a start angle of π begins at -20, the highest point; the int
        // casts below truncate the offset.
        float dy = (float) Math.sin(angle + Math.PI / 2) * 20;

        mDstRect.set((int) x, (int) (y + dy), (int) x + mSize, (int) (y + dy) + mSize);

        canvas.drawBitmap(this.bitmap, this.srcRect, mDstRect, null);

        angle += 0.05f;
        // 2π / 0.05 is about 125.7, so one full bob takes 126 draws before the phase wraps to 0.
        if (angle >= 2 * Math.PI) {
            angle = 0;
        }
    }

}
