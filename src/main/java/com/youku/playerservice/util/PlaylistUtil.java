package com.youku.playerservice.util;

import android.text.TextUtils;

import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlaybackStream;

import java.util.List;

/**
 * Builds what the media player plays from a stream: its playlist, and the parameters of a fast
 * start from a TS point.
 */
public class PlaylistUtil {

    /**
     * One period with one source per segment (its URL and length in seconds), in list order; a
     * stream without segments gives one source with its m3u8 URL.
     */
    public static Playlist createPlaylist(PlaybackStream stream) {
        Playlist playlist = new Playlist();
        Period period = new Period();
        period.setType(0);
        List<MediaSegment> segments = stream.getSegments();
        if (segments != null && !segments.isEmpty()) {
            for (MediaSegment segment : segments) {
                Source source = new Source();
                source.addUrl(segment.getTitle(), segment.getDurationSeconds());
                period.addSource(source);
            }
        } else if (!TextUtils.isEmpty(stream.getM3u8Url())) {
            Source source = new Source();
            source.addUrl(stream.getM3u8Url(), stream.getLength() / 1000.0);
            period.addSource(source);
        }
        playlist.addPeriod(period);
        return playlist;
    }

    /** "start_point=..&fp_seconds=..&stream_type=..&length=.." and, when not empty, "&" + extra. */
    public static String buildStartTsParameters(long startPoint, int fpSeconds, String streamType, long lengthMs, String extra) {
        StringBuilder builder = new StringBuilder()
                .append("start_point=").append(startPoint)
                .append("&fp_seconds=").append(fpSeconds)
                .append("&stream_type=").append(streamType == null ? "" : streamType)
                .append("&length=").append(lengthMs);
        if (!TextUtils.isEmpty(extra)) {
            builder.append('&').append(extra);
        }
        return builder.toString();
    }
}
