/*
 * Binds a creative's position from JSON through fastjson: four ints for the area and two for the
 * frame they refer to, each with a plain getter and setter.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Where a creative sits: its area in a frame of initWidth x initHeight.
 */
public class PositionInfo implements BaseInfo {
    @JSONField(name = "width")
    private int mWidth;

    @JSONField(name = "height")
    private int mHeight;

    /**
     * init_width and init_height are read from their own keys, apart from width and height; an
     * absent key leaves its field at 0, so a reader dividing by these must check for 0 first.
     */
    @JSONField(name = "init_width")
    private int mInitWidth;

    @JSONField(name = "init_height")
    private int mInitHeight;

    @JSONField(name = "x")
    private int mXCoord;

    @JSONField(name = "y")
    private int mYCoord;

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getInitWidth() {
        return mInitWidth;
    }

    public void setInitWidth(int initWidth) {
        mInitWidth = initWidth;
    }

    public int getInitHeight() {
        return mInitHeight;
    }

    public void setInitHeight(int initHeight) {
        mInitHeight = initHeight;
    }

    public int getXCoord() {
        return mXCoord;
    }

    public void setXCoord(int xCoord) {
        mXCoord = xCoord;
    }

    public int getYCoord() {
        return mYCoord;
    }

    public void setYCoord(int yCoord) {
        mYCoord = yCoord;
    }
}
