package com.youku.playerservice.playinfo;

import android.text.TextUtils;

import com.youku.playerservice.axp.params.PlayParams;

/**
 * The play info response of a live stream.
 */
public class PlayInfoLiveResponse extends PlayInfoResponse {

    public PlayInfoLiveResponse(PlayParams playParams, PlayInfoError error) {
        super(playParams, error);
    }

    /** The live business type is the stream's video type; empty gives null. */
    public static String toVideoType(String bizType) {
        return TextUtils.isEmpty(bizType) ? null : bizType;
    }
}
