package com.yc.module.interactive.game.config;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.yc.module.interactive.game.util.GameSpeedControlUtil;

/**
 * Sets up the screen metrics and the jump tuning, taken from the speed-control
 * override when it is present and enabled.
 */
public class GameInitializer {
    private static transient IpChange $ipChange;

    public static void initGame(Context context, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26339")) {
            change.ipc$dispatch("26339", new Object[]{context, width, height});
            return;
        }

        // Must come first, because initScreen builds a new JumpConfig that would wipe overrides
        // applied before it.
        GameConfig.getInstance().initScreen(width, height);
        // The overrides need both a loaded speed config and the flag. Otherwise the tuning is left
        // to the remote layout config (interactive.config.GameConfig).
        if (GameSpeedControlUtil.speedConfig != null && com.yc.module.interactive.config.GameConfig.isStickerPreloadEnabled()) {
            GameSpeedControlUtil.SpeedConfig speedConfig = GameSpeedControlUtil.speedConfig;
            GameConfig.JumpConfig jumpConfig = GameConfig.getJumpConfig();
            jumpConfig.unitScale = speedConfig.initialSpeed;
            jumpConfig.maxSpeed = speedConfig.accelStartDistance;
            jumpConfig.friction = speedConfig.accelStep;
            jumpConfig.limit = speedConfig.accelInterval;
            // jumpHeight sets gravity, and so the peak of the jump. jumpDistance becomes
            // referenceSpeed, and a value of 0 makes the jump coefficient infinite.
            jumpConfig.setGravity(speedConfig.jumpHeight);
            jumpConfig.setReferenceSpeed(speedConfig.jumpDistance);
            jumpConfig.distanceScore = speedConfig.distanceScore;
            jumpConfig.minBoosterGap = speedConfig.minBoosterGap;
            jumpConfig.maxBoosterGap = speedConfig.maxBoosterGap;
            jumpConfig.minObstacleGap = speedConfig.minObstacleGap;
            jumpConfig.maxObstacleGap = speedConfig.maxObstacleGap;
            jumpConfig.boosterExtraDistance = speedConfig.boosterExtraDistance;
        } else {
            com.yc.module.interactive.config.GameConfig.applyGameLayoutConfig(context, GameConfig.getJumpConfig());
        }
    }
}
