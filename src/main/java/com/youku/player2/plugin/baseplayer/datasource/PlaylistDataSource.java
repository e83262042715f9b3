/*
 * Builds the player's Playlist of Periods and Sources for a video, either from a single
 * start-slice URL (getPlaylist) or from a playback stream (buildStreamPlaylist). For a stream, ad
 * periods are added first, then addPlaylistSource picks one content path: a segment list via
 * fillPeriodSources, a single M3U8 period passed through P2pManager (addP2pPeriod), or an "auto"
 * stream whose master playlist is rewritten variant by variant (addAutoStreamPeriod with
 * rewriteM3u8WithP2p). A cached first slice (Fs) may be placed ahead of the M3U8 source when
 * getFirstSliceParams and isOldSliceUsable accept it, and each rejection in isOldSliceUsable
 * records a code under "useFirstSlice". Results are shared through PlayVideoInfo keys such as
 * start_TS_url, start_TS_Parameters, startPosition, p2pCode and videoUrl, and through fileFormat
 * on the stream.
 */
package com.youku.player2.plugin.baseplayer.datasource;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.player.p2p.P2pManager;
import com.youku.player.util.PlayerLog;
import com.youku.player2.PlayerImpl;
import com.youku.player2.UrlPlaylistBuilder;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.util.PlayStartUtil;
import com.youku.player2.util.PlayerConfig;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.ListUtil2;
import com.youku.player.util.PlayerLog2;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.module.FirstSlice;
import com.youku.upsplayer.module.Fs;
import com.youku.upsplayer.module.FsError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own apart from the static $ipChange hook, and works through the inherited
 * mPlayerImpl and getPlayTimeTrack().
 */
public class PlaylistDataSource extends UrlPlaylistBuilder {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime reports support for that
     * method's key, the call goes to ipc$dispatch and its result is returned, skipping the body
     * below.
     */
    private static transient IpChange $ipChange;

    public PlaylistDataSource(PlayerImpl playerImpl, PlayTimeTrack playTimeTrack) {
        super(playerImpl, playTimeTrack);
    }

