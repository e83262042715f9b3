/*
 * Holds scene ad request data on top of PlayerAdRequestInfo: an index, a position, a requested
 * position, a play time, a tag, a category, a closed flag and a resource type. Every setter stores
 * its argument as is and returns this for chaining. No getter supplies a fallback, so before any
 * set, strings come back null, ints 0 and closed false.
 */
package com.alimm.xadsdk.request.builder;

public class SceneAdRequestInfo extends PlayerAdRequestInfo {
    private int mIndex;
    private int mPosition;
    /**
     * Kept apart from mPosition; nothing here keeps the two equal or in any order.
     */
    private int mReqPosition;
    private int mPlayTime;
    private String mTag;
    private String mCategory;
    /**
     * Read back through getClosed, not an "is" accessor.
     */
    private boolean mClosed;
    private int mResourceType;

    public int getIndex() {
        return mIndex;
    }

    public SceneAdRequestInfo setIndex(int index) {
        mIndex = index;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    public SceneAdRequestInfo setPosition(int position) {
        mPosition = position;
        return this;
    }

    public int getReqPosition() {
        return mReqPosition;
    }

    public SceneAdRequestInfo setReqPosition(int reqPosition) {
        mReqPosition = reqPosition;
        return this;
    }

    public int getPlayTime() {
        return mPlayTime;
    }

    public SceneAdRequestInfo setPlayTime(int playTime) {
        mPlayTime = playTime;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    public SceneAdRequestInfo setTag(String tag) {
        mTag = tag;
        return this;
    }

    public String getCategory() {
        return mCategory;
    }

    public SceneAdRequestInfo setCategory(String category) {
        mCategory = category;
        return this;
    }

    public boolean getClosed() {
        return mClosed;
    }

    public SceneAdRequestInfo setClosed(boolean closed) {
        mClosed = closed;
        return this;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public SceneAdRequestInfo setResourceType(int resourceType) {
        mResourceType = resourceType;
        return this;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, with the boolean as true or false, for example
        // "mClosed=false". The parent's toString follows after "} ".
        StringBuilder sbString = new StringBuilder();
        sbString.append("SceneAdRequestInfo{");
        sbString.append("mIndex=").append(mIndex);
        sbString.append(", mPosition=").append(mPosition);
        sbString.append(", mReqPosition=").append(mReqPosition);
        sbString.append(", mPlayTime=").append(mPlayTime);
        sbString.append(", mTag='").append(mTag).append('\'');
        sbString.append(", mCategory='").append(mCategory).append('\'');
        sbString.append(", mClosed=").append(mClosed);
        sbString.append(", mResourceType=").append(mResourceType);
        sbString.append("} ");
        sbString.append(super.toString());
        return sbString.toString();
    }
}
