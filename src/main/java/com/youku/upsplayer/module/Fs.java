/*
 * A plain holder of one stream's first slice: its URL, codec, position, size and length.
 */
package com.youku.upsplayer.module;

/**
 * The first slice of a stream.
 */
public class Fs {
    public String stream_type;
    public String slice_url;
    public String codec;
    public String drm_type;
    public long slice_pos;
    /**
     * Boxed, so an absent value stays null.
     */
    public Long sequence_num;
    public long discontinue_num;
    public long slice_size;
    public long slice_duration;
}
