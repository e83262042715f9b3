/*
 * Assembles one play level: a TimedProducerSprite world shared by the background, hero and
 * spawner, an overlay layer holding the spawner, and a DistanceSprite component on the level
 * itself. The spawner is an anonymous BarrierSpawnSprite whose onFail stops the run, strips the
 * hero's actions, resets its height, attaches GameOverSprite and FailSprite to the hero and posts
 * the progress ratio through GameEventBus. scheduleExit and sendEvent forward outside requests to
 * the hero and to the game-over component.
 */
package com.yc.module.interactive.game.sprite;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.GameRatio;
import com.yc.module.interactive.game.actor.DistanceSprite;
import com.yc.module.interactive.game.actor.FailSprite;
import com.yc.module.interactive.game.actor.GameOverSprite;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.event.GameEventBus;
import com.yc.module.interactive.game.sprite.background.BackgroundSprite;

public class GameLevelSprite extends PlainSprite {

    DistanceSprite controller;
    GameOverSprite spriteController;
    GameSprite spriteLayer;
    HeroSprite hero;
    BackgroundSprite distanceTracker;
    TimedProducerSprite world;

    @Override
    public void init() {
        super.init();
        // 初始化滚动世界
        world = new TimedProducerSprite();
        world.init();

        // 初始化背景层
        distanceTracker = new BackgroundSprite();
        distanceTracker.setScroller(world);
        distanceTracker.init();

        // 初始化英雄控制
        hero = new HeroSprite();
        hero.setWorld(world);
        hero.init();

        // 初始化生成障碍物/燃料
        BarrierSpawnSprite controller = new BarrierSpawnSprite() {
            @Override
            public void onFail() {
                super.onFail();

                // world与hero为本生成器自身持有的引用
                float distance = world.getProgressRatio();

                GameRatio.scale = 0;
                if(hero != null) {
                    // Removes the hero's exit and main action components.
                    hero.drawDebugActions();
                }
                GameManager.getMediaPlayer().playSound("Fail",0);
                GameConfig.LayoutConfig layout = GameConfig.getLayout();
                hero.setY(layout.buttonYA);

                GameOverSprite spriteController = new GameOverSprite();
                spriteController.setHero(world);
                spriteController.setDistanceSprite(GameLevelSprite.this.controller);
                spriteController.setParent(GameLevelSprite.this);
                // Kept in the field so sendEvent can hand it the player name later.
                GameLevelSprite.this.spriteController = spriteController;
                if(hero != null){
                    hero.addComponent(GameLevelSprite.this.spriteController);
                }
                FailSprite failSprite = new FailSprite();
                failSprite.setParent(hero);
                hero.addComponent(failSprite);

                GameEventBus.postEvent(10002, 50030, distance);
            }
        };
        controller.setHero(hero);
        controller.setWorld(world);
        controller.init();

        spriteLayer = new OverlaySprite();
        spriteLayer.addChild(controller);
        // The spawner was already initialised above; only the overlay layer itself is initialised
        // here.
        spriteLayer.init();

        this.controller = new DistanceSprite();
        this.controller.setHero(world);
        this.controller.setParent(this);

        addChild(world);
        addChild(distanceTracker);
        addChild(spriteLayer);
        addChild(hero);
        addComponent(this.controller);
    }

    public void scheduleExit() {
        if(this.hero != null){
            hero.scheduleExit();
        }
    }

    public void sendEvent(String playerName) {
        // Before any failure the field is null and the name is dropped.
        if (spriteController != null) {
            spriteController.setPlayerName(playerName);
        }
    }
}
