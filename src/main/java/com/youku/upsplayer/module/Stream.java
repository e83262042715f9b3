/*
 * A plain holder of one stream. ParseResult fills it from the stream list that it keeps as JSON
 * text.
 */
package com.youku.upsplayer.module;

/**
 * One stream of a video: its type, language, codec, size, length, segments and first slice.
 */
public class Stream {
    public String stream_type;
    public String audio_lang;
    public String subtitle_lang;
    public String media_type;
    public String drm_type;
    public String codec;
    public String logo;
    public String m3u8_url;
    public String spd;
    public String encryptR_server;
    public int width;
    public int height;
    public long size;
    public int milliseconds_video;
    public int milliseconds_audio;
    public Segs[] segs;
    public Fs fs;
    public FsError fs_error;
    public CmfvaFs cmfva_fs;
    public StreamExt stream_ext;

    /**
     * These getters return the same objects as the public fs and stream_ext fields, and either may
     * be null when the answer lacks it.
     */
    public Fs getFs() {
        return fs;
    }

    public StreamExt getStreamExt() {
        return stream_ext;
    }
}
