/*
 * Keeps one shared game configuration: a lazily created singleton that owns the jump tuning, the
 * pixel layout and a per-path cache of collision models. initScreen must run before getJumpConfig
 * or getLayout return anything but null. It pushes the screen size and the fixed design and ratio
 * sizes into ScreenMetrics, recomputes the scales, and only then builds LayoutConfig, whose field
 * initializers read those scales. release drops the singleton, so the next getInstance builds an
 * empty one that needs initScreen again. Every method first asks AndroidInstantRuntime whether a
 * patch is registered for its key and, if so, returns the result of ipc$dispatch instead of
 * running its own body.
 */
package com.yc.module.interactive.game.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.collide.CollideInfoModel;

import java.util.HashMap;

public class GameConfig {
    private static transient IpChange $ipChange;
    private JumpConfig jumpConfig;
    private LayoutConfig layout;

    /**
     * Read outside the lock in getInstance; volatile makes a write by one thread visible to
     * another thread's unlocked null check.
     */
    private static volatile GameConfig instance;

    /**
     * Collision models keyed by path; stays null until the first putCached, so getCached has to
     * handle a missing map.
     */
    private HashMap<String, CollideInfoModel> cache;

    @Nullable
    public CollideInfoModel getCached(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26322")) {
            return (CollideInfoModel) change.ipc$dispatch("26322", new Object[]{this, path});
        }

