/*
 * Turns an SdkVideoInfo into something a player can open: a URL string from getUrl or a Playlist
 * of periods and sources from getPlaylist, picked by the info's source type. Segmented types go
 * through the static buildM3u8, which writes M3U8-style text with one entry per MediaSegment, or
 * through buildPlaylist, which makes one Source per segment. Type 2 uses the single play URL.
 * Overloads with fewer arguments forward to fuller ones, and the VideoSourceInfo variants return
 * fixed values without reading their argument.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.player.IBaseMediaPlayer;

import java.util.List;

@Deprecated
public class DefaultDataSourceProcessor implements IDataSourceProcessor {
    private static transient IpChange $ipChange;

    private static String TAG = "DefaultDataSourceProcessor";

    private IBaseMediaPlayer player;

    public DefaultDataSourceProcessor(IBaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public String getUrl(SdkVideoInfo videoInfo) {
        // When AndroidInstantRuntime.support accepts this key, the call is handed to
        // $ipChange.ipc$dispatch with this and the arguments packed in an array, and that result
        // replaces the body below; the other methods here open with the same guard under their own
        // keys.
        if (AndroidInstantRuntime.support($ipChange, "5145")) {
            return (String) $ipChange.ipc$dispatch("5145", new Object[]{this, videoInfo});
        }
        return getUrl(videoInfo, null);
    }

    @Override
    public String getUrl(SdkVideoInfo videoInfo, PlaybackStream stream) {
        if (AndroidInstantRuntime.support($ipChange, "5150")) {
            return (String) $ipChange.ipc$dispatch("5150", new Object[]{this, videoInfo, stream});
        }
        String url = null;
        // Type 1 builds the list from the current bit stream's segments, passing its length as the
        // target duration; type 2 returns the play URL as is; type 3 uses the info's own segments
        // and timestamp; any other type leaves url null.
        switch (videoInfo.getSourceType()) {
            case 1:
                url = buildM3u8(videoInfo, videoInfo.getCurrentBitStream().getSegments(), videoInfo.getCurrentBitStream().getLength());
                break;
            case 2:
                url = videoInfo.getPlayUrl();
                break;
            case 3:
                url = buildM3u8(videoInfo, videoInfo.getSegments(), videoInfo.getTimestamp());
                break;
        }
        return url;
    }

    @Override
    public String getUrl(SdkVideoInfo videoInfo, PlaybackStream stream, int integer) {
        if (AndroidInstantRuntime.support($ipChange, "5184")) {
            return (String) $ipChange.ipc$dispatch("5184", new Object[]{this, videoInfo, stream, integer});
        }
        return getUrl(videoInfo, stream);
    }

    @Override
    public Playlist getPlaylist(SdkVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "5134")) {
            return (Playlist) $ipChange.ipc$dispatch("5134", new Object[]{this, videoInfo});
        }
        return getPlaylist(videoInfo, null);
    }

    @Override
    public Playlist getPlaylist(SdkVideoInfo videoInfo, PlaybackStream stream) {
        if (AndroidInstantRuntime.support($ipChange, "5139")) {
            return (Playlist) $ipChange.ipc$dispatch("5139", new Object[]{this, videoInfo, stream});
        }
        Playlist playlist = null;
        // Type 1 becomes one period with a source per segment; type 2 becomes one period with one
        // source holding the play URL; type 3 and any other type give null, although getUrl
        // handles type 3.
        switch (videoInfo.getSourceType()) {
            case 1:
                playlist = buildPlaylist(videoInfo, videoInfo.getCurrentBitStream().getSegments());
                break;
            case 2:
                playlist = new Playlist();

                Period period = new Period();

                Source source = new Source();
                source.addUrl(videoInfo.getPlayUrl(), 0.0);
                period.addSource(source);

                playlist.addPeriod(period);
                break;
        }
        return playlist;
    }

    @Override
    public Playlist getPlaylist(SdkVideoInfo videoInfo, PlaybackStream stream, int integer) {
        if (AndroidInstantRuntime.support($ipChange, "5142")) {
            return (Playlist) $ipChange.ipc$dispatch("5142", new Object[]{this, videoInfo, stream, integer});
        }
        return getPlaylist(videoInfo, stream);
    }

    /**
     * Builds a single-period Playlist whose period starts at the info's progress and has type 0,
     * adding one Source per segment in list order; a null or empty list still yields a playlist
     * holding one empty period.
     */
    public Playlist buildPlaylist(SdkVideoInfo videoInfo, List<MediaSegment> parts) {
        if (AndroidInstantRuntime.support($ipChange, "5191")) {
            return (Playlist) $ipChange.ipc$dispatch("5191", new Object[]{this, videoInfo, parts});
        }
        Playlist playlist = new Playlist();

        Period period = new Period();
        period.setStartTime(videoInfo.getProgress());
        period.setType(0);

        for (int i = 0; parts != null && i < parts.size(); i++) {
            MediaSegment part = parts.get(i);

            // For RTMP the segment is addressed by its key with a query tail, e.g. key "abc" and
            // size 2048 give "abc&yk_demand_type=rtmpe&fileSize=2048"; otherwise the segment title
            // is used as the URL.
            String mediaSegmentUrl = videoInfo.isRtmp() ?
                    part.getKey() + "&yk_demand_type=rtmpe&fileSize=" + part.getSize() :
                    part.getTitle();

            Source source = new Source();
            source.addUrl(mediaSegmentUrl, 0.0);
            source.setDuration((int) part.getDurationSeconds());
            period.addSource(source);
        }

        playlist.addPeriod(period);
        return playlist;
    }

    /**
     * Writes a header carrying timestamp as the target duration, then per segment an #EXTINF line
     * and a URL line, then an end-list tag; a null or empty list yields only header and end tag.
     */
    public static String buildM3u8(SdkVideoInfo videoInfo, List<MediaSegment> segments,
                                   long timestamp) {
        if (AndroidInstantRuntime.support($ipChange, "5128")) {
            return (String) $ipChange.ipc$dispatch("5128", new Object[]{videoInfo, segments, Long.valueOf(timestamp)});
        }
        PlayerLog.d(TAG, "getM3u8()");

        StringBuffer buffer = new StringBuffer();
        buffer.append("#PLSEXTM3U\n");
        buffer.append("#EXT-X-TARGETDURATION:").append(timestamp).append("\n");
        buffer.append("#EXT-X-VERSION:2\n");
        buffer.append("#EXT-X-DISCONTINUITY\n");

        for (int i = 0; segments != null && i < segments.size(); i++) {
            MediaSegment seg = segments.get(i);
            buffer.append("#EXTINF:").append(seg.getDurationSeconds());

            String videoUrl = videoInfo.isRtmp() ?
                    seg.getKey() + "&yk_demand_type=rtmpe&fileSize=" + seg.getSize() :
                    seg.getTitle();

            // Only the first entry carries a start offset and the format: progress wins when above
            // 1000, otherwise a clipped video with a positive DVD head starts there, e.g. progress
            // 800 with head 3000 gives " START_TIME 3000 HD " followed by the format.
            if (i == 0) {
                if (videoInfo.getProgress() > 1000) {
                    int startTime = videoInfo.getProgress();
                    buffer.append(" START_TIME ").append(startTime);
                } else if (videoInfo.isClipped() && videoInfo.hasDvdHead() &&
                        videoInfo.getDvdHead() > 0) {
                    int startTime = videoInfo.getDvdHead();
                    buffer.append(" START_TIME ").append(startTime);
                }
                buffer.append(" HD ");
                buffer.append(videoInfo.getCurrentFormat());
            }
            // Joined backup URIs go after a semicolon on the same line as the primary URL; when
            // the join is null or empty the line holds only the primary URL.
            String backupHeadLinks = videoInfo.joinBackupUrls(seg.getKeyUris());
            buffer.append("\n").append(videoUrl);
            if (!TextUtils.isEmpty(backupHeadLinks)) {
                buffer.append(";").append(backupHeadLinks);
            }
            buffer.append("\n");
        }
        buffer.append("#EXT-X-ENDLIST\n");
        if (PlayerLog.DEBUG) {
            PlayerLog.d(TAG, "构建m3u8列表" + "stream type:" + videoInfo.getCurrentFormat() +
                    " vid:" + videoInfo.getVid());
            PlayerLog.d(TAG, buffer.toString());
        }
        return buffer.toString();
    }

    /**
     * Builds no playlist for a VideoSourceInfo; only the SdkVideoInfo overloads produce one.
     */
    @Override
    public Playlist getPlaylist(VideoSourceInfo videoSourceInfo) {
        if (AndroidInstantRuntime.support($ipChange, "5135")) {
            return (Playlist) $ipChange.ipc$dispatch("5135", new Object[]{this, videoSourceInfo});
        }
        return null;
    }

    @Override
    public String getUrl(VideoSourceInfo videoSourceInfo) {
        if (AndroidInstantRuntime.support($ipChange, "5147")) {
            return (String) $ipChange.ipc$dispatch("5147", new Object[]{this, videoSourceInfo});
        }
        return "";
    }
}
