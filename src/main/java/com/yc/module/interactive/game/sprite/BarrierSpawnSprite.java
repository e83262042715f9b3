/*
 * Spawns rocks and fuel bags into separate child layers on two countdown timers and tests the hero
 * against both on each foreground pass. init must run before any spawn, as it builds the rock,
 * fuel and effect layers and the Paint shared by spawned sprites; setHero and setWorld must also
 * be called, because collisions use the hero while the timers and spawned sprites use the world. A
 * rock hit calls onFail, which subclasses override to end the level.
 */
package com.yc.module.interactive.game.sprite;

import android.graphics.Paint;
import android.util.Log;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.config.ScreenMetrics;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.sprite.barrier.FuelBag;
import com.yc.module.interactive.game.sprite.barrier.RockBarrier;
import com.yc.module.interactive.game.sprite.barrier.ScorePopup;

import java.util.ArrayList;
import java.util.Random;

/**
 * 障碍生成器, 负责按规则生成燃料包和岩石
 * fuelTimer到时生成岩石, rockTimer到时生成燃料包.
 *
 * 功能:
 * 1. 管理岩石、燃料包、特效的生成
 * 2. 检测英雄与岩石的碰撞，触发游戏失败
 * 3. 检测英雄与燃料包的碰撞，收集燃料
 * 4. 使用时间间隔控制障碍物的生成频率
 */
public class BarrierSpawnSprite extends GameSprite {

    // 子层级管理
    private GameSprite rockLayer;
    private GameSprite fuelLayer;
    private GameSprite effectLayer;

    // 生成计时器
    public int fuelTimer;
    public int rockTimer;
    /**
     * Only grows, once per spawned rock, and decides whether resetFuelTimer uses the fixed gap.
     */
    private int rockCount;

    // 引用
    TimedProducerSprite world;
    HeroSprite hero;

    // 绘制资源
    private Paint mBitmapPaint;
    private Random mRandom = new Random();

    public void setHero(HeroSprite hero){
        this.hero = hero;
    }

    public void setWorld(TimedProducerSprite world){
        this.world = world;
    }
    @Override
    public void init() {
        // 初始化定时器
        fuelTimer = ScreenMetrics.ratioToPx(mRandom.nextBoolean() ? 20.0F : 24.0F);
        // The first rock waits ratioToPx of 20 or 24, picked by a coin flip, and the first fuel
        // bag ratioToPx(100); later gaps come from GameConfig.JumpConfig.
        rockTimer = ScreenMetrics.ratioToPx(100.0F);

        // 创建各层级Sprite
        rockLayer = new PlainSprite();
        fuelLayer = new PlainSprite();
        effectLayer = new PlainSprite();

        addChild(rockLayer);
        addChild(fuelLayer);
        addChild(effectLayer);

        mBitmapPaint = new Paint();
    }

    @Override
    protected void onUpdate(GameCanvas canvas) {
        super.onUpdate(canvas);
    }

    @Override
    protected void onForeground(GameCanvas canvas) {
        super.onForeground(canvas);

        // Collisions are checked before the timers, so a sprite spawned in this pass is first
        // tested on the next one.
        checkRockHit(); // 碰撞检测
        collectFuel();  // 燃料收集
        updateRockTimer(); // 到时生成燃料包
        updateFuelTimer();  // 到时生成岩石
    }

    /**
     * 更新rockTimer
     * 当rockTimer倒计时结束时生成燃料包
     */
    private void updateRockTimer() {
        // The spawn test comes before the decrement, so with tick step 4 a timer of 10 goes to 6,
        // 2, -2 and the bag appears on the fourth call, which skips the decrement.
        if (rockTimer <= 0) {
            spawnFuel();
            resetRockTimer();
        } else {
            rockTimer -= world.getTickStep(); // 按步长递减
        }
    }

    /**
     * 更新fuelTimer
     * 当fuelTimer倒计时结束时生成岩石
     */
    private void updateFuelTimer() {
        if (fuelTimer <= 0) {
            spawnRock();
            resetFuelTimer();
        } else {
            fuelTimer -= world.getTickStep();
        }
    }


