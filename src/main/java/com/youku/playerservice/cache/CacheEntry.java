package com.youku.playerservice.cache;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.VideoCacheInfo;

/**
 * One cached video info response: the video it is for, the tag of the request it answered (user
 * state, language or region), and when it was made and expires.
 */
public class CacheEntry {
    private final String vid;
    private final String sourceTag;
    private final long createTime;
    private SdkVideoInfo videoInfo;
    private VideoCacheInfo cacheInfo;
    private long expireTime;
    private boolean pinned;
    private int status;

    public CacheEntry(String vid, String sourceTag) {
        this.vid = vid;
        this.sourceTag = sourceTag;
        this.createTime = System.currentTimeMillis();
    }

    public String getVid() {
        return vid;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public SdkVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(SdkVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoCacheInfo getCacheInfo() {
        return cacheInfo;
    }

    public void setCacheInfo(VideoCacheInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    /** The time in ms after which the entry is stale. */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** Set once the entry has expired; the cache then hands it out no more. */
    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** Non-zero when the entry holds only part of the video info, e.g. a minimal set. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
