/*
 * A PlainSprite whose foreground pass only defers to the inherited behaviour.
 */
package com.yc.module.interactive.game.sprite;

import com.yc.module.interactive.game.draw.GameCanvas;

public class OverlaySprite extends PlainSprite {

    @Override
    protected void onForeground(GameCanvas canvas) {
        super.onForeground(canvas);
    }
}
