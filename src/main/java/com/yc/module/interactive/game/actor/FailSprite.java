/*
 * Plays the looping "Fail" frame sequence at the parent's position. setParent builds the player,
 * onActivate starts it and onExit stops it. The player exists only after setParent, so the other
 * methods depend on it having run first.
 */
package com.yc.module.interactive.game.actor;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.sprite.ActionSprite;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game.widget.GameAnimationResLoaderPlayer;

public class FailSprite extends ActionSprite {

    private GameAnimationResLoaderPlayer player;

    public FailSprite() {
    }

    @Override
    public void setParent(GameSprite parent) {
        super.setParent(parent);
        GameAnimationResLoaderPlayer player = new GameAnimationResLoaderPlayer(GameManager.getContext());
        player.setTotalDuration(1200);
        player.setRepeatCount(GameAnimationResLoaderPlayer.INFINITE_REPEAT_COUNT);
        player.bindSequence("Fail", GameManager.getResLoader());
        player.setSpeed(1f);
        this.player = player;
    }

    @Override
    protected void draw(GameCanvas canvas) {
        super.draw(canvas);
        // The position is copied from the parent on every draw, so the animation follows the
        // parent as it moves.
        player.setY(parent.getY());
        player.setX(parent.getX());
    }

    @Override
    public void drawDebugRect(GameCanvas canvas) {
        super.drawDebugRect(canvas);
        player.draw(canvas);
    }

    @Override
    public void onActivate() {
        player.play();
    }

    @Override
    public void onExit() {
        player.stop();
    }
}
