package com.youku.playerservice.playinfo;

/**
 * Reads the values of a play from its play info response: the response's named value under a
 * key, as text.
 */
public class PlayInfoReader {
    private final PlayInfo playInfo;

    public PlayInfoReader(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /** Null without a response or when the response holds no value under the key. */
    public String get(String key) {
        PlayInfoResponse response = playInfo.getPlayInfo();
        return response != null ? response.getExtraString(key, null) : null;
    }
}
