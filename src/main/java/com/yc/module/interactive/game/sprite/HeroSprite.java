/*
 * Player sprite that runs a WalkingSprite as its main action and swaps to a JumpPhysicsSprite when
 * an exit is triggered. scheduleExit only records a pending request; the next onForeground pass
 * while GameManager.isReady() is false turns it into startExit. startExit asks the main action to
 * exit and adds the jump, whose onExit re-adds the main action and clears exiting, so a new jump
 * can start only after the current one ends. init must run first, since it creates mainAction.
 */
package com.yc.module.interactive.game.sprite;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.actor.WalkingSprite;
import com.yc.module.interactive.game.jump.JumpPhysicsSprite;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.draw.GameCanvas;

public class HeroSprite extends GameSprite {

    private boolean exiting, activatePending;
    private ActionSprite mainAction, exitAction;
    private TimedProducerSprite world;

    public void scheduleExit(){
        if(!exiting && !GameManager.isReady()){
            activatePending = true;
        }

    }
    public void setWorld(TimedProducerSprite world){
        this.world = world;
    }
    @Override
    protected void onForeground(GameCanvas canvas) {
        super.onForeground(canvas);
        if(activatePending && !GameManager.isReady()){
            activatePending = false;
            startExit();
        }
    }
    public void drawDebugActions(){
        removeComponent(exitAction);
        removeComponent(mainAction);
    }

    @Override
    protected void onDraw(GameCanvas canvas) {
        canvas.drawTestCollideRect(this);
    }

    public void startExit(){
        if(exiting){
            return;
        }
        exiting = true;

        // The jump action is built once and reused for every later exit.
        if(exitAction == null){
            exitAction = new JumpPhysicsSprite(){
                @Override
                public void onExit() {
                    super.onExit();
                    addComponent(mainAction);
                    exiting = false;
                }
            };
            exitAction.setParent(this);
        }
        mainAction.requestExit();
        addComponent(exitAction);
    }
    @Override
    public void init() {
        GameConfig.LayoutConfig layoutConfig = GameConfig.getLayout();
        x = layoutConfig.iconSize;
        y = layoutConfig.buttonYA;
        width = layoutConfig.buttonWidthA;
        height = layoutConfig.buttonHeightA;

        collisionBox = GameConfig.getInstance().getCached("Hero");

        mainAction = new WalkingSprite();
        mainAction.setParent(this);
        addComponent(mainAction);
    }
    @Override
    public void destroy() {
        // 不执行任何销毁操作
    }

}
