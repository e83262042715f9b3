package com.youku.playerservice.data;

import java.util.List;

/**
 * Selects the stream of a video info to play for a quality and an audio language. Where several
 * streams match, an H.265 one is taken off Wi-Fi, as it uses less data; on Wi-Fi the first.
 */
public class StreamSelector {
    private final SdkVideoInfo videoInfo;
    private final boolean wifi;

    public StreamSelector(SdkVideoInfo videoInfo, boolean wifi) {
        this.videoInfo = videoInfo;
        this.wifi = wifi;
    }

    /** A null language matches any; null when no stream matches. */
    public PlaybackStream selectStream(int quality, String langCode) {
        List<PlaybackStream> streams = videoInfo != null ? videoInfo.getBitStreams() : null;
        if (streams == null) {
            return null;
        }
        PlaybackStream first = null;
        for (PlaybackStream stream : streams) {
            if (stream == null || stream.getQuality() != quality
                    || (langCode != null && !langCode.equals(stream.getAudioLang()))) {
                continue;
            }
            if (wifi) {
                return stream;
            }
            if (stream.isH265()) {
                return stream;
            }
            if (first == null) {
                first = stream;
            }
        }
        return first;
    }

    public PlaybackStream select(int quality, String langCode) {
        return selectStream(quality, langCode);
    }
}
