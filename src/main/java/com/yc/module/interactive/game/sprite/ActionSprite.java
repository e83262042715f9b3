/*
 * Base for per-sprite behaviours attached to a GameSprite, driven by a small state machine.
 * activate refreshes speed, runs onActivate and only then marks the action active; while active,
 * advance calls update, drawRunning syncs speed and draws, and renderDebug draws the debug rect.
 * requestExit makes the next advance run onExit once and move to the exited state, after which
 * these entry points do nothing until activate runs again. remove only sets a flag that
 * consumeRemoval clears while returning the action to the pooled state.
 */
package com.yc.module.interactive.game.sprite;

import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.util.FloatCompareUtil;

/**
 * 挂载在{@code GameSprite}上的动作组件，按状态控制更新、绘制与退出
 */
public abstract class ActionSprite{

    private static final int STATE_POOLED = 1000;
    private static final int STATE_ACTIVE = 1001;
    private static final int STATE_EXITING = 1002;
    private static final int STATE_EXITED = 1003;

    protected GameSprite parent;
    protected float speed = 1;
    /**
     * Starts at 0, which matches no state constant, so a new action neither updates nor draws
     * before activate.
     */
    private int mActionState;

    private boolean removeRequested;
    public void remove() {
        this.removeRequested = true;
    }
    public boolean isRunning(){
        return mActionState == STATE_ACTIVE;
    }


    public final boolean consumeRemoval() {
        if (!removeRequested) {
            return false;
        }
        mActionState = STATE_POOLED;
        removeRequested = false;
        return true;
    }
    /**
     * Runs on activate and on each drawRunning; onSpeedChanged fires only after speed already
     * holds the new target.
     */
    protected void updateSpeed() {
        if (FloatCompareUtil.isNotEqual(speed, getTargetSpeed())) {
            speed = getTargetSpeed();
            onSpeedChanged();
        }
    }


    public void setParent(GameSprite parent) {
        this.parent = parent;
    }

    public abstract void onActivate();

    public abstract void onExit();
    public final void drawRunning(GameCanvas canvas) {
        if (mActionState == STATE_ACTIVE) {
            this.updateSpeed();
            draw(canvas);
        }
    }


    public final void advance(GameCanvas canvas) {
        if (mActionState == STATE_EXITING) {
            this.onExit();
            mActionState = STATE_EXITED;
        } else if (mActionState == STATE_ACTIVE) {
            this.update(canvas);
        }
    }

    public final void renderDebug(GameCanvas canvas) {
        if (mActionState == STATE_ACTIVE) {
            this.drawDebugRect(canvas);
        }
    }

    public final void activate(){
        removeRequested = false;
        updateSpeed();
        onActivate();
        mActionState = STATE_ACTIVE;
    }

    public final void requestExit() {
        mActionState = STATE_EXITING;
    }

    protected float getTargetSpeed() {
        return 1;
    }

    protected void update(GameCanvas canvas) {
    }

    protected void draw(GameCanvas canvas) {
    }

    protected void drawDebugRect(GameCanvas canvas) {
    }

    protected void onSpeedChanged() {
    }
}
