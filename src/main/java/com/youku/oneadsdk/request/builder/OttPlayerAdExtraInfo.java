/*
 * Carries program metadata for an OTT player ad request as plain strings, and each setter returns
 * the same object so the values can be filled in one chained expression. Nothing is validated or
 * converted: every field starts null, and a getter returns exactly what its setter last stored,
 * null included.
 */
package com.youku.oneadsdk.request.builder;

import java.io.Serializable;

/**
 * The class implements Serializable without a serialVersionUID, so Java derives one from the class
 * shape; adding, removing or retyping a field makes older serialized copies fail to load.
 */
public class OttPlayerAdExtraInfo implements Serializable {
    private String mShowId; // 剧头ID
    /**
     * The duration is stored as text rather than a number, and no unit is fixed here, so callers
     * must agree on the format.
     */
    private String mVideoDuration; // 节目的时长
    private String mClassifyFirst; // 节目的一级分类
    private String mClassifySecondary; // 节目的二级分类
    private String mUploadUser; // 节目的上传者
    private String mKeyword; // 节目的关键字
    private String mVideoTitle; // 节目的标题
    private String mPaid;
    private String mVr;
    private String mVideoGenre; // 节目的风格类型
    private String mFrom; // 节目来源
    private String mBelong;
    private String mProgramId; // 节目ID
    private String mTags; // 视频标签
    private String mDeviceModel; // 设备型号
    private String mCcode;
    private String mSiteType; // 站点类型

    public String getShowId() {
        return mShowId;
    }

    /**
     * Returns this rather than void; for example, new
     * OttPlayerAdExtraInfo().setShowId(a).setVideoTitle(b) sets both fields and yields the same
     * instance.
     */
    public OttPlayerAdExtraInfo setShowId(String showId) {
        this.mShowId = showId;
        return this;
    }

    public String getVideoDuration() {
        return mVideoDuration;
    }

    /**
     * Accepts any string, including null or empty, and overwrites the previous value.
     */
    public OttPlayerAdExtraInfo setVideoDuration(String videoDuration) {
        this.mVideoDuration = videoDuration;
        return this;
    }

    public String getClassifyFirst() {
        return mClassifyFirst;
    }

    public OttPlayerAdExtraInfo setClassifyFirst(String classifyFirst) {
        this.mClassifyFirst = classifyFirst;
        return this;
    }

    public String getClassifySecondary() {
        return mClassifySecondary;
    }

    public OttPlayerAdExtraInfo setClassifySecondary(String classifySecondary) {
        this.mClassifySecondary = classifySecondary;
        return this;
    }

    public String getUploadUser() {
        return mUploadUser;
    }

    public OttPlayerAdExtraInfo setUploadUser(String uploadUser) {
        this.mUploadUser = uploadUser;
        return this;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public OttPlayerAdExtraInfo setKeyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public OttPlayerAdExtraInfo setVideoTitle(String videoTitle) {
        this.mVideoTitle = videoTitle;
        return this;
    }

    public String getPaid() {
        return mPaid;
    }

    public OttPlayerAdExtraInfo setPaid(String paid) {
        this.mPaid = paid;
        return this;
    }

    public String getVr() {
        return mVr;
    }

    public OttPlayerAdExtraInfo setVr(String vr) {
        this.mVr = vr;
        return this;
    }

    public String getVideoGenre() {
        return mVideoGenre;
    }

    public OttPlayerAdExtraInfo setVideoGenre(String videoGenre) {
        this.mVideoGenre = videoGenre;
        return this;
    }

    public String getFrom() {
        return mFrom;
    }

    public OttPlayerAdExtraInfo setFrom(String from) {
        this.mFrom = from;
        return this;
    }

    public String getBelong() {
        return mBelong;
    }

    public OttPlayerAdExtraInfo setBelong(String belong) {
        this.mBelong = belong;
        return this;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public OttPlayerAdExtraInfo setProgramId(String programId) {
        this.mProgramId = programId;
        return this;
    }

    public String getTags() {
        return mTags;
    }

    /**
     * Tags are kept as one string; any list separator is the caller's choice and is not parsed
     * here.
     */
    public OttPlayerAdExtraInfo setTags(String tags) {
        this.mTags = tags;
        return this;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    /**
     * The device model is kept per instance as a plain string, so each request can carry its own
     * value.
     */
    public OttPlayerAdExtraInfo setDeviceModel(String deviceModel) {
        this.mDeviceModel = deviceModel;
        return this;
    }

    public String getCcode() {
        return mCcode;
    }

    public OttPlayerAdExtraInfo setCcode(String ccode) {
        this.mCcode = ccode;
        return this;
    }

    public String getSiteType() {
        return mSiteType;
    }

    public OttPlayerAdExtraInfo setSiteType(String siteType) {
        // Assigns the value without trimming or checking it, so an empty string is kept as empty
        // rather than treated as unset.
        this.mSiteType = siteType;
        return this;
    }
}
