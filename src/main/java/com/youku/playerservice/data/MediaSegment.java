/*
 * Describes one segment of a stream, built either from playlist metadata with a title, key and
 * start offset or from a direct play URL; key URIs can be attached afterward.
 */
package com.youku.playerservice.data;

/**
 * A media segment of a stream.
 */
public class MediaSegment {
    private long mDuration;
    private String mUri;
    private long startMillis;
    private String type;
    private long size;
    private long durationMillis;
    private String title;
    private String key;
    private String[] keyUris;
    private int sequence;

    /**
     * Leaves the URI null, so getUri returns null for segments built this way; mDuration copies
     * durationMillis.
     */
    public MediaSegment(final String type, final long size, final long durationMillis,
                        long startMillis, final String title, final String key, final int sequence) {
        this.type = type;
        this.size = size;
        this.durationMillis = durationMillis;
        this.startMillis = startMillis;
        this.mDuration = durationMillis;
        this.title = title;
        this.key = key;
        this.sequence = sequence;
    }

    /**
     * Title, key and key URIs stay null here, and startMillis receives durationMillis, e.g. 4000
     * for a 4000 ms segment.
     */
    public MediaSegment(final String type, final long size, final long durationMillis, final String playUrl, final int sequence) {
        this.type = type;
        this.size = size;
        this.durationMillis = durationMillis;
        this.startMillis = durationMillis;
        this.mDuration = durationMillis;
        this.mUri = playUrl;
        this.sequence = sequence;
    }

    public String getUri() {
        return mUri;
    }

    public void setKeyUris(String[] keyUris) {
        this.keyUris = keyUris;
    }

    public long getSize() {
        return size;
    }

    /**
     * Float division, so 1500 ms yields 1.5 rather than the 1 integer division would give.
     */
    public float getDurationSeconds() {
        return durationMillis / 1000F;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String[] getKeyUris() {
        return keyUris;
    }
}
