/*
 * Builds a tree of game objects in which each node draws itself, updates itself, tests rectangle
 * overlap with other nodes, and carries action components. New children and components first go
 * into pending lists. They join the live lists only at the start of the owner's next update, so
 * callbacks can add nodes while the for-each loops over the live lists are running. Dead children
 * and components that report removal are pruned in the same step, and a live list that becomes
 * empty is set back to null. Each update also pulls speed from getTargetSpeed and calls
 * onSpeedChanged when it differs.
 */
package com.yc.module.interactive.game.sprite;

import com.yc.module.interactive.game.collide.CollideInfoModel;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.util.FloatCompareUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 游戏对象基类，统一管理渲染、更新、碰撞以及层级关系。
 */
public abstract class GameSprite {
    protected int x, y, width, height;
    /**
     * Created lazily; null means nothing has been added yet.
     */
    protected ArrayList<GameSprite> pendingChildren;
    /**
     * Null when empty or never filled, so every loop over it checks for null first.
     */
    protected ArrayList<GameSprite> children;
    protected CollideInfoModel collisionBox;
    /**
     * Starts equal to the base getTargetSpeed, so a sprite that does not override that method
     * never triggers onSpeedChanged.
     */
    protected float speed = 1;
    protected boolean isAlive = true;

    protected ArrayList<ActionSprite> pendingComponents;
    protected ArrayList<ActionSprite> components;

    protected GameSprite parent;

    /**
     * 新增子节点
     * @param sprite
     */
    public void addChild(GameSprite sprite) {
        // Null or dead sprites are ignored. The parent link is set at once, but the child is not
        // drawn or updated until this node's next update flushes the pending list.
        if (sprite != null && sprite.isAlive()) {
            sprite.parent = this;
            if (pendingChildren == null) {
                pendingChildren = new ArrayList<>();
            }
            pendingChildren.add(sprite);
        }
    }

    /**
     * 添加动作组件
     * @param sprite
     */
    public void addComponent(ActionSprite sprite) {
        if (sprite != null) {
            if (pendingComponents == null) {
                pendingComponents = new ArrayList<>();
            }
            pendingComponents.add(sprite);
            // Activated at once, but it only takes part in draw and update after the next flush.
            sprite.activate();
        }
    }

    public  void removeComponent(ActionSprite sprite){
        if(sprite != null){
            // Only marks the component; it leaves the list in a later update, once its
            // consumeRemoval() returns true.
            sprite.remove();
        }
    }

    protected void onSpeedChanged(){

    }

    public ArrayList<GameSprite> getChildren(){
        return children;
    }

