/*
 * Data holder that fastjson fills from a creative's JSON. Each @JSONField names the snake_case key
 * whose value is copied into that field, and the getters and setters below only read and write
 * those fields, with no check or conversion. Keys the JSON lacks leave their fields at Java
 * defaults: null, 0 or false. Besides its texts and switches, a creative may carry several asset
 * objects. It may also carry a rotation list of further creatives of this same type, so the data
 * can form a tree.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The creative of a bid: its main asset and the texts and switches the templates show.
 */
public class AdCreativeInfo implements BaseInfo {
    /**
     * A string, so the id is kept as text exactly as sent.
     */
    @JSONField(name = "id")
    private String mId;

    @JSONField(name = "type")
    private String mType;

    /**
     * Stored apart from type; nothing here checks that the two agree.
     */
    @JSONField(name = "creative_type")
    private String mCreativeType;

    @JSONField(name = "url")
    private String mUrl;

    @JSONField(name = "name")
    private String mName;

    /**
     * Only stored; no hash is computed or compared in this class.
     */
    @JSONField(name = "md5")
    private String mContentMd5;

    /**
     * Width and height are 0 when absent, so a caller that derives a ratio such as width / height
     * must check the height first.
     */
    @JSONField(name = "width")
    private int mWidth;

    @JSONField(name = "height")
    private int mHeight;

    @JSONField(name = "duration")
    private int mDuration;

    @JSONField(name = "template_id")
    private String mTemplateId;

    @JSONField(name = "title")
    private String mTitle;

    @JSONField(name = "sub_title")
    private String mSubTitle;

    @JSONField(name = "click_zone")
    private String mClickZone;

    @JSONField(name = "count_down_text")
    private String mCountDownText;

    /**
     * The one long field, so values above 2147483647 fit without overflow; the other numbers are
     * ints.
     */
    @JSONField(name = "live_target_time")
    private long mLiveTargetTime;

    @JSONField(name = "skip_text1")
    private String mSkipText1;

    @JSONField(name = "skip_text2")
    private String mSkipText2;

    @JSONField(name = "close_text")
    private String mCloseText;

    @JSONField(name = "close_type")
    private String mCloseType;

    /**
     * Kept as text while focus_time below is an int, so show_time is never parsed into a number
     * here.
     */
    @JSONField(name = "show_time")
    private String mShowTime;

    @JSONField(name = "focus_time")
    private int mFocusTime;

    /**
     * The only boolean field. sound_on, show_when_no_wifi, auto_play_when_no_wifi,
     * show_apple_frame and linkage are strings, so callers compare their text rather than test a
     * flag.
     */
    @JSONField(name = "hide_site_logo")
    private boolean mHideSiteLogo;

    @JSONField(name = "sound_on")
    private String mSoundOn;

    @JSONField(name = "show_when_no_wifi")
    private String mShowWhenNoWifi;

    @JSONField(name = "auto_play_when_no_wifi")
    private String mAutoPlayWhenNoWifi;

    @JSONField(name = "show_apple_frame")
    private String mShowAppleFrame;

    @JSONField(name = "linkage")
    private String mLinkage;

    @JSONField(name = "linkage_id")
    private String mLinkageId;

    @JSONField(name = "logo_text")
    private String mLogoText;

    /**
     * Nested object, null when the JSON has no position key.
     */
    @JSONField(name = "position")
    private PositionInfo mPositionInfo;

    /**
     * Image, video, h5 and the two side assets share the CreativeItem type; each is null unless
     * its own key is present.
     */
    @JSONField(name = "image")
    private CreativeItem mImageCreativeInfo;

    @JSONField(name = "video")
    private CreativeItem mVideoCreativeInfo;

    @JSONField(name = "h5")
    private CreativeItem mH5CreativeInfo;

    @JSONField(name = "side_image")
    private CreativeItem mSideImageCreativeInfo;

    @JSONField(name = "side_h5")
    private CreativeItem mSideH5CreativeInfo;

    /**
     * Same type as this class, so each entry can hold its own rotation list in turn.
     */
    @JSONField(name = "rotation")
    private List<AdCreativeInfo> mRotation;

    /**
     * Accessors return fields as stored, and setters accept any value, null included, overwriting
     * whatever fastjson filled in.
     */
    public String getId() {
        return mId;
    }

