/*
 * Advances a pixel counter by a step derived from frame time and speed. Each time a countdown runs
 * out, it adds friction to the shared GameRatio.scale. That scale is also this sprite's target
 * speed, so each bump feeds back into the step size on the next update. init must run first to set
 * the countdown and the interval.
 */
package com.yc.module.interactive.game.sprite;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.GameRatio;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.config.ScreenMetrics;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.util.FloatCompareUtil;

/**
 * 节拍计时精灵，按速度推进计时并周期性调整全局速度比例。
 */
public class TimedProducerSprite extends GameSprite {

    private int tickStep;
    private int countdown;
    private int interval;
    private int accumulated = 0;

    /** 累计节拍进度 */
    public void accumulate() {
        GameConfig.JumpConfig config = GameConfig.getJumpConfig();
        accumulated += ScreenMetrics.ratioToPx(config.boosterExtraDistance);
    }

    /** 累计节拍进度相对于配置值的比例 */
    public float getProgressRatio() {
        // Converts back to ratio units before dividing: an accumulated ratio of 0.5 with
        // distanceScore 2 gives 0.25.
        return ScreenMetrics.pxToRatio(accumulated) / GameConfig.getJumpConfig().distanceScore;
    }

    /** 每帧推进的节拍步长 */
    public int getTickStep() {
        return tickStep;
    }

    @Override
    protected void onSpeedChanged() {
        super.onSpeedChanged();
        updateTickStep();
    }

    @Override
    protected void onUpdate(GameCanvas canvas) {
        // Recomputed every update because lastUpdate can change from frame to frame, even when
        // speed stays the same.
        updateTickStep();
        super.onUpdate(canvas);
    }

    @Override
    protected void onForeground(GameCanvas canvas) {
        super.onForeground(canvas);
        // With speed at zero, neither the counter nor the countdown moves.
        if(FloatCompareUtil.isNonZero(speed)){
            accumulated += tickStep;
            // The check runs before the decrement, so the bump lands on the pass after the
            // countdown reaches zero. With an interval of 100 and a step of 30, the values go 100,
            // 70, 40, 10, -20, then the scale is bumped and the countdown is reset.
            if (countdown <= 0) {
                GameConfig.JumpConfig config = GameConfig.getJumpConfig();
                GameRatio.scale += config.friction;
                countdown = interval;
            } else {
                countdown -= tickStep;
            }
        }
    }

    @Override
    protected float getTargetSpeed() {
        return GameRatio.scale;
    }

    @Override
    public void init() {
        GameConfig.JumpConfig config = GameConfig.getJumpConfig();
        // Only the first countdown uses maxSpeed; every later one uses interval.
        countdown = ScreenMetrics.ratioToPx(config.maxSpeed);
        interval = ScreenMetrics.ratioToPx(config.limit);
        updateTickStep();
    }

    private void updateTickStep() {
        GameConfig.JumpConfig config = GameConfig.getJumpConfig();
        // For example, unitScale 0.5, lastUpdate 20 and speed 1 give 0.01 in ratio units before
        // the conversion to pixels.
        tickStep = ScreenMetrics.ratioToPx(config.getUnitScale() * GameManager.lastUpdate * speed / 1000.0F);
    }

}
