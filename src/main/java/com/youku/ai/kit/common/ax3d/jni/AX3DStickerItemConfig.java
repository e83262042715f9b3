/*
 * Holds the placement, sizing, animation and display settings of a single sticker item as a
 * serializable bean. Every field starts at a declared default. Each field has a getter and setter
 * that store or return the value with no checks. An array of these items is kept by
 * AX3DStickerResConfig. It is handed, together with a StickerConfig, to the native
 * Ax3dEngineJni.setSticker2DFilePath.
 */
package com.youku.ai.kit.common.ax3d.jni;

import java.io.Serializable;

public class AX3DStickerItemConfig implements Serializable {

    /**
     * Fixed version ID. Changing it makes previously serialized item configs fail to deserialize
     * with InvalidClassException, while keeping it lets compatible field changes still load.
     */
    private static final long serialVersionUID = 3025228469214930611L;
    private String type;            // bat类型
    private int isMainItem = 0;     // 是否主bat
    private int locationType = 0;   // 定位方式
    private int landMarkIndex = 46; // 定位的人脸点index
    private float scaleWidth = 1.00f;
    private float scaleHeight = 1.00f;
    private float offsetX = 0;
    private float offsetY = 0;
    private String resPath;         // 资源路径
    private int totalFrames = 0;
    private int frameRate = 10;
    private float resWidth = 256.0f; // 资源原始宽
    private float resHeight = 256.0f;
    private int rotate = 1;
    private int triggerType = 0;
    private int playTimes = -1; // 资源播放循环次数
    // 显示开关
    private int bDispaly = 1;
    // 贴纸有效区域
    private float[] region = new float[4];
    // 播放时间限定
    private int playDurationMs = -1;

    /**
     * Leaves every field at its declared default. A fresh item has scales of 1.0, offsets of 0, a
     * 256 by 256 resource size, frameRate 10, playTimes and playDurationMs of -1, and a region
     * filled with four zeros.
     */
    public AX3DStickerItemConfig() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsMainItem() {
        return isMainItem;
    }

    public void setIsMainItem(int isMainItem) {
        this.isMainItem = isMainItem;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getLandMarkIndex() {
        return landMarkIndex;
    }

    public void setLandMarkIndex(int landMarkIndex) {
        this.landMarkIndex = landMarkIndex;
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(float scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public int getTotalFrames() {
        return totalFrames;
    }

    public void setTotalFrames(int totalFrames) {
        this.totalFrames = totalFrames;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public float getResWidth() {
        return resWidth;
    }

    public void setResWidth(float resWidth) {
        this.resWidth = resWidth;
    }

    public float getResHeight() {
        return resHeight;
    }

    public void setResHeight(float resHeight) {
        this.resHeight = resHeight;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public int getbDispaly() {
        return bDispaly;
    }

    public void setbDispaly(int bDispaly) {
        this.bDispaly = bDispaly;
    }

    /**
     * Returns the stored array itself rather than a copy, so writing into it changes this item's
     * region directly.
     */
    public float[] getRegion() {
        return region;
    }

    /**
     * Stores the given reference without copying it or checking its length, so after this call
     * region may be null or may not hold four values.
     */
    public void setRegion(float[] region) {
        this.region = region;
    }

    public int getPlayDurationMs() {
        return playDurationMs;
    }

    public void setPlayDurationMs(int playDurationMs) {
        this.playDurationMs = playDurationMs;
    }
}
