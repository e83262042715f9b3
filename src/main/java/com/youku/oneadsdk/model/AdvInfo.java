/*
 * Holds one parsed ad response for fastjson. Each field and its getter and setter carry the same
 * @JSONField key, such as P for the type or VAL for the main ad list, so reading and writing both
 * use the short wire names. Most members are plain pass-through accessors. getAdCount derives a
 * count from the VAL list, and mExtendObj is an unannotated side map for values attached at run
 * time. Nothing here validates what it stores, and the list getters return the stored references
 * themselves.
 */
package com.youku.oneadsdk.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.bid.FreeInfo;
import com.youku.oneadsdk.model.bid.SDKBidInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdvInfo implements BaseInfo {
    @JSONField(name = "P")
    private int mType;

    @JSONField(name = "P")
    public int getType() {
        return mType;
    }

    @JSONField(name = "P")
    public void setType(int type) {
        this.mType = type;
    }

    @JSONField(name = "SKIP")
    private int mSkippable;

    @JSONField(name = "SKIP")
    public int getSkippable() {
        return mSkippable;
    }

    @JSONField(name = "SKIP")
    public void setSkippable(int skippable) {
        this.mSkippable = skippable;
    }

    @JSONField(name = "FG")
    private int mCanShowOppo;

    @JSONField(name = "FG")
    public int getCanShowOppo() {
        return mCanShowOppo;
    }

    @JSONField(name = "FG")
    public void setCanShowOppo(int canShowOppo) {
        this.mCanShowOppo = canShowOppo;
    }

    /**
     * The EMBED list is kept apart from VAL; getAdCount does not count it.
     */
    @JSONField(name = "EMBED")
    private ArrayList<AdvItem> mGraftAdList;

    @JSONField(name = "EMBED")
    public ArrayList<AdvItem> getGraftAdList() {
        return mGraftAdList;
    }

    @JSONField(name = "EMBED")
    public void setGraftAdList(ArrayList<AdvItem> graftAdList) {
        this.mGraftAdList = graftAdList;
    }

    @JSONField(name = "RSALL")
    private String mResUrlAll;

    @JSONField(name = "RSALL")
    public String getResUrlAll() {
        return mResUrlAll;
    }

    @JSONField(name = "RSALL")
    public void setResUrlAll(String resUrlAll) {
        this.mResUrlAll = resUrlAll;
    }

    @JSONField(name = "VAL")
    private ArrayList<AdvItem> mAdvItemList;

    @JSONField(name = "VAL")
    public ArrayList<AdvItem> getAdvItemList() {
        return mAdvItemList;
    }

    @JSONField(name = "VAL")
    public void setAdvItemList(ArrayList<AdvItem> itemList) {
        mAdvItemList = itemList;
    }

    @JSONField(name = "BFVAL")
    private String mStreamingAd;

    @JSONField(name = "BFVAL")
    public String getStreamingAd() {
        return mStreamingAd;
    }

    @JSONField(name = "BFVAL")
    public void setStreamingAd(String value) {
        this.mStreamingAd = value;
    }

    @JSONField(name = "BFSTREAM")
    private String mStreamingAdPreview;

    @JSONField(name = "BFSTREAM")
    public String getStreamingAdPreview() {
        return mStreamingAdPreview;
    }

    @JSONField(name = "BFSTREAM")
    public void setStreamingAdPreview(String value) {
        this.mStreamingAdPreview = value;
    }

    @JSONField(name = "ATS")
    private ArrayList<Integer> mCornerAdDotList;

    @JSONField(name = "ATS")
    public ArrayList<Integer> getCornerAdDotList() {
        return mCornerAdDotList;
    }

    @JSONField(name = "ATS")
    public void setCornerAdDotList(ArrayList<Integer> list) {
        this.mCornerAdDotList = list;
    }

    @JSONField(name = "REQID")
    private String mRequestId;

    @JSONField(name = "REQID")
    public String getRequestId() {
        return mRequestId;
    }

    @JSONField(name = "REQID")
    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    @JSONField(name = "vip_tips")
    private String mVipTips;

    @JSONField(name = "vip_tips")
    public String getVipTips() {
        return mVipTips;
    }

    @JSONField(name = "vip_tips")
    public void setVipTips(String vipTips) {
        this.mVipTips = vipTips;
    }

    /**
     * If the STATUS key is absent, the field keeps the int default of 0.
     */
    @JSONField(name = "STATUS")
    private int mSplashStatus;

    @JSONField(name = "STATUS")
    public int getSplashStatus() {
        return mSplashStatus;
    }

    @JSONField(name = "STATUS")
    public void setSplashStatus(int splashStatus) {
        this.mSplashStatus = splashStatus;
    }

    /**
     * Parsed as a nested SDKBidInfo object; it stays null when the key is missing.
     */
    @JSONField(name = "SDKBID")
    private SDKBidInfo mSDKBidInfo;

    @JSONField(name = "SDKBID")
    public SDKBidInfo getSDKBidInfo() {
        return mSDKBidInfo;
    }

    @JSONField(name = "SDKBID")
    public void setSDKBidInfo(SDKBidInfo sdkBidInfo) {
        this.mSDKBidInfo = sdkBidInfo;
    }

    /**
     * Only the field carries the FREEVAL name; the accessors below have no annotation.
     */
    @JSONField(name = "FREEVAL")
    private ArrayList<FreeInfo> freeInfoList;

    public ArrayList<FreeInfo> getFreeInfoList() {
        return freeInfoList;
    }

    public void setFreeInfoList(ArrayList<FreeInfo> freeInfoList) {
        this.freeInfoList = freeInfoList;
    }

    /**
     * Counts only VAL entries: a null list gives 0, and a list of three gives 3, whatever EMBED
     * holds.
     */
    public int getAdCount() {
        if (mAdvItemList == null) {
            return 0;
        }
        return mAdvItemList.size();
    }

    /**
     * Public and null until the first putExtendObj call, so code reading it directly must handle
     * null.
     */
    public Map<String, Object> mExtendObj;

    /**
     * Creates the map on first use; a repeated key replaces its earlier value, and HashMap also
     * accepts null keys and values.
     */
    public void putExtendObj(String key, Object value) {
        if (mExtendObj == null) {
            mExtendObj = new HashMap<>();
        }
        mExtendObj.put(key, value);
    }

    /**
     * Returns null in three cases: nothing was ever stored, the key is absent, or null was stored
     * under it.
     */
    public Object getExtendObj(String key) {
        if (mExtendObj == null) {
            return null;
        }
        return mExtendObj.get(key);
    }
}
