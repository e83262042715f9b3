/*
 * Holds one stream's description: duration, type, segment list with CDN URLs, playlist URL,
 * extension data, language, domains, DRM flag and video size. No setter or constructor here
 * assigns a field, so each getter returns its Java default (null, 0 or false) unless the fields
 * are filled from outside this class.
 */
package com.youku.playerservice.data;

import com.youku.upsplayer.module.StreamExt;

import java.util.List;

public class StreamInfo {
    private long durationMillis;
    private String stream_type;
    private List<StreamSegment> segments;
    private String logo;
    private String m3u8_url;
    private StreamExt stream_ext;
    private String langCode;
    private DomainConfig domains;

    private boolean drm;
    private int videoWidth;
    private int videoHeight;

    public long getDurationMillis() {
        return durationMillis;
    }

    public String getM3u8Url() {
        return m3u8_url;
    }

    public List<StreamSegment> getSegments() {
        return this.segments;
    }

    public String getLogo() {
        return this.logo;
    }

    public StreamExt getStreamExt() {
        return stream_ext;
    }

    public String getStreamType() {
        return stream_type;
    }

    public boolean isDrm() {
        return drm;
    }

    public String getLangCode() {
        return langCode;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }


    /**
     * One entry of the segment list, with its total length in milliseconds and its CDN URL.
     */
    public static class StreamSegment {
        private long totalMilliseconds;
        private String cdn_url;

        public String getCdnUrl() {
            return this.cdn_url;
        }

        public long getTotalMilliseconds() {
            return totalMilliseconds;
        }

        @Override
        public String toString() {
            // Keeps the URL inside single quotes so an empty value remains visible in the output.
            return "Seg{" +
                    "total_milliseconds_video=" + totalMilliseconds +
                    ", cdn_url='" + cdn_url + '\'' +
                    '}';
        }
    }

    public DomainConfig getDomains() {
        return domains;
    }

    /**
     * Omits langCode, domains, drm and the video size; segments print through
     * StreamSegment.toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "Stream{" +
                "milliseconds_video=" + durationMillis +
                ", stream_type='" + stream_type + '\'' +
                ", segs=" + segments +
                ", logo='" + logo + '\'' +
                ", m3u8_url=" + m3u8_url +
                ", stream_ext=" + stream_ext +
                "}";
    }
}
