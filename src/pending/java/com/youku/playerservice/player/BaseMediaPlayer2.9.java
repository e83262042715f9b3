package com.youku.playerservice.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.util.NativeMap;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.SubtitledStream;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnMidADPlayListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Player wrapper around IAlixPlayer. Most calls are forwarded to the player on mHandler's thread.
 * In every method, when $ipChange supports the method id, the call is passed to it and the body
 * below is skipped.
 */
public class BaseMediaPlayer2 implements IBaseMediaPlayer {
    private static transient IpChange $ipChange;
    private static final String TAG = LogTag.TAG_PLAYER;
    private int afterVideoType;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private Period midAdPeriod;
    private VidPlaylist vidPlaylist;
    private double afterVideoTime;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    protected volatile STATE currentState;
    private PlayerVideoInfo playerVideoInfo;
    private String mCronetSoPath;
    private boolean mEnableSEI;
    protected volatile Handler mHandler;
    private OnMidADPlayListener mMidADPlayListener;
    private String afterVideoUrl = null;
    public volatile IAlixPlayer alixPlayer;
    private int preloadCount;
    private boolean isSwitchingDataSource;
    private int mPursueType;

    /**
     * Carries one switch request to the handler; header may be null, as it always is for live
     * switches.
     */
    private class PlaylistRequest {
        Playlist playlist;
        PlaybackStream dataSource;
        Map<String, String> header;

        public PlaylistRequest(Playlist playlist, PlaybackStream dataSource, Map<String, String> header) {
            this.playlist = playlist;
            this.dataSource = dataSource;
            this.header = header;
        }
    }

    protected enum STATE {
        PLAY,
        PAUSE,
        BACK_PAUSE,
        PREPARE,
        PREPARED,
        SEEK_TO,
        STOP,
        IDLE
    }

    @Override
    public void playMidADConfirm(final int position, final int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14701")) {
            ipChange.ipc$dispatch("14701", new Object[]{this, Integer.valueOf(position), Integer.valueOf(type)});
            return;
        }
        // The player is checked on the calling thread only; anything that fails when the runnable
        // runs, including a null listener, is caught and logged.
        if (this.alixPlayer == null) {
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13094")) {
                        ipChange2.ipc$dispatch("13094", new Object[]{this});
                        return;
                    }
                    try {
                        // The listener is told loading has started before playMidAd is called;
                        // midAdPeriod is read when the runnable runs, not when it is posted.
                        BaseMediaPlayer2.this.mMidADPlayListener.onLoadingMidADStart();
                        PlayerLog.d(BaseMediaPlayer2.TAG, "playMidADConfirm:()");
                        BaseMediaPlayer2.this.alixPlayer.playMidAd(BaseMediaPlayer2.this.midAdPeriod);
                    } catch (Exception e) {
                        PlayerLog.e(BaseMediaPlayer2.TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void switchDataSource(Playlist playlist, int switchMode, PlaybackStream dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15418")) {
            ipChange.ipc$dispatch("15418", new Object[]{this, playlist, Integer.valueOf(switchMode), dataSource});
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The mode travels as a decimal string in the header map, e.g. 2 becomes "2", and then
        // takes the same queued path as a header-based switch.
        map.put("switchMode", "" + switchMode);
        switchDataSource(playlist, dataSource, map);
    }

    @Override
    public void switchDataSource(Playlist playlist, PlaybackStream dataSource, Map<String, String> header) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15423")) {
            ipChange.ipc$dispatch("15423", new Object[]{this, playlist, dataSource, header});
            return;
        }
        if (this.mHandler == null) {
            return;
        }
        // Dropping any queued message 6 first means only the latest pending switch request is
        // processed; an earlier request still waiting in the queue is discarded.
        this.mHandler.removeMessages(6);
        this.mHandler.sendMessage(this.mHandler.obtainMessage(6, new PlaylistRequest(playlist, dataSource, header)));
    }

