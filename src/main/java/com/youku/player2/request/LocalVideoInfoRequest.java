/*
 * Builds a video-info request for a locally stored video. Subtitle support follows the per-vid
 * template setting. When a local stream is given and the local-stream flag is on, that stream's
 * quality and the device score are added as extra request parameters.
 */
package com.youku.player2.request;

import android.content.Context;

import com.youku.player.init.TemplateLoader;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.data.SubtitledStream;
import com.youku.playerservice.util.PlayerConfigFlags;

import java.util.HashMap;
import java.util.Map;

public class LocalVideoInfoRequest extends UpsVideoInfoRequest {
    public LocalVideoInfoRequest(String vid, Context context, PlayerConfig playerConfig, SubtitledStream stream) {
        super(context, playerConfig, null);
        setSupportSubtitle(TemplateLoader.isSubtitleEnabled(vid));
        if (stream != null && PlayerConfigFlags.isLocalStEnabled()) {
            Map<String, String> params = new HashMap<>();
            params.put("local_st", "" + stream.getQuality());
            params.put("device_score", "" + PlayerUtils3.getDeviceScore());
            this.addParams(params);
        }
    }

}
