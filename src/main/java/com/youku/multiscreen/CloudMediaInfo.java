package com.youku.multiscreen;

/** What the cloud cast TV plays: URL, metadata, duration (ms) and volume. */
public class CloudMediaInfo {
    public String url;
    public String metadata;
    public long duration;
    public long volume;
}