    @Override
    public void switchDataSourceForLive(Playlist playlist, PlaybackStream dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15426")) {
            ipChange.ipc$dispatch("15426", new Object[]{this, playlist, dataSource});
            return;
        }
        if (this.mHandler != null) {
            // Unlike switchDataSource, pending live requests are not cleared, so every call is
            // queued as message 13, with a null header.
            this.mHandler.sendMessage(this.mHandler.obtainMessage(13, new PlaylistRequest(playlist, dataSource, null)));
        }
    }

    /**
     * The path is always written into mediaFormat, even when it is empty. Outside a switch, a
     * non-empty path creates, fills and shows the subtitle using the R1 key, and an empty one
     * removes it.
     */
    private void setAttachedSubtitle(NativeMap mediaFormat, SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15052")) {
            ipChange.ipc$dispatch("15052", new Object[]{this, mediaFormat, videoInfo});
            return;
        }
        String subtitlePath = videoInfo.getFirstSubtitleUrl();
        String r1Key = videoInfo.getR1CopyrightKey();
        PlayerLog.d(TAG, "AliSubtitleWrap 2 setSubtitle:" + subtitlePath);
        mediaFormat.put("AttachedSubtitlePath", subtitlePath);
        if (!this.isSwitchingDataSource) {
            if (!TextUtils.isEmpty(subtitlePath)) {
                createSubtitle();
                if (!TextUtils.isEmpty(subtitlePath)) {
                    addSubtitle(subtitlePath, r1Key);
                    showSubtitle();
                }
            } else {
                removeSubtitle();
            }
        }
    }

    /**
     * Same flow as setAttachedSubtitle, except the path is given directly and the subtitle is
     * added with an empty key.
     */
    private void setAttachedSubtitlePath(NativeMap mediaFormat, String path, String secondaryPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15063")) {
            ipChange.ipc$dispatch("15063", new Object[]{this, mediaFormat, path, secondaryPath});
            return;
        }
        PlayerLog.d(TAG, "AliSubtitleWrap 3 setSubtitle:" + path);
        mediaFormat.put("AttachedSubtitlePath", path);
        if (!this.isSwitchingDataSource) {
            if (!TextUtils.isEmpty(path)) {
                createSubtitle();
                if (!TextUtils.isEmpty(path)) {
                    addSubtitle(path, "");
                    showSubtitle();
                }
            } else {
                removeSubtitle();
            }
        }
    }

    private void logSubtitleHeaders(NativeMap mediaFormat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15068")) {
            ipChange.ipc$dispatch("15068", new Object[]{this, mediaFormat});
            return;
        }
        logWithSessionId("AliSubtitle2 设置外挂字幕header2：");
    }

    private void internalSwitchDataSource(PlaylistRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14568")) {
            ipChange.ipc$dispatch("14568", new Object[]{this, request});
            return;
        }
        // Set before anything else so that setAttachedSubtitle and setAttachedSubtitlePath only
        // write the path into mediaFormat and skip creating, showing or removing the subtitle view
        // during a switch.
        this.isSwitchingDataSource = true;
        Playlist playlist = request.playlist;
        // A stream tagged on the playlist as "bitStream" takes precedence; the stream passed in
        // the request is used only when that tag is absent.
        PlaybackStream dataSource = (PlaybackStream) playlist.getTag("bitStream");
        if (dataSource == null) {
            dataSource = request.dataSource;
        }
        PlaybackStream playStream = dataSource;
        Map<String, String> parameters = request.header;
        NativeMap mediaFormat = new NativeMap();
        if (parameters != null) {
            // Header entries are copied one at a time, so a failed put is printed and skipped
            // without losing the remaining entries.
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                try {
                    mediaFormat.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Without a player the playlist is left untouched and no period is updated.
            if (this.alixPlayer == null) {
                return;
            }
            String open_soft_codec = "2";
            SdkVideoInfo sdkVideoInfo = this.playerVideoInfo.getSdkVideoInfo();
            // A null sdkVideoInfo is only logged here; execution continues, and any exception from
            // a later use of it ends up in the outer catch, which logs it and leaves the periods
            // as they were.
            if (sdkVideoInfo == null) {
                logWithSessionId("[ErrorLog]internalSwitchDataSource sdkVideoInfo == null");
            }
            logSubtitleHeaders(mediaFormat);
            boolean isSubtitledStream = playStream instanceof SubtitledStream;
            // "0" for streams that are not subtitled; subtitled streams become "2" while the video
            // is downloading and "1" otherwise. Sent as uplayer_is_local_source.
            String downloading = "0";
            if (isSubtitledStream) {
                SubtitledStream subtitleStream = (SubtitledStream) playStream;
                playStream = subtitleStream;
                if (subtitleStream.isSubtitlesEnabled()) {
                    setAttachedSubtitlePath(mediaFormat, subtitleStream.getFirstSubtitleUrl(), subtitleStream.getSecondSubtitleUrl());
                    onSubtitleConfigured();
                }
                downloading = sdkVideoInfo.isDownloading() ? "2" : "1";
                if ("1".equals(playStream.getString("downloadType"))) {
                    mediaFormat.put("enable_new_cache", "1");
                }
            } else if (PlayerUtil.isSubtitleUnavailable(sdkVideoInfo, playStream)) {
                setAttachedSubtitle(mediaFormat, sdkVideoInfo);
                onSubtitleConfigured();
            }
            if (this.mEnableSEI) {
                PlayerLog.d(TAG, "enableSEI=" + this.mEnableSEI);
                mediaFormat.put("enable get laifeng live sei info", "1");
            }
            // datasource_live_type is "0" without a playable source, "2" when mPursueType is 1,
            // and "1" for any other pursue type.
            if (this.playerVideoInfo.hasPlayableSource()) {
                if (this.mPursueType == 1) {
                    mediaFormat.put("datasource_live_type", "2");
                } else {
                    mediaFormat.put("datasource_live_type", "1");
                }
            } else {
                mediaFormat.put("datasource_live_type", "0");
            }
            if (playStream.getQuality() == 57) {
                mediaFormat.put("player_source", "9");
            }
            mediaFormat.put("resolution_level", String.valueOf(playStream.getQuality()));
            // Starts as "2" and becomes "1" for anything that is not H.265, so "source codec type"
            // is "2" only for H.265 streams.
            if (!playStream.isH265()) {
                open_soft_codec = "1";
            }
            mediaFormat.put("source codec type", open_soft_codec);
            mediaFormat.put("source_cronet_so_path", this.mCronetSoPath);
            checkStream(playStream);
            mediaFormat.put("uplayer_is_local_source", downloading);
            addPlayVideoInfoHeaders(mediaFormat, sdkVideoInfo.getPlayVideoInfo());
            // Only for quality 99 or live streams. The value is inverted: "0" when PlayerUtil
            // reports a Dolby effect, "1" otherwise.
            if (playStream.getQuality() == 99 || playStream.isLive()) {
                mediaFormat.put("dolby dap onoff", PlayerUtil.hasDolbyEffect() ? "0" : "1");
            }
            // DRM key, type and license URL are each added only when present, so a stream without
            // DRM sends none of these keys.
            if (playStream.getDrmKey() != null) {
                mediaFormat.put("source drm key", playStream.getDrmKey());
            }
            if (playStream.getDrmType() != null) {
                mediaFormat.put("source drm type", playStream.getDrmType());
            }
            if (playStream.getDrmLicenseUri() != null) {
                mediaFormat.put("drm_license_url", playStream.getDrmLicenseUri());
            }
            // Defaults to "0" when the stream carries no fmp4_in_hls value.
            mediaFormat.put("fmp4_in_hls", playStream.getString("fmp4_in_hls", "0"));
            if (playStream.isDolbyVision() && this.playerVideoInfo.getSdkVideoInfo() != null) {
                mediaFormat.put("tc config path", this.playerVideoInfo.getSdkVideoInfo().streamTag);
            }
            addStreamHeaders(mediaFormat, playStream);
            // Only the first period of type 0 is updated; the break stops the loop, and periods of
            // other types are never changed.
            for (int i = 0; i < playlist.getPeriodList().size(); i++) {
                Period period = (Period) playlist.getPeriodList().get(i);
                if (period.getType() != 0) {
                    continue;
                }
                if (!playStream.isLive()) {
                    // Live streams keep their existing start time. For on-demand streams a current
                    // position of 65000 ms gives a start time of 75000 ms.
                    long position = this.alixPlayer.getCurrentPosition(Aliplayer.PositionType.NORMAL);
                    PlayerLog.d(TAG, "switchDataSource: currentPosition=" + position);
                    // Start the new source 10 seconds past the current position.
                    long j = position + 10000L;
                    PlayerLog.d(TAG, "switchDataSource: startTime=" + j);
                    period.setStartTime(j);
                }
                // Feature flags are reset and the header is replaced by mediaFormat, so every key
                // built above must already be in the map at this point.
                period.setFeatureFlags(0L);
                period.setHeader(mediaFormat);
                if (playStream.getDrmKey() != null) {
                    period.setDrmKey(playStream.getDrmKey());
                }
                this.vidPlaylist.updatePeriods(period);
                break;
            }
            logPlaylist(this.playerVideoInfo.getPlayVideoInfo().getVid(), playlist);
        } catch (Exception e) {
            PlayerLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void setAfterVideoUrl(String afterVideoUrl, double time, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14780")) {
            ipChange.ipc$dispatch("14780", new Object[]{this, afterVideoUrl, Double.valueOf(time), Integer.valueOf(type)});
        } else {
            // Only stores the values; nothing here hands them to the player.
            this.afterVideoUrl = afterVideoUrl;
            this.afterVideoTime = time;
            this.afterVideoType = type;
        }
    }

    @Override
    public boolean isInPlaybackState() {
        IpChange ipChange = $ipChange;
        // False without a player or while in PREPARE, IDLE or STOP; true in PLAY, PAUSE,
        // BACK_PAUSE, PREPARED and SEEK_TO.
        return AndroidInstantRuntime.support(ipChange, "14576") ? ((Boolean) ipChange.ipc$dispatch("14576", new Object[]{this})).booleanValue() : (this.alixPlayer == null || this.currentState == STATE.PREPARE || this.currentState == STATE.IDLE || this.currentState == STATE.STOP) ? false : true;
    }

    @Override
    public void setEnhanceMode(boolean enableEnhance, float saturationGain, float enhanceLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14842")) {
            ipChange.ipc$dispatch("14842", new Object[]{this, Boolean.valueOf(enableEnhance), Float.valueOf(saturationGain), Float.valueOf(enhanceLevel)});
        } else if (isInPlaybackState()) {
            try {
                if (this.alixPlayer != null) {
                    this.alixPlayer.setEnhanceMode(enableEnhance, saturationGain, enhanceLevel);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void setNightMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14880")) {
            ipChange.ipc$dispatch("14880", new Object[]{this, Integer.valueOf(mode)});
        } else {
            if (this.alixPlayer == null) {
                return;
            }
            // Ignored outside a playback state, so a night mode set during PREPARE or IDLE is not
            // applied.
            if (isInPlaybackState()) {
                try {
                    this.alixPlayer.setNightMode(mode);
                } catch (Exception e) {
                    PlayerLog.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public void setAudioEnhance(boolean fill) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14786")) {
            ipChange.ipc$dispatch("14786", new Object[]{this, Boolean.valueOf(fill)});
            return;
        }
        try {
            // Unlike enhance and night mode, this is not gated by playback state, only by the
            // player being present.
            if (this.alixPlayer != null) {
                this.alixPlayer.setAudioEnhance(fill);
            }
        } catch (Exception e) {
            PlayerLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public int getVideoCode() {
        IpChange ipChange = $ipChange;
        // 0 when a player exists, 5 when alixPlayer is null.
        return AndroidInstantRuntime.support(ipChange, "14411") ? ((Integer) ipChange.ipc$dispatch("14411", new Object[]{this})).intValue() : this.alixPlayer != null ? 0 : 5;
    }

    @Override
    public double getAvgKeyFrameSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14111")) {
            return ((Double) ipChange.ipc$dispatch("14111", new Object[]{this})).doubleValue();
        }
        // Reports 0.0 when there is no player instead of failing.
        if (this.alixPlayer != null) {
            return this.alixPlayer.getAvgKeyFrameSize();
        }
        return 0.0d;
    }

    @Override
    public double getAvgVideoBitrate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14114")) {
            return ((Double) ipChange.ipc$dispatch("14114", new Object[]{this})).doubleValue();
        }
        if (this.alixPlayer != null) {
            return this.alixPlayer.getAvgVideoBitrate();
        }
        return 0.0d;
    }

    @Override
    public double getVideoFrameRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14414")) {
            return ((Double) ipChange.ipc$dispatch("14414", new Object[]{this})).doubleValue();
        }
        if (this.alixPlayer != null) {
            return this.alixPlayer.getVideoFrameRate();
        }
        return 0.0d;
    }

    @Override
    public void setGyroscopeActive(final boolean action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14856")) {
            ipChange.ipc$dispatch("14856", new Object[]{this, Boolean.valueOf(action)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13109")) {
                        ipChange2.ipc$dispatch("13109", new Object[]{this});
                        return;
                    }
                    // alixPlayer is re-read on the handler thread because it may have been cleared
                    // after the post.
                    if (BaseMediaPlayer2.this.alixPlayer != null) {
                        BaseMediaPlayer2.this.alixPlayer.setGyroscopeActive(action);
                    }
                }
            });
        }
    }

    @Override
    public void panGuesture(final int action, final float moveX, final float moveY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14665")) {
            ipChange.ipc$dispatch("14665", new Object[]{this, Integer.valueOf(action), Float.valueOf(moveX), Float.valueOf(moveY)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13121")) {
                        ipChange2.ipc$dispatch("13121", new Object[]{this});
                        return;
                    }
                    if (BaseMediaPlayer2.this.alixPlayer != null) {
                        BaseMediaPlayer2.this.alixPlayer.panGuesture(action, moveX, moveY);
                    }
                }
            });
        }
    }

    @Override
    public void pinchForZoom(final int action, final float scale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14686")) {
            ipChange.ipc$dispatch("14686", new Object[]{this, Integer.valueOf(action), Float.valueOf(scale)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13133")) {
                        ipChange2.ipc$dispatch("13133", new Object[]{this});
                        return;
                    }
                    try {
                        IAlixPlayer player = BaseMediaPlayer2.this.alixPlayer;
                    } catch (IllegalStateException e) {
                        PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void setInterfaceOrientation(final int orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14861")) {
            ipChange.ipc$dispatch("14861", new Object[]{this, Integer.valueOf(orientation)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13204")) {
                        ipChange2.ipc$dispatch("13204", new Object[]{this});
                        return;
                    }
                    try {
                        if (BaseMediaPlayer2.this.alixPlayer != null) {
                            BaseMediaPlayer2.this.alixPlayer.setInterfaceOrientation(orientation);
                        }
                    } catch (IllegalStateException e) {
                        PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void preloadDataSource(final String url, final int preloadNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14713")) {
            ipChange.ipc$dispatch("14713", new Object[]{this, url, Integer.valueOf(preloadNum)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13213")) {
                        ipChange2.ipc$dispatch("13213", new Object[]{this});
                        return;
                    }
                    try {
                        if (BaseMediaPlayer2.this.alixPlayer != null) {
                            PlayerLog.d(BaseMediaPlayer2.TAG, "preloadDataSource:" + BaseMediaPlayer2.this.preloadCount);
                        }
                    } catch (IllegalStateException e) {
                        PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void switchPlayerMode(final int mode, final int method) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15430")) {
            ipChange.ipc$dispatch("15430", new Object[]{this, Integer.valueOf(mode), Integer.valueOf(method)});
        } else if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "13362")) {
                        ipChange2.ipc$dispatch("13362", new Object[]{this});
                        return;
                    }
                    try {
                        if (BaseMediaPlayer2.this.alixPlayer != null) {
                            BaseMediaPlayer2.this.alixPlayer.switchPlayerMode(mode, method);
                        }
                    } catch (IllegalStateException e) {
                        PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    @Override
    public void setPlaySpeed(final double playSpeed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14952")) {
            ipChange.ipc$dispatch("14952", new Object[]{this, Double.valueOf(playSpeed)});
        } else if (this.alixPlayer == null) {
        } else {
            // The player is checked before posting, and playback state is checked again on the
            // handler thread, so a speed change posted before a stop is not applied.
            if (this.mHandler != null) {
                this.mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "13369")) {
                            ipChange2.ipc$dispatch("13369", new Object[]{this});
                            return;
                        }
                        try {
                            if (BaseMediaPlayer2.this.isInPlaybackState()) {
                                BaseMediaPlayer2.this.alixPlayer.setPlaySpeed(playSpeed);
                            }
                        } catch (IllegalStateException e) {
                            PlayerLog.d(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
                        }
                    }
                });
            }
        }
    }
}
