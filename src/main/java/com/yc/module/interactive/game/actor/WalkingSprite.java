/*
 * Plays the looping "Walking" frame sequence at the parent's position, with playback speed
 * following this sprite's speed. setParent creates and starts the player. When speed reaches zero
 * during a draw, the sprite requests exit, and onExit stops the player and removes the sprite.
 */
package com.yc.module.interactive.game.actor;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.GameRatio;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.sprite.ActionSprite;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game.util.FloatCompareUtil;
import com.yc.module.interactive.game.widget.GameAnimationResLoaderPlayer;

public class WalkingSprite extends ActionSprite {

    private GameAnimationResLoaderPlayer player;

    public WalkingSprite() {
    }

    @Override
    public void setParent(GameSprite parent) {
        super.setParent(parent);
        GameAnimationResLoaderPlayer player = new GameAnimationResLoaderPlayer(GameManager.getContext());
        player.setTotalDuration(1200);
        player.setRepeatCount(GameAnimationResLoaderPlayer.INFINITE_REPEAT_COUNT);
        player.bindSequence("Walking", GameManager.getResLoader());
        player.setSpeed(this.speed);
        player.play();
        this.player = player;
    }

    @Override
    protected void draw(GameCanvas canvas) {
        super.draw(canvas);
        // A zero speed, tested with FloatCompareUtil rather than exact equality, triggers
        // requestExit. The position is still updated for this frame.
        if (FloatCompareUtil.isZero(speed)) {
            requestExit();
        }
        player.setY(parent.getY());
        player.setX(parent.getX());
    }

    @Override
    public void drawDebugRect(GameCanvas canvas) {
        super.drawDebugRect(canvas);
        player.draw(canvas);
    }

    @Override
    protected void onSpeedChanged() {
        // The player is null until setParent runs, so a speed change before then only updates
        // speed. setParent and onActivate later pass the current speed to the player.
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    protected float getTargetSpeed() {
        return GameRatio.scale;
    }

    @Override
    public void onActivate() {
        player.setSpeed(speed);
        player.play();
    }

    @Override
    public void onExit() {
        if (player != null) player.stop();
        remove();
    }
}
