/*
 * Describes one playable stream. Its duration, quality, codec, stream type, language, logo and
 * m3u8 URL are fixed by the constructor, while segments and video size are set afterwards. Segment
 * pairs a URL with its own duration in milliseconds. Nothing here validates or copies its inputs.
 */
package com.youku.oneplayer.videoinfo;

import java.util.List;

public class PlayInfo {
    private String langCode;
    private OPCodec codec;
    private OPQuality quality;
    private String logo;
    private List<Segment> segments;
    private String streamType;
    private long milliseconds;
    private DomainConfig domainConfig;
    private String m3u8_url;
    private int videoWidth;
    private int videoHeight;
    
    /**
     * Its fields are set only by the constructor and exposed through getters, so a Segment does
     * not change once built.
     */
    public static final class Segment {
        private long milliseconds;
        private String url;
        
        public Segment(String url, long milliseconds) {
            this.url = url;
            this.milliseconds = milliseconds;
        }
        
        public String getUrl() {
            return url;
        }
        
        public long getMilliseconds() {
            return milliseconds;
        }
    }
    
    public PlayInfo(long milliseconds, OPQuality quality, String streamType, 
            String langCode, String logo, String url, OPCodec opCodec) {
        this.milliseconds = milliseconds;
        this.quality = quality;
        this.streamType = streamType;
        this.langCode = langCode;
        this.logo = logo;
        this.m3u8_url = url;
        this.codec = opCodec;
    }
    
    public long getMilliseconds() {
        return milliseconds;
    }
    
    public List<Segment> getSegments() {
        return segments;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getSegments; null
     * is stored as is.
     */
    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public DomainConfig getDomainConfig() {
        return domainConfig;
    }
    
    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
    
    public OPCodec getCodec() {
        return codec;
    }
    
    public String getStreamType() {
        return streamType;
    }
}
