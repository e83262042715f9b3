/*
 * A PlaybackStream that also carries a subtitles flag and two subtitle URLs, and can tell whether
 * another stream matches it by quality and audio language.
 */
package com.youku.playerservice.data;

import com.youku.upsplayer.module.Stream;

public class SubtitledStream extends PlaybackStream {
    private boolean subtitlesEnabled;
    private String firstSubtitleUrl;
    private String secondSubtitleUrl;

    public SubtitledStream(
            String stream,
            int quality,
            String audioLang,
            String codecType,
            boolean subtitledEnabled,
            int bitrate
    ) {
        // The subtitle flag goes to the superclass as 1 or 0 and is also kept here as a boolean.
        super(stream, quality, audioLang, subtitledEnabled ? 1 : 0, bitrate, 0L, 0);
        this.setMediaType(codecType);
        this.subtitlesEnabled = subtitledEnabled;
    }

    /**
     * This path leaves subtitlesEnabled false and both URLs null until set.
     */
    public SubtitledStream(StreamTypes.StreamTypeInfo info, Stream base) {
        super(info, base);
    }

    public boolean isSubtitlesEnabled() {
        return subtitlesEnabled;
    }

    public void setSubtitlesEnabled(boolean subtitlesEnabled) {
        this.subtitlesEnabled = subtitlesEnabled;
    }

    public String getFirstSubtitleUrl() {
        return firstSubtitleUrl;
    }

    public void setFirstSubtitleUrl(String url) {
        this.firstSubtitleUrl = url;
    }

    public String getSecondSubtitleUrl() {
        return secondSubtitleUrl;
    }

    public void setSecondSubtitleUrl(String url) {
        this.secondSubtitleUrl = url;
    }

    /**
     * Ignores subtitles and bitrate: equal quality plus an equal, non-null audio language is
     * enough, so a null language here never matches, even against another null.
     */
    public boolean isSameStream(PlaybackStream other) {
        if (other == null) {
            return false;
        }
        if (getQuality() != other.getQuality()) {
            return false;
        }
        if (getAudioLang() == null || !getAudioLang().equals(other.getAudioLang())) {
            return false;
        }
        return true;
    }
}
