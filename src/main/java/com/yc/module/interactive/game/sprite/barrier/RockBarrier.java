/*
 * An obstacle that starts at the right screen edge with the layout's barrier position and size. On
 * each foreground tick it moves left by the scroller's tick step, and it is marked dead once it
 * has fully left the screen. Unlike FuelBag, its onForeground does not call the superclass.
 */
package com.yc.module.interactive.game.sprite.barrier;

import android.graphics.Bitmap;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.config.ScreenMetrics;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game.sprite.TimedProducerSprite;

public class RockBarrier extends GameSprite {
    /* holds steeping size */
    TimedProducerSprite scroller;

    public void setScroller(TimedProducerSprite scroller) {
        this.scroller = scroller;
    }

    @Override
    public void init() {
        GameConfig.LayoutConfig layout = GameConfig.getLayout();
        x = ScreenMetrics.getScreenWidth();
        y = layout.buttonYB;
        width = layout.buttonWidthB;
        height = layout.buttonHeightB;
        collisionBox = GameConfig.getInstance().getCached("Barrier");
    }

    @Override
    protected void onForeground(GameCanvas canvas) {
        if (scroller != null) {
            x -= scroller.getTickStep();
        }
        // An x below -width means the whole sprite is off-screen; with width 80 it dies once x
        // drops below -80.
        if (x < -width) {
            isAlive = false;
        }
    }


    @Override
    public void onDraw(GameCanvas canvas) {
        Bitmap bmp = GameManager.getResLoader().getSingleBitmap("Barrier");
        canvas.drawBitmap(bmp, x, y);
        canvas.drawTestCollideRect(this);
    }
}
