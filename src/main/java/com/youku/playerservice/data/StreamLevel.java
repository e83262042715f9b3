/*
 * Public-field record of one level's stream type, duration in milliseconds, size and dimensions;
 * MultiQualityStream reads streamType from its first level.
 */
package com.youku.playerservice.data;

public class StreamLevel {

    public String streamType;
    public long durationMillis;
    public long size;
    public int width;
    public int height;

    public StreamLevel(String streamType, long durationMillis, long size, int width, int height) {
        this.streamType = streamType;
        this.durationMillis = durationMillis;
        this.size = size;
        this.width = width;
        this.height = height;
    }
}
