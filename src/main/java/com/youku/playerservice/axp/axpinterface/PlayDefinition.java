package com.youku.playerservice.axp.axpinterface;

import android.text.TextUtils;

/**
 * The kinds a play request is described by: what is played, where its play info comes from, the
 * scene it plays in, its stream format and its transport.
 */
public class PlayDefinition {

    public enum PlayType {
        VOD, LIVE, URL
    }

    public enum PlayInfoType {
        UPS, LIVE, LOCAL
    }

    public enum PlayScene {
        UNKNOWN, LONG_VIDEO, SHORT_VIDEO, LIVE_YOUKU, LIVE_LAIFENG
    }

    public enum NetworkType {
        HTTP
    }

    /**
     * Each format carries the statistics code that OPVideoInfo.PlayFormat reports for it. CMAF
     * is HLS packaging and reports as HLS.
     */
    public enum PlayFormat {
        UNKNOWN("-1"),
        MP4("0"),
        HLS("1"),
        DASH("2"),
        FLV("3"),
        MP5("4"),
        M5V("5"),
        RTP("6"),
        ARTP("7"),
        LHLS("8"),
        GRTN("9"),
        CMAF("1");

        private static final String ARTP_PROTOCOL = "artp://";
        private static final String GRTN_PROTOCOL = "artc://";

        private final String statistics;

        PlayFormat(String statistics) {
            this.statistics = statistics;
        }

        public String getStatistics() {
            return statistics;
        }

        /**
         * The first format with this code, so "1" gives HLS; an unknown code gives UNKNOWN.
         */
        public static PlayFormat getPlayFormatByStatistics(String statistics) {
            for (PlayFormat format : values()) {
                if (format.statistics.equals(statistics)) {
                    return format;
                }
            }
            return UNKNOWN;
        }

        /**
         * Judged from the url's suffix or scheme, as OPVideoInfo.PlayFormat does; an empty url
         * gives null.
         */
        public static PlayFormat getPlayFormatByUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (url.contains(".mp4") || url.contains(".m5v")) {
                return MP4;
            } else if (url.contains(".m3u8") || url.contains(".ts")) {
                return HLS;
            } else if (url.contains(".flv")) {
                return FLV;
            } else if (url.contains(".mp5")) {
                return MP5;
            } else if (url.contains(ARTP_PROTOCOL)) {
                return ARTP;
            } else if (url.contains(GRTN_PROTOCOL)) {
                return GRTN;
            }
            return UNKNOWN;
        }
    }
}
