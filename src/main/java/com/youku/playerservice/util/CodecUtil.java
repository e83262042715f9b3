package com.youku.playerservice.util;

import android.content.Context;

import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.QualityDefinition;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamTypes;
import com.youku.upsplayer.module.Master;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the stream to play among the parsed bit streams, and adds the auto (adaptive) streams
 * that the master playlists offer.
 */
public class CodecUtil {

    /**
     * Picks the stream of the given quality in langCode (any language when no stream has it).
     * With several codecs of that quality, H265 is taken when playerConfig enables it, else H264.
     * Without that quality, the highest one below it is taken, else the lowest one above it.
     * Returns null when there are no streams.
     */
    public static PlaybackStream selectBitStream(Context context, int quality, String langCode, SdkVideoInfo videoInfo, PlayerConfig playerConfig) {
        List<PlaybackStream> streams = videoInfo.getBitStreams();
        if (streams == null || streams.isEmpty()) {
            return null;
        }
        List<PlaybackStream> candidates = new ArrayList<>();
        for (PlaybackStream stream : streams) {
            if (langCode != null && langCode.equals(stream.getAudioLang())) {
                candidates.add(stream);
            }
        }
        if (candidates.isEmpty()) {
            candidates.addAll(streams);
        }
        boolean preferH265 = playerConfig != null && playerConfig.isH265Enabled();
        PlaybackStream exact = null;
        for (PlaybackStream stream : candidates) {
            if (stream.getQuality() == quality && (exact == null || stream.isH265() == preferH265)) {
                exact = stream;
            }
        }
        if (exact != null) {
            return exact;
        }
        int wanted = rank(quality);
        PlaybackStream below = null;
        PlaybackStream above = null;
        for (PlaybackStream stream : candidates) {
            int r = rank(stream.getQuality());
            if (r <= wanted) {
                if (below == null || r > rank(below.getQuality())) {
                    below = stream;
                }
            } else if (above == null || r < rank(above.getQuality())) {
                above = stream;
            }
        }
        return below != null ? below : above;
    }

    /**
     * Adds an auto stream (quality 3) for each master language that has none yet. It goes to
     * bitStreams and is also kept in otherBitStreams.
     */
    public static void applyMasterStreams(SdkVideoInfo videoInfo, Master[] masters, List<PlaybackStream> bitStreams, List<PlaybackStream> otherBitStreams) {
        if (masters == null) {
            return;
        }
        for (Master master : masters) {
            if (master == null || master.language == null) {
                continue;
            }
            boolean present = false;
            for (PlaybackStream stream : bitStreams) {
                if (stream.getQuality() == 3 && master.language.equals(stream.getAudioLang())) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                PlaybackStream auto = new PlaybackStream(null, 3, "auto", false, videoInfo.getDuration());
                auto.setAudioLang(master.language);
                bitStreams.add(auto);
                otherBitStreams.add(auto);
            }
        }
    }

    /** The picture height of a quality; the auto quality ranks above all. */
    private static int rank(int quality) {
        if (quality == 3) {
            return Integer.MAX_VALUE;
        }
        QualityDefinition definition = StreamTypes.findByFormat(quality);
        return definition != null ? definition.resolution : -1;
    }

    /** The UPS quality codes of the player's quality levels 0 to 5; -1 where there is none. */
    private static final int[] UPS_QUALITIES = {4, 3, 2, -1, 5, 1};

    /** The UPS code of a player quality level, the table VideoRequestManager sends; -1 for none. */
    public static int toUpsQuality(int quality) {
        return quality >= 0 && quality < UPS_QUALITIES.length ? UPS_QUALITIES[quality] : -1;
    }
}
