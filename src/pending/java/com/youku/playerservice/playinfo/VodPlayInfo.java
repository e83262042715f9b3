package com.youku.playerservice.playinfo;

import com.youku.playerservice.axp.params.PlayParams;

import java.util.List;

/**
 * The play info response of a video on demand, holding the UPS answer as its UrlPlayInfo.
 */
public class VodPlayInfo extends PlayInfoResponse {

    public VodPlayInfo(PlayParams playParams, PlayInfoError error) {
        super(playParams, error);
    }

    /** The UPS answer; the same as getUrlPlayInfo. */
    public UrlPlayInfo getUpsInfo() {
        return getUrlPlayInfo();
    }

    /** The ad cue points of the cached copy when playing locally, else of the UPS answer. */
    public List<AdCuePoint> getCuePoints(boolean local) {
        VideoPlayInfo info = local ? getOfflinePlayInfo() : getOnlinePlayInfo();
        return info != null ? info.getAdSegments() : null;
    }

    /** Whether the UPS answer lists the feature (e.g. "free_view") among the video's features. */
    public boolean hasFeature(String feature) {
        UrlPlayInfo info = getUrlPlayInfo();
        return info != null && VideoPlayInfo.hasVideoFeature(info.getVideoInfo(), feature);
    }
}
