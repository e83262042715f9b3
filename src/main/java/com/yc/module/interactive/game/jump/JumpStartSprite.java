/*
 * Attaches a looping jump-start animation to a parent sprite. setParent builds the player and
 * places it at the parent's position, getTargetSpeed reports GameRatio.scale as this sprite's
 * target speed, and onExit stops the player and detaches this component from its parent.
 */
package com.yc.module.interactive.game.jump;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.GameRatio;
import com.yc.module.interactive.game.sprite.ActionSprite;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game.widget.GameAnimationResLoaderPlayer;

/**
 * Plays the "JumpStart" animation at the position of its parent sprite.
 */
public class JumpStartSprite extends ActionSprite {
    private static transient IpChange $ipChange;
    /**
     * Created in setParent, so null until a parent is set; subclasses use it after that.
     */
    protected GameAnimationResLoaderPlayer animationPlayer;

    @Override
    public void setParent(GameSprite parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26237")) {
            change.ipc$dispatch("26237", new Object[]{this, parent});
            return;
        }

        super.setParent(parent);
        animationPlayer = new GameAnimationResLoaderPlayer(GameManager.getContext());
        // One pass takes 1200 ms, and it repeats until onExit stops it.
        animationPlayer.setTotalDuration(1200);
        animationPlayer.setRepeatCount(GameAnimationResLoaderPlayer.INFINITE_REPEAT_COUNT);
        // Copies the speed field as it stands when the parent is set.
        animationPlayer.setSpeed(speed);
        animationPlayer.setX(parent.getX());
        animationPlayer.setY(parent.getY());
        animationPlayer.bindSequence("JumpStart", GameManager.getResLoader());
    }

    @Override
    protected float getTargetSpeed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26236")) {
            return (Float) change.ipc$dispatch("26236", new Object[]{this});
        }

        return GameRatio.scale;
    }

    @Override
    public void onExit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26239")) {
            change.ipc$dispatch("26239", new Object[]{this});
            return;
        }

        if (animationPlayer != null) animationPlayer.stop();
        // Both checks let onExit run even if setParent was never called.
        if (parent != null) parent.removeComponent(this);
    }

    @Override
    public void onActivate() {
        // Nothing starts here; playback begins only where a subclass, such as JumpPhysicsSprite,
        // calls play.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26242")) {
            change.ipc$dispatch("26242", new Object[]{this});
        }
    }
}
