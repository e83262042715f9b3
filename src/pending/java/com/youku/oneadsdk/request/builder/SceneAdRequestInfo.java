/*
 * Extends the player ad request info with scene placement data: a slot index, delivery and request
 * positions, play time, a tag, a category, a closed flag and a resource type. The setters return
 * SceneAdRequestInfo so they can be chained, and toString prints these fields before appending the
 * parent's own text.
 */
package com.youku.oneadsdk.request.builder;

public class SceneAdRequestInfo extends PlayerAdRequestInfo {
    /**
     * Numeric fields default to 0 and mClosed defaults to false until set, so an unset value
     * cannot be told apart from an explicit 0.
     */
    private int mIndex; // 广告索引
    private int mPosition; // 广告投放的位置
    private int mReqPosition; // 广告请求的位置
    private int mPlayTime; // 视频播放时间
    private String mTag;
    private String mCategory;

    private boolean mClosed;
    private int mResourceType;

    public int getIndex() {
        return mIndex;
    }

    public SceneAdRequestInfo setIndex(int index) {
        this.mIndex = index;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    public SceneAdRequestInfo setPosition(int position) {
        this.mPosition = position;
        return this;
    }

    public int getReqPosition() {
        return mReqPosition;
    }

    public SceneAdRequestInfo setReqPosition(int reqPosition) {
        this.mReqPosition = reqPosition;
        return this;
    }

    public int getPlayTime() {
        return mPlayTime;
    }

    /**
     * Stores the value as given; no unit or range is enforced.
     */
    public SceneAdRequestInfo setPlayTime(int playTime) {
        this.mPlayTime = playTime;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    public SceneAdRequestInfo setTag(String tag) {
        this.mTag = tag;
        return this;
    }

    public String getCategory() {
        return mCategory;
    }

    public SceneAdRequestInfo setCategory(String category) {
        this.mCategory = category;
        return this;
    }

    public boolean getClosed() {
        return mClosed;
    }

    public SceneAdRequestInfo setClosed(boolean closed) {
        this.mClosed = closed;
        return this;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public SceneAdRequestInfo setResourceType(int resourceType) {
        this.mResourceType = resourceType;
        return this;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and null prints as 'null', so an unset mTag gives
        // mTag='null'; a space comes before the parent's text.
        return "SceneAdRequestInfo{" +
                "mIndex=" + mIndex +
                ", mPosition=" + mPosition +
                ", mReqPosition=" + mReqPosition +
                ", mPlayTime=" + mPlayTime +
                ", mTag='" + mTag + '\'' +
                ", mCategory='" + mCategory + '\'' +
                ", mClosed=" + mClosed +
                ", mResourceType=" + mResourceType +
                "} " + super.toString();
    }
}
