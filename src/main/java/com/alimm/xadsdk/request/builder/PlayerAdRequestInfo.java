/*
 * Adds the video, session and player-state fields to the common request fields of RequestInfo.
 * Every setter stores its value unchecked and returns this typed as PlayerAdRequestInfo, so these
 * calls chain. A RequestInfo setter in the chain narrows the type to RequestInfo, after which
 * these setters are no longer reachable without a cast. Unset fields read as null, 0 or false.
 */
package com.alimm.xadsdk.request.builder;

/**
 * A request for an ad in the player: the video, its kind and the player's state. Media type 1 is live.
 */
public class PlayerAdRequestInfo extends RequestInfo {
    private String mVid;
    private String mSessionId;
    /**
     * Any int is accepted here and in mMediaType, and neither is compared against known values in
     * this class.
     */
    private int mVideoType;
    private int mMediaType;
    private int mQuality;
    /**
     * The three flags default to false, so a request that never sets one reports false to whoever
     * reads it.
     */
    private boolean mFullScreen;
    private boolean mVert;
    private boolean mSupportHttps;

    public String getVid() {
        return mVid;
    }

    public PlayerAdRequestInfo setVid(String vid) {
        mVid = vid;
        return this;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public PlayerAdRequestInfo setSessionId(String sessionId) {
        mSessionId = sessionId;
        return this;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public PlayerAdRequestInfo setVideoType(int videoType) {
        mVideoType = videoType;
        return this;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public PlayerAdRequestInfo setMediaType(int mediaType) {
        mMediaType = mediaType;
        return this;
    }

    public int getQuality() {
        return mQuality;
    }

    public PlayerAdRequestInfo setQuality(int quality) {
        mQuality = quality;
        return this;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public PlayerAdRequestInfo setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    public boolean isVert() {
        return mVert;
    }

    public PlayerAdRequestInfo setVert(boolean vert) {
        mVert = vert;
        return this;
    }

    public boolean isSupportHttps() {
        return mSupportHttps;
    }

    public PlayerAdRequestInfo setSupportHttps(boolean supportHttps) {
        mSupportHttps = supportHttps;
        return this;
    }

    @Override
    public String toString() {
        // Prints this class's fields and then RequestInfo's through super.toString, so subclasses
        // that chain to this get the full set.
        return "PlayerAdRequestInfo{vid=" + mVid + ", sessionId=" + mSessionId + ", videoType=" + mVideoType + ", mediaType=" + mMediaType + ", quality=" + mQuality + ", fullScreen=" + mFullScreen + ", vert=" + mVert + ", supportHttps=" + mSupportHttps + "}" + ", " + super.toString();
    }
}
