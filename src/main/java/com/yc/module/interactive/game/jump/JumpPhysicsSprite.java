/*
 * Drives a jump: onActivate reads gravity and the jump coefficient from the shared JumpConfig,
 * records the parent's Y as the ground line and starts with an upward velocity proportional to the
 * sprite speed. Each frame, drawDebugRect recomputes the per-frame velocity change, places the
 * animation and parent at the ground line minus the current height, then integrates velocity and
 * height. The jump ends when the height drops below 0, the speed is zero or GameManager reports
 * ready, and onExit puts both back on the ground line.
 */
package com.yc.module.interactive.game.jump;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.config.ScreenMetrics;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.util.FloatCompareUtil;

/**
 * Moves the parent sprite along a vertical jump curve while the jump animation plays.
 */
public class JumpPhysicsSprite extends JumpStartSprite {
    private static transient IpChange $ipChange;
    private float gravity;
    private float jumpCoefficient;
    private float initialVelocity;
    private float velocity;
    private float height;
    private long startTime;
    /**
     * Parent Y at activation; heights are measured up from here, and onExit restores it.
     */
    private int baseY;
    private float accelStep = 0;

    @Override
    public void drawDebugRect(GameCanvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26257")) {
            change.ipc$dispatch("26257", new Object[]{this, canvas});
            return;
        }

        // Order matters: the step is refreshed for the current speed, the position drawn is the
        // height reached by the previous advance, and only then is the next height computed.
        computeAccelStep();
        updateAndDraw(canvas);
        advance(GameManager.lastUpdate);
    }

    @Override
    protected void draw(GameCanvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26256")) {
            change.ipc$dispatch("26256", new Object[]{this, canvas});
            return;
        }

        super.draw(canvas);
        if (GameManager.isReady()) requestExit();
    }

    protected void advance(long paintLoop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26250")) {
            change.ipc$dispatch("26250", new Object[]{this, paintLoop});
            return;
        }

        // v1=v0+at;D=(v1+v0)*t/2;
        float velocity0 = velocity;
        float velocity1 = velocity0 + accelStep;
        // Trapezoid step, exact under constant acceleration. With acceleration jumpCoefficient *
        // speed² and v0 = sqrt(-2 * jumpCoefficient * gravity) * speed, the apex v0² / (2|a|)
        // equals gravity at any speed: 6 ratio units by default, or 480 px on a 720 px wide
        // screen.
        height += (velocity1 + velocity0) / 2 * paintLoop / 1000;

        velocity = velocity1;
    }

    private void updateAndDraw(GameCanvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26245")) {
            change.ipc$dispatch("26245", new Object[]{this, canvas});
            return;
        }

        int diff = ScreenMetrics.ratioToPx(height);
        // Below ground the frame is not repositioned; onExit snaps the parent back to baseY.
        if (height < 0) {
            requestExit();
        } else {
            // Screen Y grows downward, so a greater height gives a smaller Y.
            animationPlayer.setY((int) (baseY - diff));
            parent.setY(animationPlayer.getY());
        }
        animationPlayer.draw(canvas);
    }

    @Override
    protected void onSpeedChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26260")) {
            change.ipc$dispatch("26260", new Object[]{this});
            return;
        }

        super.onSpeedChanged();
        computeAccelStep();
    }

    private void computeAccelStep() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26248")) {
            change.ipc$dispatch("26248", new Object[]{this});
            return;
        }

        // At zero speed the velocity and step would both be zero, so the height would never drop
        // below 0; the jump ends at once instead.
        if (FloatCompareUtil.isZero(speed)) {
            requestExit();
            return;
        }

        // velocity change per frame, scaled by the square of the speed
        accelStep = jumpCoefficient * GameManager.lastUpdate * speed * speed / 1000;
    }

    @Override
    public void onActivate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26255")) {
            change.ipc$dispatch("26255", new Object[]{this});
            return;
        }

        GameConfig.JumpConfig jumpConfig = GameConfig.getJumpConfig();

        gravity = jumpConfig.getGravity();
        jumpCoefficient = jumpConfig.getJumpCoefficient();

        height = 0;
        // Real and positive because jumpCoefficient is negative; with the defaults sqrt(2 * 62.69
        // * 6) ≈ 27.4, times speed.
        initialVelocity = (float) Math.sqrt(-2 * jumpCoefficient * gravity) * speed;
        velocity = initialVelocity;
        startTime = 0;
        animationPlayer.play();
        // setParent must have run before activation, since it creates animationPlayer and sets
        // parent.
        baseY = parent.getY();
        computeAccelStep();

        GameManager.getMediaPlayer().playSound("JumpStart", 0);
    }

    @Override
    public void onExit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26253")) {
            change.ipc$dispatch("26253", new Object[]{this});
            return;
        }

        super.onExit();
        animationPlayer.setY(baseY);
        parent.setY(baseY);
    }
}
