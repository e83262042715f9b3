package com.youku.playerservice.data;

import android.text.TextUtils;

import java.util.List;

/**
 * Finds the stream of a video info that has a given stream type and audio language.
 */
public class BitStreamMatcher {
    private final SdkVideoInfo videoInfo;

    public BitStreamMatcher(SdkVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /** The first stream with both; an empty language matches any; null when none does. */
    public PlaybackStream match(String streamType, String audioLang) {
        List<PlaybackStream> streams = videoInfo != null ? videoInfo.getBitStreams() : null;
        if (streams == null || streamType == null) {
            return null;
        }
        for (PlaybackStream stream : streams) {
            if (stream != null && streamType.equals(stream.getStreamType())
                    && (TextUtils.isEmpty(audioLang) || audioLang.equals(stream.getAudioLang()))) {
                return stream;
            }
        }
        return null;
    }
}
