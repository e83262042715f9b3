/*
 * Draws one background bitmap twice, side by side, at y equal to the layout's body height. On each
 * foreground tick it shifts both copies left by the scroller's tick step so they tile endlessly.
 * The bitmap is loaded in init and loaded again in onDraw if it is still null. The scroller must
 * be set before foreground ticks run, because updateScroll reads it unguarded.
 */
package com.yc.module.interactive.game.sprite.background;

import android.graphics.Bitmap;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game.sprite.TimedProducerSprite;

public class BackgroundSprite extends GameSprite {
    private Bitmap background;
    private Bitmap backgroundCopy;
    //call to compute sprites' offset
    private TimedProducerSprite scroller;

    private float firstOffset;
    private float secondOffset;

    /**
     * Gap between the two copies: layout width minus one, computed on the first scroll while still
     * zero.
     */
    private long wrapWidth;

    public void setScroller(TimedProducerSprite scroller) {
        this.scroller = scroller;
    }


    @Override
    protected void onDraw(GameCanvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (background == null) {
            loadBitmaps();
        }
        canvas.drawBitmap(background, firstOffset, y);
        canvas.drawBitmap(backgroundCopy, secondOffset, y);
        canvas.drawTestRect();
        canvas.restore();
    }

    private void loadBitmaps() {
        background = GameManager.getResLoader().getSingleBitmap("Background");
        backgroundCopy = background;
    }

    @Override
    public void init() {
        loadBitmaps();
        y = GameConfig.getLayout().bodyHeight;
    }

    @Override
    protected void onForeground(GameCanvas canvas) {
        super.onForeground(canvas);
        //scroll only
        updateScroll();
    }

    // moves both copies left and wraps the one that left the screen behind the other
    private void updateScroll() {
        if (wrapWidth <= 0) {
            wrapWidth = GameConfig.getLayout().layoutWidth - 1;
        }
        // Only the leading copy (smaller offset) moves; the other is re-pinned one wrapWidth to
        // its right, so the pair never drift apart. Example with layout width 1080, so wrapWidth
        // 1079, and both offsets 0: the else branch runs, second becomes -10 for a step of 10, and
        // first becomes 1069.
        if (firstOffset < secondOffset) {
            firstOffset -= scroller.getTickStep();
            secondOffset = firstOffset + wrapWidth;
        } else {
            secondOffset -= scroller.getTickStep();
            firstOffset = secondOffset + wrapWidth;
        }

        // Once the leader has scrolled to -wrapWidth or further, it jumps behind the other copy,
        // which leads from the next tick.
        if (firstOffset <= -wrapWidth) {
            firstOffset = secondOffset + wrapWidth;
        } else if (secondOffset <= -wrapWidth) {
            secondOffset = firstOffset + wrapWidth;
        }
    }
}