        // Null both when nothing has been cached yet and when the path has no entry.
        return cache != null ? cache.get(path) : null;
    }

    public void putCached(String path, CollideInfoModel collideInfoModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26333")) {
            change.ipc$dispatch("26333", new Object[]{this, path, collideInfoModel});
            return;
        }

        if (cache == null) cache = new HashMap<>();

        // A second put for the same path replaces the earlier model.
        cache.put(path, collideInfoModel);
    }

    public void initScreen(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26329")) {
            change.ipc$dispatch("26329", new Object[]{this, width, height});
            return;
        }

        // These setters only store values; nothing is rescaled until recomputeScales runs below.
        ScreenMetrics.setScreenWidth(width);
        ScreenMetrics.setScreenHeight(height);
        ScreenMetrics.setDesignWidth(375);
        ScreenMetrics.setDesignHeight(667);
        ScreenMetrics.setRatioWidth(9);
        ScreenMetrics.setRatioHeight(16);

        // Must come before the LayoutConfig constructor, since its fields convert design sizes
        // with the new scales; e.g. a 750 px wide screen gives a design scale of 750 / 375 = 2.
        ScreenMetrics.recomputeScales();

        // Fresh objects on each call, so values written into the previous JumpConfig are lost when
        // initScreen runs again.
        jumpConfig = new JumpConfig();
        layout = new LayoutConfig();
    }

    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26335")) {
            change.ipc$dispatch("26335", new Object[]{this});
            return;
        }

        // Taken under the same global lock as getInstance, so the reset cannot interleave with a
        // creation there.
        GameManager.lockGlobal();
        instance = null;
        GameManager.unlockGlobal();
    }

    public static JumpConfig getJumpConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26327")) {
            return (JumpConfig) change.ipc$dispatch("26327", new Object[0]);
        }

        // Null until initScreen has run on the current instance.
        return getInstance().jumpConfig;
    }

    public static LayoutConfig getLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26328")) {
            return (LayoutConfig) change.ipc$dispatch("26328", new Object[0]);
        }

        return getInstance().layout;
    }

    @NonNull
    public static GameConfig getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26326")) {
            return (GameConfig) change.ipc$dispatch("26326", new Object[0]);
        }

        if (instance == null) {
            GameManager.lockGlobal();
            // Checked again after taking the lock, so two threads that both saw null create only
            // one instance.
            if (instance == null) {
                instance = new GameConfig();
            }
            GameManager.unlockGlobal();
        }

        return instance;
    }

    public static int designToPx(float design) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26320")) {
            return (Integer) change.ipc$dispatch("26320", new Object[]{design});
        }

        // Truncates toward zero: 80.5 gives 161 at scale 2 and 231 at scale 2.88.
        return ScreenMetrics.designToPx(design);
    }

    /**
     * Pixel sizes fixed when the object is built, from design sizes and the scales of that moment;
     * e.g. on a 750 x 1334 screen (scale 2) headerHeight is 310, bodyHeight 1024, topMargin 161
     * and buttonYA 1334 - 220 - 161 = 953.
     */
    public static class LayoutConfig {
        public int topMargin = GameConfig.designToPx(80.5f);
        public int layoutWidth = ScreenMetrics.getScreenWidth();

        public int headerHeight = GameConfig.designToPx(155);
        /**
         * Must stay below headerHeight: field initializers run in declaration order, so moving
         * this above would read headerHeight as 0.
         */
        public int bodyHeight = ScreenMetrics.getScreenHeight() - headerHeight;

        public int buttonWidthA = GameConfig.designToPx(75);
        public int buttonHeightA = GameConfig.designToPx(110);
        public int iconSize = GameConfig.designToPx(21.5f);
        public int buttonYA = ScreenMetrics.getScreenHeight() - buttonHeightA - topMargin;

        public int buttonWidthB = GameConfig.designToPx(75);
        public int buttonHeightB = GameConfig.designToPx(93);
        public int buttonYB = ScreenMetrics.getScreenHeight() - buttonHeightB - topMargin;

        public int widthC = GameConfig.designToPx(75);
        public int widthD = GameConfig.designToPx(75);

        public int panelWidth = GameConfig.designToPx(298);
        public int heightE = GameConfig.designToPx(56);
        public int heightF = GameConfig.designToPx(47);
        public int xF = GameConfig.designToPx(349.5f);
        public int yG = GameConfig.designToPx(245);
        public int widthH = GameConfig.designToPx(70);
        public int heightH = GameConfig.designToPx(105);
        public int sizeI = GameConfig.designToPx(31);
        public int sizeJ = GameConfig.designToPx(31);
        public int heightK = GameConfig.designToPx(70.05f);
        public int offsetL = GameConfig.designToPx(12.5f);
        public int yM = GameConfig.designToPx(233);
        public int sizeN = GameConfig.designToPx(50);
        public int sizeO = GameConfig.designToPx(50);
        public int offsetP = GameConfig.designToPx(12.5f);
        public int yQ = GameConfig.designToPx(233);
        public int yR = GameConfig.designToPx(133);
        public int sizeS = GameConfig.designToPx(50);
        public int counter = 0;
        public float ratio = 0;
        public int yT = GameConfig.designToPx(186);
        public int heightU = GameConfig.designToPx(65);
    }

    /**
     * Jump tuning read by the jump sprite; GameInitializer may overwrite the public fields,
     * gravity and the reference speed after construction.
     */
    public static class JumpConfig {
        private static transient IpChange $ipChange;
        public float unitScale = 8;
        public float drag = 0.3f;
        public boolean enabled = false;
        public float maxSpeed = 100;
        public float friction = 0.035f;
        public float limit = 50;
        public float acceleration;
        private float gravity = 6f;
        private float referenceSpeed = 7;

        public int distanceScore = 2;
        public int minBoosterGap = 6;
        public int maxBoosterGap = 18;
        public int minObstacleGap = 9;
        public int maxObstacleGap = 18;
        public int boosterExtraDistance = 20;

        public void setReferenceSpeed(float referenceSpeed) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26315")) {
                change.ipc$dispatch("26315", new Object[]{this, referenceSpeed});
                return;
            }

            this.referenceSpeed = referenceSpeed;
        }

        public float getJumpCoefficient() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26312")) {
                return (Float) change.ipc$dispatch("26312", new Object[]{this});
            }

            // Always negative for positive gravity: -8 * gravity / (referenceSpeed / unitScale)²;
            // with the defaults 6, 7 and 8 this is -48 / 0.765625 ≈ -62.69. Changing unitScale or
            // referenceSpeed therefore reshapes the jump curve just as gravity does.
            return -(gravity * 8) / (referenceSpeed / unitScale * (referenceSpeed / unitScale));
        }

        public float getGravity() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26313")) {
                return (Float) change.ipc$dispatch("26313", new Object[]{this});
            }

            return gravity;
        }

        public void setGravity(float gravity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26314")) {
                change.ipc$dispatch("26314", new Object[]{this, gravity});
                return;
            }

            this.gravity = gravity;
        }

        public float getUnitScale() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26311")) {
                return (Float) change.ipc$dispatch("26311", new Object[]{this});
            }

            return unitScale;
        }
    }
}
