/*
 * Holds the creative of one interaction as fastjson fills it from the JSON keys named in each
 * @JSONField. Its accessors store and return values without checks. Its two CreativeItem fields
 * carry the lottie zip and effect video assets, and the options list carries OptionInfo entries.
 * Numeric fields stay 0 and object fields stay null when their key is absent.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The creative of an interaction: its texts, size, gesture links, vote options and effect assets.
 */
public class InteractionCreativeInfo implements BaseInfo {
    /**
     * An int type, unlike the string type of the bid creative that BidInfo.getCreativeType reads.
     */
    @JSONField(name = "type")
    private int mType;

    @JSONField(name = "title")
    private String mTitle;

    @JSONField(name = "sub_title")
    private String mSubTitle;

    /**
     * Parsed from the "name" key.
     */
    @JSONField(name = "name")
    private String mCreativeName;

    /**
     * Width and height stay 0 when their keys are absent.
     */
    @JSONField(name = "width")
    private int mWidth;

    @JSONField(name = "height")
    private int mHeight;

    /**
     * The plain link and the deep link come from two separate keys and are kept side by side.
     */
    @JSONField(name = "gesture_link")
    private String mGestureLink;

    @JSONField(name = "gesture_deep_link")
    private String mGestureDeepLink;

    /**
     * Read from its own key, apart from the options list; no code here ties this count to the list
     * size.
     */
    @JSONField(name = "option_number")
    private int mOptionNumber;

    @JSONField(name = "options")
    private List<OptionInfo> mOptionInfoList;

    /**
     * Kept as a string, not a boolean.
     */
    @JSONField(name = "use_js")
    private String mUseJs;

    /**
     * Parsed from "lottie_zip" into the shared asset type with url, name, md5 and size.
     */
    @JSONField(name = "lottie_zip")
    private CreativeItem mLottieZipCreativeInfo;

    /**
     * Parsed from "effect_video" into the same asset type as the lottie zip.
     */
    @JSONField(name = "effect_video")
    private CreativeItem mEffectVideoCreativeInfo;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getCreativeName() {
        return mCreativeName;
    }

    public void setCreativeName(String creativeName) {
        mCreativeName = creativeName;
    }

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

    public String getGestureLink() {
        return mGestureLink;
    }

    public void setGestureLink(String gestureLink) {
        mGestureLink = gestureLink;
    }

    public String getGestureDeepLink() {
        return mGestureDeepLink;
    }

    public void setGestureDeepLink(String gestureDeepLink) {
        mGestureDeepLink = gestureDeepLink;
    }

    public int getOptionNumber() {
        return mOptionNumber;
    }

    public void setOptionNumber(int optionNumber) {
        mOptionNumber = optionNumber;
    }

    public List<OptionInfo> getOptionInfoList() {
        return mOptionInfoList;
    }

    public void setOptionInfoList(List<OptionInfo> optionInfoList) {
        mOptionInfoList = optionInfoList;
    }

    public String getUseJs() {
        return mUseJs;
    }

    public void setUseJs(String useJs) {
        mUseJs = useJs;
    }

    public CreativeItem getLottieZipCreativeInfo() {
        return mLottieZipCreativeInfo;
    }

    public void setLottieZipCreativeInfo(CreativeItem lottieZipCreativeInfo) {
        mLottieZipCreativeInfo = lottieZipCreativeInfo;
    }

    public CreativeItem getEffectVideoCreativeInfo() {
        return mEffectVideoCreativeInfo;
    }

    public void setEffectVideoCreativeInfo(CreativeItem effectVideoCreativeInfo) {
        mEffectVideoCreativeInfo = effectVideoCreativeInfo;
    }
}