    public GameSprite() {

    }


    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y){
        this.y = y;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    /**
     * A dead node skips its whole subtree. Components and children are painted after the node
     * itself.
     */
    public final void draw(GameCanvas canvas) {
        if (isAlive) {
            onDraw(canvas);
            if (components != null) {
                for (ActionSprite action : components) {
                    action.draw(canvas);
                }
            }
            if (children != null) {
                for (GameSprite child : children) {
                    child.draw(canvas);
                }
            }
        }
    }

    protected final void flushPendingChildren(){
        if (pendingChildren != null) {
            if (children == null) {
                children = new ArrayList<>();
            }
            // Appends in the order the items were added; the pending list is cleared rather than
            // nulled so it can be reused.
            children.addAll(pendingChildren);
            pendingChildren.clear();
        }
    }

    protected final void flushPendingComponents(){
        if (pendingComponents != null) {
            if (components == null) {
                components = new ArrayList<>();
            }
            components.addAll(pendingComponents);
            pendingComponents.clear();
        }
    }

    protected final void removeDeadChildren() {
        if (children != null) {
            Iterator<GameSprite> iterator = children.iterator();
            while (iterator.hasNext()) {
                GameSprite next = iterator.next();
                if(!next.isAlive()) {
                    iterator.remove();
                }
            }
            // Reset to null so later loops skip straight past.
            if(children.isEmpty()){
                children = null;
            }
        }
    }

    protected final void removeFinishedComponents() {
        if (components != null) {
            Iterator<ActionSprite> iterator = components.iterator();
            while (iterator.hasNext()) {
                ActionSprite next = iterator.next();
                if(next.consumeRemoval()) {
                    iterator.remove();
                }
            }
            if(components.isEmpty()){
                components = null;
            }
        }
    }

    /**
     * The flush runs before the pruning, so a child that is added and destroyed before this call
     * is dropped without ever being updated. A child destroyed during this pass stays in the list
     * until the next update, but the isAlive checks skip it.
     */
    public final void update(GameCanvas canvas){
        flushPendingComponents();
        flushPendingChildren();
        removeFinishedComponents();
        removeDeadChildren();
        updateSpeed();
        onUpdate(canvas);
        if (components != null) {
            for (ActionSprite action : components) {
                if (action.isRunning()) {
                    action.update(canvas);
                }
            }
        }
        if (children != null) {
            for (GameSprite child : children) {
                if (child.isAlive()) {
                    child.update(canvas);
                }
            }
        }
    }

    protected void updateSpeed(){
        // Compares through FloatCompareUtil rather than with ==, so only a real change fires the
        // callback.
        if (FloatCompareUtil.isNotEqual(speed , getTargetSpeed())) {
            speed = getTargetSpeed();
            onSpeedChanged();
        }
    }

    /**
     * Order is reversed from draw: children first, then component debug output, then this node's
     * own foreground.
     */
    public final void drawForeground(GameCanvas canvas) {
        if (children != null) {
            for (GameSprite child : children) {
                child.drawForeground(canvas);
            }
        }
        if (components != null) {
            for (ActionSprite component : components) {
                component.renderDebug(canvas);
            }
        }
        onForeground(canvas);
    }

    public CollideInfoModel getCollisionBox() {
        return collisionBox;
    }

    /**
     * Boxes that only touch at an edge do not collide: with x-ranges 0..10 and 10..20, no edge
     * lies strictly inside the other range and the ranges are not identical, so the result is
     * false. A contained box does count: 2..8 inside 0..10 matches on l2.
     */
    public boolean collidesWith(GameSprite other) {
        CollideInfoModel info = getCollisionBox();
        CollideInfoModel otherInfo = other.getCollisionBox();
        if (info != null && otherInfo != null) {
            int l1 = x + info.relativeLeft;
            int r1 = x + info.relativeRight;
            int l2 = other.x + otherInfo.relativeLeft;
            int r2 = other.x + otherInfo.relativeRight;
            // 任一边界严格落在对方区间内，或两区间完全相同，即视为在该轴上重叠
            boolean xCollied = (l1 > l2 && l1 < r2) || (r1 > l2 && r1 < r2)
                    || (l2 > l1 && l2 < r1) || (r2 > l1 && r2 < r1)
                    || (l1 == l2 && r1 == r2);
            if (xCollied) {
                // The vertical test runs only after the horizontal overlap holds, and it uses the
                // same strict-interior-or-identical rule.
                int t1 = y + info.relativeTop;
                int b1 = y + info.relativeBottom;
                int t2 = other.getY() + otherInfo.relativeTop;
                int b2 = other.getY() + otherInfo.relativeBottom;
                if ((t1 > t2 && t1 < b2) || (b1 > t2 && b1 < b2)
                        || (t2 > t1 && t2 < b1) || (b2 > t1 && b2 < b1)
                        || (t1 == t2 && b1 == b2)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void destroy() {
        // Only clears the flag; the parent removes this node in its own next update.
        this.isAlive = false;
    }

    public boolean isAlive() {
        return isAlive;
    }

    /**
     * Subclasses override this to drive speed, which updateSpeed reads on every update.
     */
    protected float getTargetSpeed() {
        return 1;
    }


    protected void onDraw(GameCanvas canvas) {

    }

    protected void onUpdate(GameCanvas canvas) {

    }

    protected void onForeground(GameCanvas canvas) {

    }

    public void init() {

    }
}
