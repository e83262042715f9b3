/*
 * A collectible that starts at the right screen edge, scrolls left by the scroller's tick step,
 * and is marked dead once fully past the left edge. Drawing moves through three phases on one
 * paint: a fade-in while appearing, fully opaque, then a fade-out after destroy marks it
 * collected. collidesWith returns false during the fade-in and after collection, and destroy also
 * clears the collision box. fadeTime counts down by GameManager.lastUpdate on each foreground
 * tick, against a fadeDuration of 150 divided by speed.
 */
package com.yc.module.interactive.game.sprite.barrier;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.GameRatio;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.config.ScreenMetrics;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game.sprite.TimedProducerSprite;

public class FuelBag extends GameSprite {
    /* holds steeping size */
    TimedProducerSprite scroller;

    public void setScroller(TimedProducerSprite scroller) {
        this.scroller = scroller;
    }

    @Override
    public void init() {
        GameConfig.LayoutConfig layout = GameConfig.getLayout();
        x = ScreenMetrics.getScreenWidth();
        y = layout.panelWidth;
        width = layout.widthC;
        height = layout.widthD;

        collisionBox = GameConfig.getInstance().getCached("FuelBag");
        // A higher speed gives a shorter fade; at speed 1.5 the duration is 100, and fadeTime
        // starts one frame's elapsed time below that.
        fadeDuration = 150.0f / speed;
        fadeTime = fadeDuration - GameManager.lastUpdate;
        appearing = true;
        if (mBitmapPaint == null) {
            mBitmapPaint = new Paint();
        }
    }

    public void setBitmapPaint(Paint paint) {
        mBitmapPaint = paint;
    }


    @Override
    protected float getTargetSpeed() {
        return GameRatio.scale;
    }

    @Override
    protected void onSpeedChanged() {
        fadeDuration = 150.0f / speed;
        // Caps the remaining fade so a speed-up cannot leave more fade time than the new, shorter
        // duration.
        if (fadeTime > fadeDuration) {
            fadeTime = fadeDuration;
        }
    }

    @Override
    protected void onForeground(GameCanvas canvas) {
        super.onForeground(canvas);
        if (scroller != null) {
            x -= scroller.getTickStep();
        }
        fadeTime -= GameManager.lastUpdate;
        if (x < -width) {
            isAlive = false;
        }

    }

    @Override
    public void destroy() {
        collisionBox = null;
        // Repeated destroy calls do not restart a fade-out already under way.
        if (!collected) {
            collected = true;
            fadeDuration = 150.0f / speed;
            fadeTime = fadeDuration - GameManager.lastUpdate;
        }
    }

    @Override
    public boolean collidesWith(GameSprite c) {
        if (collected) {
            return false;
        } else {
            if (appearing) {
                return false;
            } else {
                return super.collidesWith(c);
            }
        }
    }

    @Override
    public void onDraw(GameCanvas canvas) {
        canvas.drawTestCollideRect(this);
        Bitmap bmp = GameManager.getResLoader().getSingleBitmap("FuelBag");
        if (collected) {
            // Alpha falls linearly from 255 to 0 as fadeTime runs down; fadeTime 50 of 100 gives
            // 127.
            int alpha = (int) (fadeTime * 255.0f / fadeDuration);

            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 255) {
                alpha = 255;
            }
            mBitmapPaint.setAlpha(alpha);
            // When the fade-out ends, the sprite is killed and collected is reset, so this frame
            // draws nothing.
            if (fadeTime <= 0) {
                isAlive = false;
                collected = false;

            } else {
                canvas.drawBitmap(bmp, x, y, mBitmapPaint);
            }
        } else {
            if (appearing) {
                // The mirror of the fade-out: alpha rises from 0 to 255; fadeTime 25 of 100 gives
                // 191.
                int alpha = (int) ((fadeDuration - fadeTime) * 255.0f / fadeDuration);

                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 255) {
                    alpha = 255;
                }
                mBitmapPaint.setAlpha(alpha);
                if (fadeTime <= 0) {
                    // appearing is cleared here in draw rather than in onForeground, so collisions
                    // start only after a frame is drawn with fadeTime at or below zero.
                    appearing = false;
                    canvas.drawBitmap(bmp, x, y);
                } else {
                    canvas.drawBitmap(bmp, x, y, mBitmapPaint);
                }
            } else {
                canvas.drawBitmap(bmp, x, y);
            }
        }

    }

    private Paint mBitmapPaint;
    private float fadeDuration;
    private float fadeTime;
    private boolean collected;
    private boolean appearing;
}
