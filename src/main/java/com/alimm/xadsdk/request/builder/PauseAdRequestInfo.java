/*
 * Holds pause ad request data on top of PlayerAdRequestInfo: view size, a live id, state and flag,
 * a position and a loop index. Setters return this so values can be chained. Only the live id
 * getter alters what was stored, and only the loop index starts from a value other than Java's
 * default.
 */
package com.alimm.xadsdk.request.builder;

import android.text.TextUtils;

public class PauseAdRequestInfo extends PlayerAdRequestInfo {
    private int mWidth;
    private int mHeight;
    private String mLiveId;
    private int mLiveState;
    private int mLiveAdFlag;

    private int mPosition;
    /**
     * Starts at -1 rather than 0 and keeps that value until setLoopIndex is called.
     */
    private int mLoopIndex = -1;

    public int getWidth() {
        return mWidth;
    }

    public PauseAdRequestInfo setWidth(int width) {
        mWidth = width;
        return this;
    }

    public int getHeight() {
        return mHeight;
    }

    public PauseAdRequestInfo setHeight(int height) {
        mHeight = height;
        return this;
    }

    public String getLiveId() {
        // Maps both null and "" to "", so this getter never returns null. For example, after
        // setLiveId(null) it returns "".
        return !TextUtils.isEmpty(mLiveId) ? mLiveId : "";
    }

    public PauseAdRequestInfo setLiveId(String liveId) {
        mLiveId = liveId;
        return this;
    }

    public int getLiveState() {
        return mLiveState;
    }

    public PauseAdRequestInfo setLiveState(int liveState) {
        mLiveState = liveState;
        return this;
    }

    public int getLiveAdFlag() {
        return mLiveAdFlag;
    }

    public PauseAdRequestInfo setLiveAdFlag(int liveAdFlag) {
        mLiveAdFlag = liveAdFlag;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    public PauseAdRequestInfo setPosition(int position) {
        mPosition = position;
        return this;
    }

    public int getLoopIndex() {
        return mLoopIndex;
    }

    public PauseAdRequestInfo setLoopIndex(int index) {
        mLoopIndex = index;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sbString = new StringBuilder();
        sbString.append("PauseAdRequestInfo{");
        sbString.append("mWidth=").append(mWidth);
        sbString.append(", mHeight=").append(mHeight);
        // Reads the raw field rather than getLiveId, so an unset live id prints as mLiveId='null'
        // even though the getter would return "".
        sbString.append(", mLiveId='").append(mLiveId).append('\'');
        sbString.append(", mLiveState=").append(mLiveState);
        sbString.append(", mLiveAdFlag=").append(mLiveAdFlag);
        sbString.append(", mPosition=").append(mPosition);
        sbString.append(", mLoopIndex=").append(mLoopIndex);
        sbString.append("} ");
        sbString.append(super.toString());
        return sbString.toString();
    }
}
