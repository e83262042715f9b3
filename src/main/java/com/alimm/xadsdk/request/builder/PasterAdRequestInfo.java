/*
 * Carries the fields that only a paster ad request needs, on top of the player and common fields
 * it inherits. Each setter returns this so a request can be built in one chained expression. An
 * inherited setter returns its own class's type, so the paster setters must come first in such a
 * chain. toString appends the parent's text, so one line shows every level of the request.
 */
package com.alimm.xadsdk.request.builder;

/**
 * A request for pre-roll and mid-roll (paster) ads.
 */
public class PasterAdRequestInfo extends PlayerAdRequestInfo {
    /**
     * The int fields stay 0 and the strings stay null until set, and no setter checks its value.
     */
    private int mIndex;
    private int mReqFrom;
    private String mIes;
    private int mOfflineVideo;
    private String mLiveId;
    private int mLiveState;
    private int mLiveAdFlag;

    public int getIndex() {
        return mIndex;
    }

    public PasterAdRequestInfo setIndex(int index) {
        mIndex = index;
        return this;
    }

    public int getReqFrom() {
        return mReqFrom;
    }

    public PasterAdRequestInfo setReqFrom(int reqFrom) {
        mReqFrom = reqFrom;
        return this;
    }

    public String getIes() {
        return mIes;
    }

    public PasterAdRequestInfo setIes(String ies) {
        mIes = ies;
        return this;
    }

    public int getOfflineVideo() {
        return mOfflineVideo;
    }

    public PasterAdRequestInfo setOfflineVideo(int offlineVideo) {
        mOfflineVideo = offlineVideo;
        return this;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public PasterAdRequestInfo setLiveId(String liveId) {
        mLiveId = liveId;
        return this;
    }

    public int getLiveState() {
        return mLiveState;
    }

    public PasterAdRequestInfo setLiveState(int liveState) {
        mLiveState = liveState;
        return this;
    }

    public int getLiveAdFlag() {
        return mLiveAdFlag;
    }

    public PasterAdRequestInfo setLiveAdFlag(int liveAdFlag) {
        mLiveAdFlag = liveAdFlag;
        return this;
    }

    @Override
    public String toString() {
        // The fields of this class come first, then PlayerAdRequestInfo's text through
        // super.toString, which in turn ends with RequestInfo's.
        return "PasterAdRequestInfo{index=" + mIndex + ", reqFrom=" + mReqFrom + ", ies=" + mIes + ", offlineVideo=" + mOfflineVideo + ", liveId=" + mLiveId + ", liveState=" + mLiveState + ", liveAdFlag=" + mLiveAdFlag + "}" + ", " + super.toString();
    }
}
