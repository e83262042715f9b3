/*
 * Holds one click record that fastjson reads from or writes to JSON: X and Y coordinates, the
 * current and initial width and height, a type, an SPTS value, a click time and a nested
 * ParamsInfo under PARAMS. Each property carries the same @JSONField key on its field, its getter
 * and its setter. Renaming a key therefore means changing all three places, or the read and
 * written names drift apart.
 */
package com.youku.oneadsdk.model.point;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class ClickInfo implements BaseInfo {

    @JSONField(name = "INITHEIGHT")
    private int initHeight;

    @JSONField(name = "X")
    private int x;

    @JSONField(name = "INITWIDTH")
    private int initWidth;

    @JSONField(name = "HEIGHT")
    private int height;

    @JSONField(name = "WIDTH")
    private int width;

    @JSONField(name = "Y")
    private int y;

    @JSONField(name = "TYPE")
    private int type;

    @JSONField(name = "SPTS")
    private int spts;

    /**
     * Holds a nested object that is null when the JSON has no PARAMS key. Check it before reading
     * its URL or API.
     */
    @JSONField(name = "PARAMS")
    private ParamsInfo paramsInfo;

    /**
     * Like every other scalar here, this is a plain int. An absent key leaves it at 0, which
     * cannot be told apart from a real 0.
     */
    @JSONField(name = "CLICKTIME")
    private int clickTime;

    @JSONField(name = "INITHEIGHT")
    public void setInitHeight(int initHeight) {
        this.initHeight = initHeight;
    }

    @JSONField(name = "INITHEIGHT")
    public int getInitHeight() {
        return initHeight;
    }

    @JSONField(name = "X")
    public void setX(int x) {
        this.x = x;
    }

    @JSONField(name = "X")
    public int getX() {
        return x;
    }

    @JSONField(name = "INITWIDTH")
    public void setInitWidth(int initWidth) {
        this.initWidth = initWidth;
    }

    @JSONField(name = "INITWIDTH")
    public int getInitWidth() {
        return initWidth;
    }

    @JSONField(name = "HEIGHT")
    public void setHeight(int height) {
        this.height = height;
    }

    @JSONField(name = "HEIGHT")
    public int getHeight() {
        return height;
    }

    @JSONField(name = "WIDTH")
    public void setWidth(int width) {
        this.width = width;
    }

    @JSONField(name = "WIDTH")
    public int getWidth() {
        return width;
    }

    @JSONField(name = "Y")
    public void setY(int y) {
        this.y = y;
    }

    @JSONField(name = "Y")
    public int getY() {
        return y;
    }

    @JSONField(name = "TYPE")
    public void setType(int type) {
        this.type = type;
    }

    @JSONField(name = "TYPE")
    public int getType() {
        return type;
    }

    @JSONField(name = "SPTS")
    public void setSpts(int spts) {
        this.spts = spts;
    }

    @JSONField(name = "SPTS")
    public int getSpts() {
        return spts;
    }

    @JSONField(name = "PARAMS")
    public void setParamsInfo(ParamsInfo paramsInfo) {
        this.paramsInfo = paramsInfo;
    }

    @JSONField(name = "PARAMS")
    public ParamsInfo getParamsInfo() {
        return paramsInfo;
    }

    @JSONField(name = "CLICKTIME")
    public int getClickTime() {
        return clickTime;
    }

    @JSONField(name = "CLICKTIME")
    public void setClickTime(int clickTime) {
        this.clickTime = clickTime;
    }

    /**
     * Prints only type, spts, clickTime and the nested params, using ParamsInfo's own toString.
     * Coordinates and sizes are left out, so two clicks at different points print alike. For
     * example, type 1, spts 5, clickTime 30 and no params give ClickInfo{type=1, spts=5,
     * clickTime=30, paramsInfo=null}.
     */
    @Override
    public String toString() {
        return "ClickInfo{" +
                "type=" + type +
                ", spts=" + spts +
                ", clickTime=" + clickTime +
                ", paramsInfo=" + paramsInfo +
                '}';
    }
}
