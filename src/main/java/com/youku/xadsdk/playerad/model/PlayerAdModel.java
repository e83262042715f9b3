/*
 * Mutable holder of the playing video's identity and traits (ids, stream type, quality, tags,
 * flags such as vertical, cached, offline, VIP and https support) plus any ad data that came with
 * the video. Every setter returns the same instance, so a caller can chain the settings in one
 * expression. Nothing is checked or derived: each getter returns what was last set, with null, 0
 * or false until then.
 */
package com.youku.xadsdk.playerad.model;

import com.alimm.xadsdk.base.model.AdInfo;

/**
 * The video the player shows, as the ad requests and reports see it. Stream type 1 is live.
 */
public class PlayerAdModel {
    private String mVideoId;
    private String mSessionId;
    private String mLiveId;
    private int mStreamType;
    private int mQuality;
    private int mVc;
    /**
     * Arrays are kept by reference, so a caller that changes its array after setTags or
     * setPoliticsInfo changes what this model returns too.
     */
    private String[] mTags;
    private String[] mPoliticsInfo;
    private boolean mVertical;
    private boolean mCachedVideo;
    private boolean mOfflineVideo;
    private boolean mFullVideo;
    private boolean mVip;
    private boolean mSupportHttps;
    private String mShowId;
    private AdInfo mVideoAdInfo;

    public String getVideoId() {
        return mVideoId;
    }

    /**
     * Returns this so the setters chain, e.g. new PlayerAdModel().setVideoId(vid).setStreamType(1)
     * describes a live stream in one expression.
     */
    public PlayerAdModel setVideoId(String videoId) {
        mVideoId = videoId;
        return this;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public PlayerAdModel setSessionId(String sessionId) {
        mSessionId = sessionId;
        return this;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public PlayerAdModel setLiveId(String liveId) {
        mLiveId = liveId;
        return this;
    }

    public int getStreamType() {
        return mStreamType;
    }

    /**
     * No range check: any int is stored, and only 1 is given a meaning here.
     */
    public PlayerAdModel setStreamType(int streamType) {
        mStreamType = streamType;
        return this;
    }

    public int getQuality() {
        return mQuality;
    }

    public PlayerAdModel setQuality(int quality) {
        mQuality = quality;
        return this;
    }

    public int getVc() {
        return mVc;
    }

    public PlayerAdModel setVc(int vc) {
        mVc = vc;
        return this;
    }

    public String[] getTags() {
        return mTags;
    }

    public PlayerAdModel setTags(String[] tags) {
        mTags = tags;
        return this;
    }

    public String[] getPoliticsInfo() {
        return mPoliticsInfo;
    }

    public PlayerAdModel setPoliticsInfo(String[] politicsInfo) {
        mPoliticsInfo = politicsInfo;
        return this;
    }

    public boolean isVertical() {
        return mVertical;
    }

    public PlayerAdModel setVertical(boolean vertical) {
        mVertical = vertical;
        return this;
    }

    public boolean isCachedVideo() {
        return mCachedVideo;
    }

    public PlayerAdModel setCachedVideo(boolean cachedVideo) {
        mCachedVideo = cachedVideo;
        return this;
    }

    public boolean isOfflineVideo() {
        return mOfflineVideo;
    }

    public PlayerAdModel setOfflineVideo(boolean offlineVideo) {
        mOfflineVideo = offlineVideo;
        return this;
    }

    public boolean isFullVideo() {
        return mFullVideo;
    }

    public PlayerAdModel setFullVideo(boolean fullVideo) {
        mFullVideo = fullVideo;
        return this;
    }

    public boolean isVip() {
        return mVip;
    }

    public PlayerAdModel setVip(boolean vip) {
        mVip = vip;
        return this;
    }

    public boolean isSupportHttps() {
        return mSupportHttps;
    }

    public PlayerAdModel setSupportHttps(boolean supportHttps) {
        mSupportHttps = supportHttps;
        return this;
    }

    public String getShowId() {
        return mShowId;
    }

    public PlayerAdModel setShowId(String showId) {
        mShowId = showId;
        return this;
    }

    /**
     * The player ads (pre-roll and mid-roll) that came with the video; null when none came.
     */
    public AdInfo getVideoAdInfo() {
        return mVideoAdInfo;
    }

    /**
     * The same AdInfo object is stored and later returned by getVideoAdInfo; passing null marks
     * that no player ads came with the video.
     */
    public PlayerAdModel setVideoAdInfo(AdInfo videoAdInfo) {
        mVideoAdInfo = videoAdInfo;
        return this;
    }
}
