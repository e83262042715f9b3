/*
 * A popup that appears horizontally centred and rises from layout.xF toward layout.yG. It fades
 * out over 1200 divided by speed, and destroys itself when that time runs out. The rise per tick
 * is recomputed from the last frame time on every tick, and the alpha tracks the remaining fade
 * time.
 */
package com.yc.module.interactive.game.sprite.barrier;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.config.ScreenMetrics;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.sprite.GameSprite;

public class ScorePopup extends GameSprite {
    @Override
    public void init() {
        GameConfig.LayoutConfig layout = GameConfig.getLayout();
        x = ScreenMetrics.centeredX(layout.heightE);
        y = layout.xF;
        width = layout.heightE;
        height = layout.heightF;
        fadeDuration = 1200.0f / speed;
        fadeTime = fadeDuration;
        travelDistance = layout.xF - layout.yG;
        computeStep();
        if (mBitmapPaint == null) {
            mBitmapPaint = new Paint();
        }
    }

    public void setBitmapPaint(Paint paint) {
        mBitmapPaint = paint;
    }

    private void computeStep() {
        // Splits the total travel across the frames in the 1200-unit span, scaled by speed; 1200L
        // / lastUpdate is integer division. Example: travel 300, lastUpdate 16, speed 1 gives 75
        // frames and a step of 4.
        stepDistance = (int) (travelDistance / (1200L / GameManager.lastUpdate * speed));
    }

    @Override
    protected void onForeground(GameCanvas canvas) {
        super.onForeground(canvas);
        fadeTime -= GameManager.lastUpdate;
        GameConfig.LayoutConfig layout = GameConfig.getLayout();
        // Rises while below yG on screen; once at or above it, the popup is held exactly at yG.
        if (y > layout.yG) {
            computeStep();
            y -= stepDistance;
        } else {
            y = layout.yG;
        }
        if (fadeTime <= 0) {
            destroy();
        }
    }

    @Override
    protected void onDraw(GameCanvas canvas) {
        Bitmap bmp = GameManager.getResLoader().getSingleBitmap("res_fuel_bag_score_value");
        // Alpha runs from 255 at spawn to 0 at expiry; fadeTime 600 of 1200 at speed 1 gives 127.
        int alpha = (int) (fadeTime * 255.0f / fadeDuration);

        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        // Nothing is drawn if setBitmapPaint was given null after init.
        if (mBitmapPaint != null) {
            mBitmapPaint.setAlpha(alpha);
            canvas.drawBitmap(bmp, x, y, mBitmapPaint);
        }

    }

    private Paint mBitmapPaint;
    private float fadeDuration;
    private float fadeTime;
    private int stepDistance;
    private int travelDistance;

}
