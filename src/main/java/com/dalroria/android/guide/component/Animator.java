/*
 * Plays a list of bitmaps as a frame animation, drawing one frame per draw call into the given
 * rectangle and reporting start and end to an optional listener. It advances two frames per call,
 * so only even indices are shown, matching the even positions FrameAnimResLoader fills in forward
 * order. isAlive turns false once the index passes the end.
 */
package com.dalroria.android.guide.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Animator {
    private int status;
    private List<Bitmap> bitmaps;
    private int frameIndex;
    private Rect srcRect = new Rect();
    private Rect mDstRect = new Rect();
    private AnimationListener listener;

    public boolean isAlive = true;

    public Animator(int status, List<Bitmap> bitmaps) {
        this.status = status;
        this.bitmaps = bitmaps;
        frameIndex = 0;
    }

    public int getStatus() {
        return status;
    }

    public void setListener(AnimationListener listener) {
        if (this.listener != listener)
            this.listener = listener;

    }

    public void draw(Canvas canvas, float x, float y, float width, float height) {
        // onStart fires only on the first call, since frameIndex never returns to 0.
        if (frameIndex == 0 && listener != null) {
            listener.onStart(this);
        }

        if (bitmaps == null) {
            bitmaps = new ArrayList<>(1);
        }

        if (frameIndex >= 0 && frameIndex < bitmaps.size()) {
            Bitmap bitmap = bitmaps.get(frameIndex);
            if (bitmap != null && !bitmap.isRecycled()) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                srcRect.set(0, 0, bitmapWidth, bitmapHeight);
                mDstRect.set((int) x, (int) y, (int) x + (int) width, (int) y + (int) height);
                canvas.drawBitmap(bitmap, srcRect, mDstRect, null);
            }
        }

        // With five frames, the calls draw indices 0, 2 and 4; after the third call the index is 6
        // and onEnd fires. Later calls fire onEnd again.
        frameIndex += 2;
        if (frameIndex >= bitmaps.size()) {
            if (listener != null) {
                listener.onEnd(this);

            }
            isAlive = false;
        }
    }

    public interface AnimationListener {
        void onStart(Animator animator);
        void onEnd(Animator animator);
    }


}
