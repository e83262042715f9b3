/*
 * Holds the rectangle and time of a close action, mapped to JSON by fastjson: left-top X and Y,
 * width, height and a close time, all ints. The fields carry an m prefix that the accessor names
 * drop, so each key is declared again on the getter and setter to keep one mapping.
 */
package com.youku.oneadsdk.model.point;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class CloseInfo implements BaseInfo {
    @JSONField(name = "LEFTTOPX")
    private int mLeftTopX;
    @JSONField(name = "LEFTTOPY")
    private int mLeftTopY;
    @JSONField(name = "WIDTH")
    private int mWidth;
    @JSONField(name = "HEIGHT")
    private int mHeight;
    /**
     * An absent key leaves this and the other ints at 0. That value looks the same as a real 0.
     */
    @JSONField(name = "CLOSETIME")
    private int mCloseTime;

    @JSONField(name = "LEFTTOPX")
    public int getLeftTopX() {
        return mLeftTopX;
    }

    @JSONField(name = "LEFTTOPX")
    public void setLeftTopX(int lefttopx) {
        this.mLeftTopX = lefttopx;
    }

    @JSONField(name = "LEFTTOPY")
    public int getLeftTopY() {
        return mLeftTopY;
    }

    @JSONField(name = "LEFTTOPY")
    public void setLeftTopY(int lefttopy) {
        this.mLeftTopY = lefttopy;
    }

    @JSONField(name = "WIDTH")
    public int getWidth() {
        return mWidth;
    }

    @JSONField(name = "WIDTH")
    public void setWidth(int width) {
        this.mWidth = width;
    }

    @JSONField(name = "HEIGHT")
    public int getHeight() {
        return mHeight;
    }

    @JSONField(name = "HEIGHT")
    public void setHeight(int height) {
        this.mHeight = height;
    }

    @JSONField(name = "CLOSETIME")
    public int getCloseTime() {
        return mCloseTime;
    }

    @JSONField(name = "CLOSETIME")
    public void setCloseTime(int closetime) {
        this.mCloseTime = closetime;
    }
}