    /**
     * Overwrites the id with no check, so null or an empty string is kept as given.
     */
    public void setId(String id) {
        mId = id;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getCreativeType() {
        return mCreativeType;
    }

    public void setCreativeType(String creativeType) {
        mCreativeType = creativeType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getContentMd5() {
        return mContentMd5;
    }

    public void setContentMd5(String contentMd5) {
        mContentMd5 = contentMd5;
    }

    /**
     * 0 means either a sent 0 or a missing width; the class keeps no flag to tell them apart.
     */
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

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public void setTemplateId(String templateId) {
        mTemplateId = templateId;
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

    public String getClickZone() {
        return mClickZone;
    }

    public void setClickZone(String clickZone) {
        mClickZone = clickZone;
    }

    public String getCountDownText() {
        return mCountDownText;
    }

    public void setCountDownText(String countDownText) {
        mCountDownText = countDownText;
    }

    /**
     * Returns 0 when live_target_time was absent, which callers cannot tell apart from a sent 0.
     */
    public long getLiveTargetTime() {
        return mLiveTargetTime;
    }

    public void setLiveTargetTime(long liveTargetTime) {
        mLiveTargetTime = liveTargetTime;
    }

    public String getSkipText1() {
        return mSkipText1;
    }

    public void setSkipText1(String skipText1) {
        mSkipText1 = skipText1;
    }

    public String getSkipText2() {
        return mSkipText2;
    }

    public void setSkipText2(String skipText2) {
        mSkipText2 = skipText2;
    }

    public String getCloseText() {
        return mCloseText;
    }

    public void setCloseText(String closeText) {
        mCloseText = closeText;
    }

    public String getCloseType() {
        return mCloseType;
    }

    public void setCloseType(String closeType) {
        mCloseType = closeType;
    }

    public String getShowTime() {
        return mShowTime;
    }

    public void setShowTime(String showTime) {
        mShowTime = showTime;
    }

    public int getFocusTime() {
        return mFocusTime;
    }

    public void setFocusTime(int focusTime) {
        mFocusTime = focusTime;
    }

    /**
     * False both when hide_site_logo was false and when it was missing.
     */
    public boolean isHideSiteLogo() {
        return mHideSiteLogo;
    }

    public void setHideSiteLogo(boolean hideSiteLogo) {
        mHideSiteLogo = hideSiteLogo;
    }

    /**
     * Returns the raw text, or null when sound_on was missing; no default is applied.
     */
    public String getSoundOn() {
        return mSoundOn;
    }

    public void setSoundOn(String soundOn) {
        mSoundOn = soundOn;
    }

    public String getShowWhenNoWifi() {
        return mShowWhenNoWifi;
    }

    public void setShowWhenNoWifi(String showWhenNoWifi) {
        mShowWhenNoWifi = showWhenNoWifi;
    }

    public String getAutoPlayWhenNoWifi() {
        return mAutoPlayWhenNoWifi;
    }

    public void setAutoPlayWhenNoWifi(String autoPlayWhenNoWifi) {
        mAutoPlayWhenNoWifi = autoPlayWhenNoWifi;
    }

    public String getShowAppleFrame() {
        return mShowAppleFrame;
    }

    public void setShowAppleFrame(String showAppleFrame) {
        mShowAppleFrame = showAppleFrame;
    }

    public String getLinkage() {
        return mLinkage;
    }

    public void setLinkage(String linkage) {
        mLinkage = linkage;
    }

    public String getLinkageId() {
        return mLinkageId;
    }

    public void setLinkageId(String linkageId) {
        mLinkageId = linkageId;
    }

    public String getLogoText() {
        return mLogoText;
    }

    public void setLogoText(String logoText) {
        mLogoText = logoText;
    }

    public PositionInfo getPositionInfo() {
        return mPositionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        mPositionInfo = positionInfo;
    }

    /**
     * Null when no image asset was sent; the same holds for the other asset getters.
     */
    public CreativeItem getImageCreativeInfo() {
        return mImageCreativeInfo;
    }

    public void setImageCreativeInfo(CreativeItem imageCreativeInfo) {
        mImageCreativeInfo = imageCreativeInfo;
    }

    public CreativeItem getVideoCreativeInfo() {
        return mVideoCreativeInfo;
    }

    public void setVideoCreativeInfo(CreativeItem videoCreativeInfo) {
        mVideoCreativeInfo = videoCreativeInfo;
    }

    public CreativeItem getH5CreativeInfo() {
        return mH5CreativeInfo;
    }

    public void setH5CreativeInfo(CreativeItem h5CreativeInfo) {
        mH5CreativeInfo = h5CreativeInfo;
    }

    public CreativeItem getSideImageCreativeInfo() {
        return mSideImageCreativeInfo;
    }

    public void setSideImageCreativeInfo(CreativeItem sideImageCreativeInfo) {
        mSideImageCreativeInfo = sideImageCreativeInfo;
    }

    public CreativeItem getSideH5CreativeInfo() {
        return mSideH5CreativeInfo;
    }

    public void setSideH5CreativeInfo(CreativeItem sideH5CreativeInfo) {
        mSideH5CreativeInfo = sideH5CreativeInfo;
    }

    /**
     * Returns the list itself, not a copy, so a caller's change to it changes this creative.
     */
    public List<AdCreativeInfo> getRotation() {
        return mRotation;
    }

    /**
     * Keeps the given list without copying, so later changes to that list show here.
     */
    public void setRotation(List<AdCreativeInfo> rotation) {
        mRotation = rotation;
    }
}
