/*
 * A plain holder of one stream segment: its URLs, checksum, size and video and audio lengths.
 */
package com.youku.upsplayer.module;

/**
 * One segment of a stream.
 */
public class Segs {
    public String fileid;
    public String cdn_url;
    public String rtmp_url;
    public String[] cdn_backup;
    public String md5;
    public int ad;
    public long size;
    public int total_milliseconds_video;
    public int total_milliseconds_audio;
}
