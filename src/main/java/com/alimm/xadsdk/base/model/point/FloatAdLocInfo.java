/*
 * Holds the data of one ad point as parsed by fastjson, mapping upper-case and mixed-case JSON
 * keys onto m-prefixed fields through annotations on both fields and accessors. Most values are
 * ints, which stay 0 when never set, while the three lists, the item id and the monitor list stay
 * null. Accessors only store and return values, with no checks on range, units or consistency
 * between fields. toString prints only the lists, excursion, type and resource type, leaving out
 * size, position, item id, monitors and duration.
 */
package com.alimm.xadsdk.base.model.point;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;
import com.alimm.xadsdk.base.model.MonitorInfo;

import java.util.ArrayList;

/**
 * AD-loc 悬停广告结构
 */
public class FloatAdLocInfo implements BaseInfo {
    /**
     * Integers under KFTS, kept in the order they were parsed.
     */
    @JSONField(name = "KFTS")
    private ArrayList<Integer> mTimeList;
    @JSONField(name = "EXCURSION")
    private int mExcursion;
    @JSONField(name = "CSCENE")
    private ArrayList<String> mSceneList;
    @JSONField(name = "CPRODUCT")
    private ArrayList<String> mProductLabelList;
    /**
     * Width and height of the ad, separate from the X/Y position and from the initWidth/initHeight
     * pair. Nothing in this class relates these values or converts between them.
     */
    @JSONField(name = "WIDTH")
    private int mAdWidth;
    @JSONField(name = "HEIGHT")
    private int mAdHeight;
    @JSONField(name = "X")
    private int mXCoord;
    @JSONField(name = "Y")
    private int mYCoord;
    /**
     * Unlike the upper-case keys around them, initWidth and initHeight use camel case. Each
     * annotation string must match the payload key, so renaming one stops that value from being
     * bound.
     */
    @JSONField(name = "initWidth")
    private int mScreenWidth;
    @JSONField(name = "initHeight")
    private int mScreenHeight;
    @JSONField(name = "type")
    private int mType;
    @JSONField(name = "ITEMID")
    private String mItemId;
    /**
     * Entries under "imp" are parsed into MonitorInfo objects and stored as one list.
     */
    @JSONField(name = "imp")
    private ArrayList<MonitorInfo> mMonitorList;
    @JSONField(name = "DURATION")
    private int mDuration;
    @JSONField(name = "ResourceType")
    private int mResourceType;

    @JSONField(name = "KFTS")
    public ArrayList<Integer> getTimeList() {
        return mTimeList;
    }

    /**
     * Keeps the passed list itself, so the caller and this object share one instance.
     */
    @JSONField(name = "KFTS")
    public void setTimeList(ArrayList<Integer> timeList) {
        this.mTimeList = timeList;
    }

    @JSONField(name = "EXCURSION")
    public int getExcursion() {
        return mExcursion;
    }

    @JSONField(name = "EXCURSION")
    public void setExcursion(int excursion) {
        this.mExcursion = excursion;
    }

    @JSONField(name = "CSCENE")
    public ArrayList<String> getSceneList() {
        return mSceneList;
    }

    @JSONField(name = "CSCENE")
    public void setSceneList(ArrayList<String> sceneList) {
        this.mSceneList = sceneList;
    }

    @JSONField(name = "CPRODUCT")
    public ArrayList<String> getProductLabelList() {
        return mProductLabelList;
    }

    @JSONField(name = "CPRODUCT")
    public void setProductLabelList(ArrayList<String> productLabelList) {
        this.mProductLabelList = productLabelList;
    }

    @JSONField(name = "WIDTH")
    public int getAdWidth() {
        return mAdWidth;
    }

    @JSONField(name = "WIDTH")
    public void setAdWidth(int adWidth) {
        this.mAdWidth = adWidth;
    }

    @JSONField(name = "HEIGHT")
    public int getAdHeight() {
        return mAdHeight;
    }

    @JSONField(name = "HEIGHT")
    public void setAdHeight(int adHeight) {
        this.mAdHeight = adHeight;
    }

    @JSONField(name = "X")
    public int getXCoord() {
        return mXCoord;
    }

    @JSONField(name = "X")
    public void setXCoord(int xCoord) {
        this.mXCoord = xCoord;
    }

    @JSONField(name = "Y")
    public int getYCoord() {
        return mYCoord;
    }

    @JSONField(name = "Y")
    public void setYCoord(int yCoord) {
        this.mYCoord = yCoord;
    }

    @JSONField(name = "initWidth")
    public int getScreenWidth() {
        return mScreenWidth;
    }

    @JSONField(name = "initWidth")
    public void setScreenWidth(int screenWidth) {
        this.mScreenWidth = screenWidth;
    }

    @JSONField(name = "initHeight")
    public int getScreenHeight() {
        return mScreenHeight;
    }

    @JSONField(name = "initHeight")
    public void setScreenHeight(int screenHeight) {
        this.mScreenHeight = screenHeight;
    }

    @JSONField(name = "type")
    public int getType() {
        return mType;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        this.mType = type;
    }

    @JSONField(name = "ITEMID")
    public String getItemId() {
        return mItemId;
    }

    @JSONField(name = "ITEMID")
    public void setItemId(String itemId) {
        this.mItemId = itemId;
    }

    @JSONField(name = "imp")
    public ArrayList<MonitorInfo> getMonitorList() {
        return mMonitorList;
    }

    @JSONField(name = "imp")
    public void setMonitorList(ArrayList<MonitorInfo> monitorList) {
        // The list reference is stored as given; passing null clears it.
        this.mMonitorList = monitorList;
    }

    @JSONField(name = "DURATION")
    public int getDuration() {
        return mDuration;
    }

    @JSONField(name = "DURATION")
    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    @JSONField(name = "ResourceType")
    public int getResourceType() {
        return mResourceType;
    }

    @JSONField(name = "ResourceType")
    public void setResourceType(int resourceType) {
        this.mResourceType = resourceType;
    }

    @Override
    public String toString() {
        // Concatenation prints a null list as "null" and an unset int as 0. For example, a payload
        // without EXCURSION shows mExcursion=0.
        return "FloatAdLocInfo{" +
                "mTimeList=" + mTimeList +
                ", mExcursion=" + mExcursion +
                ", mSceneList=" + mSceneList +
                ", mProductLabelList=" + mProductLabelList +
                ", mType=" + mType +
                ", mResourceType=" + mResourceType +
                '}';
    }
}
