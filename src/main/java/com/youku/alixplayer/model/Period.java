package com.youku.alixplayer.model;

import com.youku.alixplayer.IPeriod;
import com.youku.alixplayer.util.NativeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * One period of a playlist: its type (0 the video; ads and others have their own numbers), its
 * sources, start time, headers and flags.
 */
public class Period implements IPeriod {

    private int mType;
    private int mMediaType;
    private long mStartTime;
    private long mFeatureFlags;
    private boolean mMixedCodec;
    private final List<Source> mSourceList = new ArrayList<>();
    private NativeMap mHeader = new NativeMap();
    private String mDrmKey;

    @Override
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getFeatureFlags() {
        return mFeatureFlags;
    }

    public void setFeatureFlags(long featureFlags) {
        mFeatureFlags = featureFlags;
    }

    public boolean isMixedCodec() {
        return mMixedCodec;
    }

    public void setMixedCodec(boolean mixedCodec) {
        mMixedCodec = mixedCodec;
    }

    public void addSource(Source source) {
        mSourceList.add(source);
    }

    public List<Source> getSourceList() {
        return mSourceList;
    }

    /** Replaces this period's headers with the given ones. */
    public void setHeader(NativeMap header) {
        mHeader = header;
    }

    public NativeMap getAllHeaders() {
        return mHeader;
    }

    /** The key the core decrypts this period's DRM stream with; null when it has none. */
    public void setDrmKey(String drmKey) {
        mDrmKey = drmKey;
    }

    public String getDrmKey() {
        return mDrmKey;
    }
}