    /**
     * 重置rockTimer
     * 根据游戏配置的随机范围重新设置计时器延迟值
     */
    private void resetRockTimer() {
        GameConfig.JumpConfig config = GameConfig.getJumpConfig();
        // Uniform in [minObstacleGap, maxObstacleGap) before scaling, e.g. 40, 60 and nextFloat
        // 0.25 give ratioToPx(45).
        rockTimer = ScreenMetrics.ratioToPx(config.minObstacleGap +
               mRandom.nextFloat() * (config.maxObstacleGap - config.minObstacleGap));
    }

    /**
     * 重置fuelTimer
     * - 生成第1~3个岩石后，使用固定间隔(maxBoosterGap)
     * - 其他情况下，使用随机范围(minBoosterGap~maxBoosterGap)
     */
    private void resetFuelTimer() {
        GameConfig.JumpConfig config = GameConfig.getJumpConfig();
        // spawnRock raises rockCount before this runs: after rocks 1 to 3 the gap is fixed at
        // maxBoosterGap, and from the 4th rock on it is random in [minBoosterGap, maxBoosterGap).
        fuelTimer = ScreenMetrics.ratioToPx(
                rockCount < 1 || rockCount >= 4 ? config.minBoosterGap + mRandom.nextFloat()
                        * (config.maxBoosterGap - config.minBoosterGap) : config.maxBoosterGap);
    }

    /**
     * 检测英雄与燃料包的碰撞，每次最多收集一个
     */
    private void collectFuel() {
        ArrayList<GameSprite> fuelBags = fuelLayer.getChildren();
        if (fuelBags == null) return;

        for (GameSprite sprite : fuelBags) {
            // Skipped whenever GameManager.isReady() is true, the same guard the rock check uses.
            if (!GameManager.isReady() &&
                    hero.collidesWith(sprite)) {
                // 创建收集效果
                spawnEffect();

                // 移除燃料包
                sprite.destroy();
                // The effect is spawned and the bag destroyed before world.accumulate and the
                // sound; returning here stops iterating the list right after destroy.
                world.accumulate();
                GameManager.getMediaPlayer().playSound("FuelBag",0);
                return;
            }
        }
    }

    private void checkRockHit() {
        ArrayList<GameSprite> rocks = rockLayer.getChildren();
        if (rocks == null) return;

        for (GameSprite sprite : rocks) {
            if (!GameManager.isReady() &&
                    hero.collidesWith(sprite)) {

                // With GameManager.enabled false only a log line is written and markReady is not
                // called, so the same overlapping rock is reported again on each later frame.
                if (GameManager.enabled) {
                    // markReady is called before onFail, so the subclass handler runs after that
                    // change.
                    GameManager.markReady();
                    onFail();
                } else {
                    Log.e("game", "游戏结束");
                }
                return;
            }
        }
    }

    /**
     * 生成岩石
     */
    private void spawnRock() {
        RockBarrier rock = new RockBarrier();
        // The scroller is set before init, and rockCount rises before resetFuelTimer reads it.
        rock.setScroller(world);
        rock.init();
        rockLayer.addChild(rock);
        rockCount++;
    }

    /**
     * 生成燃料包
     */
    private void spawnFuel() {
        FuelBag fuelBag = new FuelBag();
        fuelBag.setScroller(world);
        // Every fuel bag and effect uses the single Paint created in init.
        fuelBag.setBitmapPaint(mBitmapPaint);
        fuelBag.init();
        fuelLayer.addChild(fuelBag);
    }

    /**
     * 生成收集效果
     */
    private void spawnEffect() {
        ScorePopup effect = new ScorePopup();
        effect.setBitmapPaint(mBitmapPaint);
        effect.init();
        effectLayer.addChild(effect);
    }

    /**
     * 游戏失败处理(子类重写)
     */
    protected void onFail() {
        // 默认空实现，由子类重写
    }
}
