/*
 * Supplies the plain online video-info request: it adds nothing to UpsVideoInfoRequest and only
 * passes the context, player config and play-time tracker to it.
 */
package com.youku.player2.request;

import android.content.Context;

import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.statistics.PlayTimeTrack;

public class DefaultVideoRequest extends UpsVideoInfoRequest {
    public DefaultVideoRequest(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        super(context, playerConfig, playTimeTrack);
    }
}
