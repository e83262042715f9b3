package com.youku.playerservice.playinfo;

import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.StreamInfo;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.utils.StreamItemFactory;
import com.youku.upsplayer.module.Stream;

import java.util.ArrayList;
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

    /** The UPS answer's streams that have a picture; empty without an answer. */
    public List<StreamInfo> getBitStreams() {
        return getStreams(false);
    }

    /** The UPS answer's audio-only streams (quality SOUND); empty without an answer. */
    public List<StreamInfo> getSoundBitStreams() {
        return getStreams(true);
    }

    private List<StreamInfo> getStreams(boolean sound) {
        List<StreamInfo> result = new ArrayList<>();
        UrlPlayInfo info = getUrlPlayInfo();
        Stream[] streams = info != null && info.getVideoInfo() != null ? info.getVideoInfo().getStream() : null;
        if (streams != null) {
            for (Stream stream : streams) {
                StreamInfo streamInfo = StreamItemFactory.fromStream(getPlayParams(), stream);
                if (streamInfo != null && (streamInfo.getQuality() == Quality.SOUND) == sound) {
                    result.add(streamInfo);
                }
            }
        }
        return result;
    }

    /** Whether the UPS answer lists the feature (e.g. "free_view") among the video's features. */
    public boolean hasFeature(String feature) {
        UrlPlayInfo info = getUrlPlayInfo();
        return info != null && VideoPlayInfo.hasVideoFeature(info.getVideoInfo(), feature);
    }
}
