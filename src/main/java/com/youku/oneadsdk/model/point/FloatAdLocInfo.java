/*
 * Describes one floating ad as bound by fastjson. It holds the ad's size and X/Y position, the
 * screen size it was laid out against, a type and an item id. It also holds impression monitors
 * under IMP, a duration, resource, content and TS types, an ad source, a CreativeInfo, and lists
 * of times, scenes and product labels. SceneAdPositionInfo keeps a list of these under ITEM. Each
 * key is declared on the field and again on its getter and setter, because the accessor names do
 * not match the m-prefixed field names, so a key change must touch all three.
 */
package com.youku.oneadsdk.model.point;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;
import com.youku.oneadsdk.model.monitor.ExposureInfo;

import java.util.ArrayList;

public class FloatAdLocInfo implements BaseInfo {
    @JSONField(name = "WIDTH")
    private int mAdWidth;
    @JSONField(name = "HEIGHT")
    private int mAdHeight;
    @JSONField(name = "X")
    private int mXCoord;
    @JSONField(name = "Y")
    private int mYCoord;
    /**
     * These three keys are spelled in lowercase, while ClickInfo uses uppercase INITWIDTH,
     * INITHEIGHT and TYPE. Serialized output uses exactly the spelling given here, so keep it when
     * changing keys.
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
     * Each entry is an ExposureInfo. The setter stores the caller's list itself rather than a
     * copy, so later changes to that list show through getMonitorList; the same holds for every
     * list field here.
     */
    @JSONField(name = "IMP")
    private ArrayList<ExposureInfo> mMonitorList;
    @JSONField(name = "DURATION")
    private int mDuration;
    @JSONField(name = "ResourceType")
    private int mResourceType;
    /**
     * Holds the nested creative tiers, which are null when CREATIVE is absent. Check getCreative()
     * for null before reading a tier.
     */
    @JSONField(name = "CREATIVE")
    private CreativeInfo mCreative;

    @JSONField(name = "CONTENTTYPE")
    private int mContentType;
    @JSONField(name = "TSTYPE")
    private int mTsType;
    @JSONField(name = "ADSOURCE")
    private String mAdSourceType;

    /**
     * Holds an Integer list under KFTS, kept exactly as given. Nothing in this class sorts it,
     * removes duplicates or checks it against the duration.
     */
    @JSONField(name = "KFTS")
    private ArrayList<Integer> mTimeList;
    /**
     * Stored as a plain int. This class never combines it with the KFTS times; it only stores and
     * returns it.
     */
    @JSONField(name = "EXCURSION")
    private int mExcursion;
    /**
     * This list and the CPRODUCT one are null, not empty, when their keys are absent. Iterate them
     * only after a null check.
     */
    @JSONField(name = "CSCENE")
    private ArrayList<String> mSceneList;
    @JSONField(name = "CPRODUCT")
    private ArrayList<String> mProductLabelList;

    @JSONField(name = "KFTS")
    public ArrayList<Integer> getTimeList() {
        return mTimeList;
    }

    @JSONField(name = "KFTS")
    public void setTimeList(ArrayList<Integer> timeList) {
        this.mTimeList = timeList;
    }

    @JSONField(name = "EXCURSION")
    public int getExcursion() {
        return mExcursion;
    }

    @JSONField(name = "EXCURSION")
    public void setExcursion(int excurstion) {
        this.mExcursion = excurstion;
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
    public void setAdWidth(int adwidth) {
        this.mAdWidth = adwidth;
    }

    @JSONField(name = "HEIGHT")
    public int getAdHeight() {
        return mAdHeight;
    }

    @JSONField(name = "HEIGHT")
    public void setAdHeight(int adheight) {
        this.mAdHeight = adheight;
    }

    @JSONField(name = "X")
    public int getXCoord() {
        return mXCoord;
    }

    @JSONField(name = "X")
    public void setXCoord(int xcoord) {
        this.mXCoord = xcoord;
    }

    @JSONField(name = "Y")
    public int getYCoord() {
        return mYCoord;
    }

    @JSONField(name = "Y")
    public void setYCoord(int ycoord) {
        this.mYCoord = ycoord;
    }

    @JSONField(name = "initWidth")
    public int getScreenWidth() {
        return mScreenWidth;
    }

    @JSONField(name = "initWidth")
    public void setScreenWidth(int screenwidth) {
        this.mScreenWidth = screenwidth;
    }

    @JSONField(name = "initHeight")
    public int getScreenHeight() {
        return mScreenHeight;
    }

    @JSONField(name = "initHeight")
    public void setScreenHeight(int screenheight) {
        this.mScreenHeight = screenheight;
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
    public void setItemId(String itemid) {
        this.mItemId = itemid;
    }

    @JSONField(name = "IMP")
    public ArrayList<ExposureInfo> getMonitorList() {
        return mMonitorList;
    }

    @JSONField(name = "IMP")
    public void setMonitorList(ArrayList<ExposureInfo> monitorList) {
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
    public void setResourceType(int resourcetype) {
        this.mResourceType = resourcetype;
    }

    @JSONField(name = "CREATIVE")
    public void setCreative(CreativeInfo creative) {
        this.mCreative = creative;
    }

    @JSONField(name = "CREATIVE")
    public CreativeInfo getCreative() {
        return mCreative;
    }

    @JSONField(name = "CONTENTTYPE")
    public int getContentType() {
        return mContentType;
    }

    @JSONField(name = "CONTENTTYPE")
    public void setContentType(int contentType) {
        this.mContentType = contentType;
    }

    @JSONField(name = "TSTYPE")
    public int getTsType() {
        return mTsType;
    }

    @JSONField(name = "TSTYPE")
    public void setTsType(int tsType) {
        this.mTsType = tsType;
    }

    @JSONField(name = "ADSOURCE")
    public String getAdSourceType() {
        return mAdSourceType;
    }

    @JSONField(name = "ADSOURCE")
    public void setAdSourceType(String adSourceType) {
        this.mAdSourceType = adSourceType;
    }

    /**
     * Prints the time, scene and product lists plus the type, resource, content, TS and source
     * values. Size, position, screen size, item id, monitors, duration and creative are left out.
     * With KFTS set to 5 and 10 and everything else unset, it prints mTimeList=[5, 10] with every
     * int at 0 and every other reference as null.
     */
    @Override
    public String toString() {
        return "FloatAdLocInfo{" +
                "mTimeList=" + mTimeList +
                ", mExcursion=" + mExcursion +
                ", mSceneList=" + mSceneList +
                ", mProductLabelList=" + mProductLabelList +
                ", mType=" + mType +
                ", mResourceType=" + mResourceType +
                ", mContentType=" + mContentType +
                ", mTsType=" + mTsType +
                ", mAdSourceType=" + mAdSourceType +
                '}';
    }
}