    /**
     * Returns null when PlayStartUtil gives no start-slice URL, otherwise a one-period playlist
     * whose single source is that URL. The URL is compared with the first, opening and history
     * slices of firstSliceInfo in that order, and the first equal one supplies the start position,
     * stream type and minset string. With no match or no firstSliceInfo the start position stays 0
     * and start_TS_Parameters is not written, though start_TS_url still is.
     */
    @Override // com.youku.player2.UrlPlaylistBuilder
    public Playlist getPlaylist(VideoSourceInfo videoSourceInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29044")) {
            return (Playlist) ipChange.ipc$dispatch("29044", new Object[]{this, videoSourceInfo});
        }
        String firstSliceUrl = PlayStartUtil.getFirstSliceUrl(this.mPlayerImpl, videoSourceInfo);
        if (TextUtils.isEmpty(firstSliceUrl)) {
            return null;
        }
        Playlist playlist = new Playlist();
        long startPos = 0L;
        String minsetParams = null;
        FirstSlice firstSlice = videoSourceInfo.firstSliceInfo;
        if (firstSlice != null) {
            if (firstSliceUrl.equals(firstSlice.firstSlice)) {
                startPos = firstSlice.firstSlicePos;
                // Slice duration is divided by 1000 and the video duration multiplied by
                // 1000*1000, so a slice duration of 6000 gives 6 and a duration of 120 gives
                // 120000000. An empty DRM key makes the string end with "mSliceDrmKey=;".
                minsetParams = buildMinsetParams(firstSlice.firstSlicePos, firstSlice.firstSliceSequenceNum, firstSlice.firstSliceSize, firstSlice.firstSliceDur / 1000L, firstSlice.firstSliceDiscontinueNum, firstSlice.stream_type, videoSourceInfo.duration * 1000 * 1000L, "");
                videoSourceInfo.setStreamType(firstSlice.stream_type);
            } else if (firstSliceUrl.equals(firstSlice.openingSlice)) {
                startPos = firstSlice.openingSlicePos;
                minsetParams = buildMinsetParams(firstSlice.openingSlicePos, firstSlice.openingSliceSequenceNum, firstSlice.openingSliceSize, firstSlice.openingSliceDuration / 1000L, firstSlice.openingSliceDiscontinueNum, firstSlice.stream_type, videoSourceInfo.duration * 1000 * 1000L, "");
                videoSourceInfo.setStreamType(firstSlice.stream_type);
            } else if (firstSliceUrl.equals(firstSlice.historySlice)) {
                startPos = firstSlice.historySlicePos;
                minsetParams = buildMinsetParams(firstSlice.historySlicePos.longValue(), firstSlice.historySliceSequenceNum, firstSlice.historySliceSize, firstSlice.historySliceDuration / 1000L, firstSlice.historySliceDiscontinueNum, firstSlice.stream_type, videoSourceInfo.duration * 1000 * 1000L, "");
                videoSourceInfo.setStreamType(firstSlice.stream_type);
            }
        }
        // The period starts at the matched slice position, or at 0 when nothing matched.
        Period period = new Period();
        period.setStartTime(startPos);
        period.setType(0);
        period.setMediaType(0);
        // The int-like duration goes through float before becoming the double source length.
        period.addSource(new Source(firstSliceUrl, (double) ((float) videoSourceInfo.duration)));
        playlist.addPeriod(period);
        // Recorded on the player's PlayVideoInfo, so later readers of these keys see the chosen
        // slice and its offset even when no minset string was built.
        this.mPlayerImpl.getPlayVideoInfo().putString("start_TS_url", firstSliceUrl);
        this.mPlayerImpl.getPlayVideoInfo().putDouble("start_TS_url_startTime", startPos);
        LogUtils2.d(LogTag.TAG_PLAYER, "Minset 首片url:" + firstSliceUrl);
        LogUtils2.d(LogTag.TAG_PLAYER, "Minset 首片param:" + minsetParams);
        if (minsetParams != null) {
            this.mPlayerImpl.getPlayVideoInfo().putString("start_TS_Parameters", minsetParams);
        }
        // No stream is passed here, and the start position is truncated to int.
        this.mPlayerImpl.setRotation(null, (int) startPos);
        return playlist;
    }

    /**
     * Returns an empty Playlist when playbackStream is null, with no timing marks or rotation
     * call. Otherwise ad periods go in before the content period, so ads always precede content.
     * The first slice is allowed only when i is not 1 and the video is not degraded, e.g. i = 0
     * and not degraded gives true, i = 1 gives false.
     */
    @Override // com.youku.player2.UrlPlaylistBuilder
    protected Playlist buildStreamPlaylist(YoukuVideoInfo youkuVideoInfo, PlaybackStream playbackStream, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29047")) {
            return (Playlist) ipChange.ipc$dispatch("29047", new Object[]{this, youkuVideoInfo, playbackStream, Integer.valueOf(i)});
        }
        Playlist playlist = new Playlist();
        if (playbackStream != null) {
            // The time track may be absent, so it is checked before each mark.
            if (getPlayTimeTrack() != null) {
                getPlayTimeTrack().onMakeM3U8Start();
            }
            addAdPeriods(youkuVideoInfo, playlist);
            boolean allowFirstSlice = false;
            youkuVideoInfo.getVideoInfo().getPlayVideoInfo().getStringOrDefault("playRetry", "");
            if (i != 1 && !youkuVideoInfo.isDegraded()) {
                allowFirstSlice = true;
            }
            addPlaylistSource(playlist, youkuVideoInfo, playbackStream, allowFirstSlice);
            if (getPlayTimeTrack() != null) {
                getPlayTimeTrack().onMackeM3U8End();
            }
            // Read after addPlaylistSource, which may have overwritten startPosition with the
            // value from fillPeriodSources, so this order matters; a missing key gives -1.
            this.mPlayerImpl.setRotation(playbackStream, (int) youkuVideoInfo.getVideoInfo().getPlayVideoInfo().getDouble("startPosition", -1.0d));
        }
        return playlist;
    }

    /**
     * Chooses how the content period is built. A stream that PlayStartUtil finds not playable, or
     * one with no M3U8 URL, is built from its segments and tagged fileFormat "0". A non-auto
     * stream uses P2P M3U8 unless it has segments and no sm=1 flag. A stream type containing
     * "auto" uses the rewritten master playlist.
     */
    private void addPlaylistSource(Playlist playlist, YoukuVideoInfo youkuVideoInfo, PlaybackStream playbackStream, boolean allowFirstSlice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29017")) {
            ipChange.ipc$dispatch("29017", new Object[]{this, playlist, youkuVideoInfo, playbackStream, Boolean.valueOf(allowFirstSlice)});
        } else if (PlayStartUtil.isPlayable(youkuVideoInfo.getVideoInfo(), playbackStream)) {
            String m3u8Url = playbackStream.getM3u8Url();
            // Computed before the path is chosen, so its writes to PlayVideoInfo (start_TS_url,
            // start_TS_Parameters, useFirstSlice) happen on every playable path, even those that
            // ignore the map.
            Map<String, String> firstSliceParams = getFirstSliceParams(youkuVideoInfo);
            if (TextUtils.isEmpty(m3u8Url)) {
                double fillPeriodSources = fillPeriodSources(this.mPlayerImpl, youkuVideoInfo, playbackStream, playbackStream.getSegments(), playlist);
                youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putDouble("startPosition", fillPeriodSources);
                playbackStream.putString("fileFormat", "0");
            } else if (playbackStream.getStreamType() == null || !playbackStream.getStreamType().contains("auto")) {
                Uri parse = Uri.parse(m3u8Url);
                // Opaque URIs have no query, so they count as lacking sm. For example
                // "...m3u8?sm=1" takes the P2P period even when segments exist, while a URL
                // without sm and with segments falls through to the segment path.
                if ("1".equals(parse.isHierarchical() ? parse.getQueryParameter("sm") : null) || playbackStream.getSegments() == null || playbackStream.getSegments().isEmpty()) {
                    addP2pPeriod(playlist, youkuVideoInfo, playbackStream, allowFirstSlice, firstSliceParams);
                    return;
                }
                double fillPeriodSources2 = fillPeriodSources(this.mPlayerImpl, youkuVideoInfo, playbackStream, playbackStream.getSegments(), playlist);
                youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putDouble("startPosition", fillPeriodSources2);
                playbackStream.putString("fileFormat", "0");
            } else {
                addAutoStreamPeriod(youkuVideoInfo, playlist, playbackStream, allowFirstSlice, firstSliceParams);
            }
        } else {
            // fileFormat "0" marks a segment-built playlist, against "1" set by both M3U8 paths.
            double fillPeriodSources3 = fillPeriodSources(this.mPlayerImpl, youkuVideoInfo, playbackStream, playbackStream.getSegments(), playlist);
            youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putDouble("startPosition", fillPeriodSources3);
            playbackStream.putString("fileFormat", "0");
        }
    }

    /**
     * Builds one period holding an optional first-slice source and then the main M3U8 source,
     * starting at the position from PlayStartUtil.computeStartPosition.
     */
    private void addP2pPeriod(Playlist playlist, YoukuVideoInfo youkuVideoInfo, PlaybackStream playbackStream, boolean allowFirstSlice, Map<String, String> firstSliceParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29020")) {
            ipChange.ipc$dispatch("29020", new Object[]{this, playlist, youkuVideoInfo, playbackStream, Boolean.valueOf(allowFirstSlice), firstSliceParams});
            return;
        }
        Period period = new Period();
        period.setType(0);
        // The first-slice source is added before the main M3U8 source, and only when allowFirstSlice allows it
        // and the map carries a URL.
        if (allowFirstSlice && firstSliceParams != null && !TextUtils.isEmpty(firstSliceParams.get("url"))) {
            // The duration text is whole seconds as written by getFirstSliceParams, e.g. "6"
            // becomes 6.
            period.addSource(new Source(firstSliceParams.get("url"), Long.valueOf(firstSliceParams.get("duration")).longValue()));
            period.setMediaType(0);
        }
        // The stream length is divided by 1000, e.g. 90500 gives 90.5.
        float length = playbackStream.getLength() / 1000.0f;
        period.setStartTime(PlayStartUtil.computeStartPosition(youkuVideoInfo));
        String m3u8Url = playbackStream.getM3u8Url();
        PlayerLog.d("Playtimetrack", "needCheckP2p");
        // P2P resolution is skipped only in feeds mode with P2P play disabled. The one-slot array
        // starts at "10000" and is handed to the resolver, and whatever it then holds is stored as
        // p2pCode. When skipped, the plain URL is used and no p2pCode is written.
        if (!this.mPlayerImpl.isFeedsMode() || PlayerConfig.isP2pPlayEnabled()) {
            String[] p2pCode = {"10000"};
            m3u8Url = P2pManager.getInstance().resolveP2pUrl(m3u8Url, p2pCode, this.mPlayerImpl.isFeedsMode());
            youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putString("p2pCode", p2pCode[0]);
        }
        Source source = new Source(m3u8Url, length);
        PlayerLog.d("Playtimetrack", "addSource");
        period.addSource(source);
        playlist.addPeriod(period);
        playbackStream.putString("fileFormat", "1");
        // Records the final source URL, resolved or not.
        youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putString("videoUrl", m3u8Url);
    }

    /**
     * Like addP2pPeriod, but the source length comes from the video's seconds and P2P resolution
     * always runs, through rewriteM3u8WithP2p, with no feeds-mode or config check.
     */
    private void addAutoStreamPeriod(YoukuVideoInfo youkuVideoInfo, Playlist playlist, PlaybackStream playbackStream, boolean allowFirstSlice, Map<String, String> firstSliceParams) {
        float videoSeconds;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29019")) {
            ipChange.ipc$dispatch("29019", new Object[]{this, youkuVideoInfo, playlist, playbackStream, Boolean.valueOf(allowFirstSlice), firstSliceParams});
            return;
        }
        Period period = new Period();
        period.setType(0);
        if (allowFirstSlice && firstSliceParams != null && !TextUtils.isEmpty(firstSliceParams.get("url"))) {
            period.addSource(new Source(firstSliceParams.get("url"), Long.valueOf(firstSliceParams.get("duration")).longValue()));
            period.setMediaType(0);
        }
        // Any missing link in the video-info chain gives a source length of 0.
        if (youkuVideoInfo.getVideoInfo() == null || youkuVideoInfo.getVideoInfo().getVideoInfo() == null || youkuVideoInfo.getVideoInfo().getVideoInfo().getVideo() == null) {
            videoSeconds = 0.0f;
        } else {
            videoSeconds = youkuVideoInfo.getVideoInfo().getVideoInfo().getVideo().seconds;
        }
        period.setStartTime(PlayStartUtil.computeStartPosition(youkuVideoInfo));
        String m3u8Url = playbackStream.getM3u8Url();
        String[] p2pCode = {"10000"};
        String rewrittenM3u8 = rewriteM3u8WithP2p(m3u8Url, p2pCode);
        // Stored even when the rewrite returned its input unchanged, so p2pCode may still be the
        // "10000" set above.
        youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putString("p2pCode", p2pCode[0]);
        period.addSource(new Source(rewrittenM3u8, videoSeconds));
        playlist.addPeriod(period);
        playbackStream.putString("fileFormat", "1");
        youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putString("videoUrl", rewrittenM3u8);
    }

    /**
     * Joins the values as key=value pairs ended by semicolons, wrapped in literal double quotes
     * that are part of the result. For example 12000, 3, 500000, 6, 0, "mp4hd", 120000000, "NULL"
     * gives
     * "\"mStartMSDirectly=12000;mSeqNumberUpdatedDirectly=3;...;mDurationUs=120000000;mSliceDrmKey=NULL;\"".
     * A null streamType is appended by StringBuffer as the text null.
     */
    private String buildMinsetParams(long slicePos, long sequenceNum, long sliceSize, long sliceDuration, long discontinueNum, String streamType, long durationUs, String drmKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29040")) {
            return (String) ipChange.ipc$dispatch("29040", new Object[]{this, Long.valueOf(slicePos), Long.valueOf(sequenceNum), Long.valueOf(sliceSize), Long.valueOf(sliceDuration), Long.valueOf(discontinueNum), streamType, Long.valueOf(durationUs), drmKey});
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\"mStartMSDirectly=");
        stringBuffer.append(slicePos);
        stringBuffer.append(";");
        stringBuffer.append("mSeqNumberUpdatedDirectly=");
        stringBuffer.append(sequenceNum);
        stringBuffer.append(";");
        stringBuffer.append("mSeqSizeDirectly=");
        stringBuffer.append(sliceSize);
        stringBuffer.append(";");
        stringBuffer.append("mSeqDurationDirectly=");
        stringBuffer.append(sliceDuration);
        stringBuffer.append(";");
        stringBuffer.append("mSeqPeriodIndexDirectly=");
        stringBuffer.append(discontinueNum);
        stringBuffer.append(";");
        stringBuffer.append("mStartTSStreamType=");
        stringBuffer.append(streamType);
        stringBuffer.append(";");
        stringBuffer.append("mDurationUs=");
        stringBuffer.append(durationUs);
        stringBuffer.append(";");
        stringBuffer.append("mSliceDrmKey=");
        stringBuffer.append(drmKey);
        stringBuffer.append(";");
        stringBuffer.append("\"");
        LogUtils2.d(LogTag.TAG_PLAYER, "MinSet params =" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Fails only when the current bitstream reports isDolbyVision and its stream type differs from
     * the slice's; any other bitstream passes.
     */
    private boolean isPwhdrMatch(Fs fs, SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29036")) {
            return ((Boolean) ipChange.ipc$dispatch("29036", new Object[]{this, fs, sdkVideoInfo})).booleanValue();
        }
        if (sdkVideoInfo.getCurrentBitStream().isDolbyVision() && !sdkVideoInfo.getCurrentBitStream().getStreamType().equals(fs.stream_type)) {
            PlayerLog2.playLog("pwhdr is not match ");
            return false;
        }
        return true;
    }

    /**
     * Returns a map with "url" and "duration" (whole seconds as text) for the first slice, or
     * null. Null comes back with no useFirstSlice code when isSetWhole or addDataSource is set or
     * there is no current bitstream.
     */
    private Map<String, String> getFirstSliceParams(YoukuVideoInfo youkuVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29013")) {
            return (Map) ipChange.ipc$dispatch("29013", new Object[]{this, youkuVideoInfo});
        } else if (youkuVideoInfo.getVideoInfo().getPlayVideoInfo().getBoolean("isSetWhole", false)) {
            return null;
        } else {
            if (youkuVideoInfo.getVideoInfo().getPlayVideoInfo().getBoolean("addDataSource", false)) {
                return null;
            }
            if (youkuVideoInfo.getVideoInfo().getCurrentBitStream() == null) {
                return null;
            }
            Fs fs = youkuVideoInfo.getVideoInfo().getCurrentBitStream().getFs();
            // The "use_stream_fs" switch defaults to "1". When the slice is missing or the switch
            // is off, only an FsError code, if present, is recorded, and null is returned at the
            // end.
            if (fs == null || !"1".equalsIgnoreCase(ConfigFetcher.getInstance().getConfig("minset_new", "use_stream_fs", "1"))) {
                FsError fsError = youkuVideoInfo.getVideoInfo().getCurrentBitStream().getFsError();
                if (fsError != null) {
                    youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putString("useFirstSlice", fsError.code);
                }
            } else if (!isOldSliceUsable(fs, youkuVideoInfo)) {
                return null;
            } else {
                String drmKey = youkuVideoInfo.getVideoInfo().getCurrentBitStream().getDrmKey() == null ? "" : youkuVideoInfo.getVideoInfo().getCurrentBitStream().getDrmKey();
                if (!"copyrightDRM".equalsIgnoreCase(fs.drm_type)) {
                    drmKey = "NULL";
                }
                String sliceUrl = fs.slice_url;
                String minsetParams = buildMinsetParams(fs.slice_pos, fs.sequence_num.longValue(), fs.slice_size, fs.slice_duration / 1000L, fs.discontinue_num, fs.stream_type, youkuVideoInfo.getVideoInfo().getDuration() * 1000L, drmKey);
                // Slice duration 6000 becomes "6".
                String sliceDurationText = String.valueOf(fs.slice_duration / 1000L);
                // "1" marks an accepted slice, unlike the negative rejection codes.
                youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putString("useFirstSlice", "1");
                // Writes the same shared keys as getPlaylist, so whichever runs last sets the
                // values.
                this.mPlayerImpl.getPlayVideoInfo().putString("start_TS_url", sliceUrl);
                LogUtils2.d(LogTag.TAG_PLAYER, "老首片url:" + sliceUrl);
                LogUtils2.d(LogTag.TAG_PLAYER, "老首片param:" + minsetParams);
                if (minsetParams != null) {
                    this.mPlayerImpl.getPlayVideoInfo().putString("start_TS_Parameters", minsetParams);
                }
                HashMap hashMap = new HashMap();
                hashMap.put("url", sliceUrl);
                hashMap.put("duration", sliceDurationText);
                return hashMap;
            }
        }
        return null;
    }

    /**
     * Runs the checks in a fixed order, and the first failure stores its code and returns false:
     * -12 when stream info exists or there are type-7 bids, then -4 when playerSource is not "1",
     * -3 for format 9, -5 when playMode is not "1", -63 for an hbr type mismatch, -47 for a failed
     * isPwhdrMatch, -60 for a codec mismatch, and -34 for a position gap.
     */
    private boolean isOldSliceUsable(Fs fs, YoukuVideoInfo youkuVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29029")) {
            return ((Boolean) ipChange.ipc$dispatch("29029", new Object[]{this, fs, youkuVideoInfo})).booleanValue();
        }
        PlayVideoInfo playVideoInfo = youkuVideoInfo.getVideoInfo().getPlayVideoInfo();
        if (!youkuVideoInfo.hasStreamInfo() && (youkuVideoInfo.getAdInfo() == null || ListUtil2.isEmpty(youkuVideoInfo.getAdInfo().getBidInfoListByType(7)))) {
            if (!"1".equals(this.mPlayerImpl.getPlayerConfig().getExtras().getString("playerSource"))) {
                playVideoInfo.putString("useFirstSlice", "-4");
                return false;
            } else if (youkuVideoInfo.getVideoInfo().getCurrentFormat() == 9) {
                playVideoInfo.putString("useFirstSlice", "-3");
                return false;
            } else if (!"1".equals(youkuVideoInfo.getVideoInfo().getCurrentBitStream().getPlayMode())) {
                playVideoInfo.putString("useFirstSlice", "-5");
                return false;
            } else if (!isHbrMatch(fs, youkuVideoInfo.getVideoInfo())) {
                playVideoInfo.putString("useFirstSlice", "-63");
                return false;
            } else if (!isPwhdrMatch(fs, youkuVideoInfo.getVideoInfo())) {
                playVideoInfo.putString("useFirstSlice", "-47");
                return false;
            } else if (!fs.codec.equalsIgnoreCase(youkuVideoInfo.getVideoInfo().getCurrentBitStream().getCodec())) {
                playVideoInfo.putString("useFirstSlice", "-60");
                return false;
            } else {
                // Allowed gap between the slice position and the start position, in seconds
                String config = ConfigFetcher.getInstance().getConfig("minset_config", "history_position_gap_slice", "15");
                PlayerLog2.playLog("addoldslice fs_pos" + fs.slice_pos + " startposition: " + getStartPosition(youkuVideoInfo) + " gap:" + config);
                // The gap must be strictly below the config in seconds times 1000. With "15" the
                // limit is 15000: start 20000 and slice 8000 differ by 12000 and pass, while slice
                // 0 differs by 20000 and fails.
                if (Math.abs(getStartPosition(youkuVideoInfo) - fs.slice_pos) < Integer.parseInt(config) * 1000) {
                    return true;
                }
                PlayerLog2.playLog("addoldslice fs_pos unmatch");
                playVideoInfo.putString("useFirstSlice", "-34");
                return false;
            }
        } else {
            playVideoInfo.putString("useFirstSlice", "-12");
            return false;
        }
    }

    /**
     * Prefers a positive progress. Otherwise it uses the head length when the video is clipped and
     * has a positive head, else 0; for example progress 0 with a clipped head of 90000 gives
     * 90000.
     */
    private int getStartPosition(YoukuVideoInfo youkuVideoInfo) {
        int startPosition;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29046")) {
            return ((Integer) ipChange.ipc$dispatch("29046", new Object[]{this, youkuVideoInfo})).intValue();
        }
        if (youkuVideoInfo.getVideoInfo().getProgress() > 0) {
            startPosition = youkuVideoInfo.getVideoInfo().getProgress();
        } else if (!youkuVideoInfo.getVideoInfo().isClipped() || !youkuVideoInfo.getVideoInfo().hasDvdHead() || youkuVideoInfo.getVideoInfo().getDvdHead() <= 0) {
            startPosition = 0;
        } else {
            startPosition = youkuVideoInfo.getVideoInfo().getDvdHead();
        }
        return startPosition;
    }

    /**
     * Only bitstreams whose stream type ends in "hbr" must equal the slice's stream type exactly;
     * all other types pass.
     */
    private boolean isHbrMatch(Fs fs, SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29033")) {
            return ((Boolean) ipChange.ipc$dispatch("29033", new Object[]{this, fs, sdkVideoInfo})).booleanValue();
        } else if (sdkVideoInfo.getCurrentBitStream().getStreamType().endsWith("hbr") && !sdkVideoInfo.getCurrentBitStream().getStreamType().equals(fs.stream_type)) {
            PlayerLog2.playLog("hbr is not match ");
            return false;
        } else {
            return true;
        }
    }

    // Rebuilds a master M3U8 with every variant URL passed through the P2P resolver
    public String rewriteM3u8WithP2p(String m3u8, String[] p2pCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29049")) {
            return (String) ipChange.ipc$dispatch("29049", new Object[]{this, m3u8, p2pCode});
        }
        try {
            String[] lines = m3u8.split("\r\n");
            if (lines != null && lines.length > 0) {
                ArrayList<String> streamInfoLines = new ArrayList<>();
                ArrayList<String> urlLines = new ArrayList<>();
                for (String line : lines) {
                    if (line.contains("#EXT-X-STREAM-INF")) {
                        streamInfoLines.add(line);
                    } else if (line.contains("http://") || line.contains("https://")) {
                        urlLines.add(line);
                    }
                }
                if (urlLines.isEmpty()) {
                    // With no URL lines the input is returned as is and no resolver call is made.
                    return m3u8;
                }
                ArrayList resolvedUrls = new ArrayList();
                for (String url : urlLines) {
                    // The same p2pCode array goes to every resolver call.
                    resolvedUrls.add(P2pManager.getInstance().resolveP2pUrl(url, p2pCode, this.mPlayerImpl.isFeedsMode()));
                }
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("#EXTM3U\n");
                // Pairs the i-th tag with the i-th resolved URL and writes LF endings. Two tags
                // and two URLs give "#EXTM3U\n", tag1, url1, tag2, url2 each on its own line, then
                // "#EXT-X-ENDLIST\n".
                for (int i = 0; i < streamInfoLines.size(); i++) {
                    String streamInfo = streamInfoLines.get(i);
                    String resolvedUrl = (String) resolvedUrls.get(i);
                    stringBuffer.append(streamInfo);
                    stringBuffer.append("\n");
                    stringBuffer.append(resolvedUrl);
                    stringBuffer.append("\n");
                }
                stringBuffer.append("#EXT-X-ENDLIST\n");
                return stringBuffer.toString();
            }
            return m3u8;
        } catch (Exception e) {
            e.printStackTrace();
            return m3u8;
        }
    }
}
