package com.youku.playerservice.player;
import android.media.MediaPlayer;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.AlixPlayer;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.Reporter;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.alixplayer.util.NativeMap;
import com.youku.arch.analysis.net.ScoreCalculator;
import com.youku.arch.netinfo.NetCostInfo;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.OnPlayerAcquireHostListener;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnPlayerHostListener;
import com.youku.uplayer.OnPlayerP2PListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Drives an IAlixPlayer. Work is posted to mHandler as message codes, and dispatchMessage runs the
 * matching internal step. Whenever $ipChange supports a method's id, the whole call goes through
 * ipc$dispatch and the body below it is skipped.
 */
public class BaseMediaPlayer2 implements IBaseMediaPlayer {

    private static transient IpChange $ipChange;
    private static final String TAG = LogTag.TAG_PLAYER;
    private int mPlayerStateCode;
    private String afterVideoUrl = null;
    private double afterVideoTime;
    private int afterVideoType;
    protected volatile Handler mHandler;
    protected volatile SurfaceHolder mSurfaceHolder = null;

    /**
     * A collection of all the supported UPlayer states.
     */
    protected static enum STATE {
        PLAY,
        PAUSE,
        BACK_PAUSE,
        PREPARE,
        PREPARED,
        SEEK_TO,
        STOP,
        IDLE,
    }

    private class PlaylistRequest {
        public PlaylistRequest(Playlist playlist, PlaybackStream dataSource, Map<String, String> header) {
            this.playlist = playlist;
            this.dataSource = dataSource;
            this.header = header;
        }

        Playlist playlist;
        PlaybackStream dataSource;
        Map<String, String> header;
    }

    private class PreloadRequest {
        public PreloadRequest(IMediaSource mediaSource, IPreloadListener preloadListener) {
            this.mediaSource = mediaSource;
            this.preloadListener = preloadListener;
        }

        IMediaSource mediaSource;
        IPreloadListener preloadListener;
    }

    /**
     * state is the stage the player has reached and targetState is the stage it is asked to reach.
     * surfaceCreated compares the two to decide whether to resume playback.
     */
    protected volatile STATE state, targetState;
    public volatile IAlixPlayer alixPlayer;
    protected volatile boolean displayAttached;
    private com.youku.playerservice.player.PlayerVideoInfo videoInfoProvider;
    private Map<Integer, String> optionMap;
    private boolean decodeFlag;
    private ConditionVariable globalInfoCondition;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private Map<String, String> domainStrategyCopy;
    private PlayTimeTrack playTimeTrack;
    private OnPlayerAcquireHostListener acquireHostListener;
    private OnPlayerHostListener mOnPlayerHostListener;
    private OnPlayerP2PListener mOnPlayerP2PListener;
    /**
     * True only after buildDomain wrote non-null video host domains. canSetNetworkState reports
     * this value.
     */
    private boolean mIsPrepared;
    private int mPursueType;
    private String mFontPath;
    private String defaultFontFilePath;
    private boolean mEnableSEI;
    private String bufferTimeBeforePlay;
    private String bufferTimePlaying;

    /**
     * 插入开始或者结束广告
     */
    @Override
    public void addPostAdUrl(String postAdUrl, double duration, int afterAdType, boolean needInitTime) {
        IpChange ipChange = $ipChange;
        // With no alixPlayer the call is dropped and no period is queued.
        if (AndroidInstantRuntime.support(ipChange, "13888")) {
            ipChange.ipc$dispatch("13888", new Object[]{this, postAdUrl, new Double(duration), new Integer(afterAdType), new Boolean(needInitTime)});
        } else if (alixPlayer == null) {
        } else {
            Period period = new Period();
            // needInitTime selects period type 5, otherwise type 4. addPostAd always uses 5.
            if (needInitTime) {
                period.setType(5);
            } else {
                period.setType(4);
            }
            period.setStartTime(afterAdType);
            Source source = new Source(postAdUrl);
            // Duration is truncated, not rounded, so 15.9 becomes 15.
            source.setDuration((int) duration);
            period.addSource(source);
            alixPlayer.addPostAd(period);
        }
    }

    /**
     * 设置字库文件路径，可以设置是其他语种的字体库文件。
     */
    @Override
    public void setDefaultFontFilePath(String fontFilePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14825")) {
            ipChange.ipc$dispatch("14825", new Object[]{this, fontFilePath});
            return;
        }
        defaultFontFilePath = fontFilePath;
    }

    @Override
    public void setPositionFrequency(int frequency) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14981")) {
            ipChange.ipc$dispatch("14981", new Object[]{this, new Integer(frequency)});
        } else {
            mPlayerStateCode = frequency;
        }
    }

    @Override
    public void getUrlOnly() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14210")) {
            ipChange.ipc$dispatch("14210", new Object[]{this});
            return;
        }
        PlayerLog.e(TAG, "BaseMediaPlayer2 getUrlOnly");
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12868")) {
                        ipChange.ipc$dispatch("12868", new Object[]{this});
                        return;
                    }
                    PlayerLog.e(BaseMediaPlayer2.TAG, "BaseMediaPlayer2 getUrlOnly() - got dataSource");
                }
            });
        }
    }

    /**
     * Splits "k=v;k=v" into a map. Only the first '=' separates key from value, and pieces without
     * '=' are dropped. For example "a=1;b=x=y;c" gives {a=1, b=x=y}. A repeated key keeps its last
     * value, and null or empty input gives an empty map.
     */
    private Map<String, String> parse(String header) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14675")) {
            return (Map) ipChange.ipc$dispatch("14675", new Object[]{this, header});
        }
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(header)) {
            return hashMap;
        }
        for (String str : header.split(";")) {
            String[] split = str.split("=", 2);
            if (split.length == 2) {
                hashMap.put(split[0], split[1]);
            }
        }
        return hashMap;
    }

    /**
     * Maps message codes to internal steps. Codes with no case, such as 9, do nothing.
     */
    private void dispatchMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14486")) {
            ipChange.ipc$dispatch("14486", new Object[]{this, msg});
            return;
        }
        switch (msg.what) {
            case 0:
                startInternal();
                return;
            case 1:
                internalRelease2();
                return;
            case 2:
                internalSeekTo(msg.arg1, msg.arg2);
                return;
            case 3:
                internalPause();
                return;
            case 4:
                internalStop2();
            case 14:
                skipAdInternal(msg.arg1);
                return;
            case 5:
                preparePlayer((Playlist) msg.obj);
                return;
            case 6:
                internalSwitchDataSource((PlaylistRequest) msg.obj);
                return;
            case 7:
                buildPlaylist();
                return;
            case 8:
                internalPreload((PreloadRequest) msg.obj);
                return;
            case 10:
                internalBackPause();
                return;
            case 11:
                play();
                return;
            case 12:
                setPlayerParam(msg.arg1, String.valueOf(msg.obj));
                return;
            case 13:
                switchDataSource2((PlaylistRequest) msg.obj);
                return;
            case 15:
                // The result must be stored in msg.obj before the condition opens, so a thread
                // blocked on globalInfoCondition reads the finished value.
                msg.obj = getPlayerInfo(msg.arg1);
                globalInfoCondition.open();
                return;
            case 16:
                msg.obj = getPlayerInfoExtra(msg.arg1);
                globalInfoCondition.open();
                return;
            case 17:
                scheduleNetworkScoreUpdate();
                return;
            case 18:
                backPauseToStop();
                return;
            default:
                return;
        }
    }

    /**
     * Builds the native header for a live stream switch and hands it to the player. Any exception
     * ends the switch quietly, with no header applied and no switch issued.
     */
    private void switchDataSource2(PlaylistRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14526")) {
            ipChange.ipc$dispatch("14526", new Object[]{this, request});
            return;
        }
        Playlist playlist = request.playlist;
        PlaybackStream dataSource = request.dataSource;
        NativeMap map = new NativeMap();
        try {
            if (alixPlayer == null) {
                return;
            }
            SdkVideoInfo sdkVideoInfo = videoInfoProvider.getSdkVideoInfo();
            // A missing SdkVideoInfo is only logged, and the header is still built.
            if (sdkVideoInfo == null) {
                logWithSessionId("internalSwitchDataSource sdkVideoInfo == null");
            }
            map.put("resolution_level", String.valueOf(dataSource.getQuality()));
            // "2" marks an H.265 source and "1" any other codec.
            map.put("source codec type", dataSource.isH265() ? "2" : "1");
            map.put("source force hardware decode", decodeFlag ? "1" : "0");
            map.put("dolby stereo endpoint", optionMap.get(81));
            // Both buffer times are written together or not at all, so the player never receives
            // just one of them.
            if (!TextUtils.isEmpty(bufferTimeBeforePlay) && !TextUtils.isEmpty(bufferTimePlaying)) {
                map.put("uplayer_buffertime_before_play", bufferTimeBeforePlay);
                map.put("uplayer_buffertime_playing", bufferTimePlaying);
            }
            map.put("dolby dap onoff", !PlayerUtil.isDolbyDapDisabled() ? "1" : "0");
            map.put("player_source", "3");
            if (dataSource.getDrmKey() != null) {
                map.put("source drm key", dataSource.getDrmKey());
            }
            if (PlayerUtil.hasSubtitle(sdkVideoInfo, dataSource)) {
                logSubtitleHeader(map);
                applySubtitlePath(map, sdkVideoInfo.getSubtitleUrl(), sdkVideoInfo.getSecondSubtitleUrl());
            }
            if (mEnableSEI) {
                PlayerLog.d(TAG, "enableSEI=" + mEnableSEI);
                map.put("enable get laifeng live sei info", "1");
            }
            // Only mPursueType 1 maps to live type "2". Every other value maps to "1".
            if (mPursueType == 1) {
                map.put("datasource_live_type", "2");
            } else {
                map.put("datasource_live_type", "1");
            }
            updateNetCostConfig(map, videoInfoProvider.getPlayVideoInfo());
            ((Period) playlist.getPeriodList().get(0)).setHeader(map);
            LivePlaylistSource liveSource = new LivePlaylistSource(playlist, dataSource.getStreamInfo());
            ((AlixPlayer) alixPlayer).switchLiveDataSource(liveSource);
        } catch (Exception e) {
        }
    }

    /**
     * Queues preparation (code 5) with a fresh playlist, unless a release (1) or stop (4) is
     * already pending or preparation is already under way.
     */
    private void buildPlaylist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14516")) {
            ipChange.ipc$dispatch("14516", new Object[]{this});
            return;
        }
        PlayerLog2.playLog("buildPlaylist");
        logWithSessionId("buildPlaylist");
        Playlist playlist = buildPlaylist2();
        if (mHandler != null) {
            if (!mHandler.hasMessages(1) && !mHandler.hasMessages(4)) {
                if (state == STATE.PREPARE) {
                    return;
                }
                // state is set before the message is posted, so a second call arriving before code
                // 5 runs returns at the PREPARE check instead of queueing a duplicate prepare.
                state = STATE.PREPARE;
                mHandler.sendMessage(mHandler.obtainMessage(5, playlist));
            } else {
                PlayerLog.e(TAG, "mHandler has release message, return");
            }
        }
    }

    private boolean hasDomainController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14597")) {
            return ((Boolean) ipChange.ipc$dispatch("14597", new Object[]{this})).booleanValue();
        }
        SdkVideoInfo sdkVideoInfo = videoInfoProvider.getSdkVideoInfo();
        if (sdkVideoInfo == null || sdkVideoInfo.getVideoInfo() == null || TextUtils.isEmpty(sdkVideoInfo.getVideoInfo().getDomainController())) {
            return false;
        }
        return true;
    }

    @Override
    public void buildDomain(Map<String, String> map, PlaybackStream videoStream) {
        IpChange ipChange = $ipChange;
        boolean z = true;
        if (AndroidInstantRuntime.support(ipChange, "13968")) {
            ipChange.ipc$dispatch("13968", new Object[]{this, map, videoStream});
            return;
        }
        SdkVideoInfo sdkVideoInfo = videoInfoProvider.getSdkVideoInfo();
        if (sdkVideoInfo == null || sdkVideoInfo.getVideoInfo() == null || TextUtils.isEmpty(sdkVideoInfo.getVideoInfo().getDomainController())) {
            z = false;
        }
        if (z) {
            map.put("isUseNewHostStrategy", "1");
        } else if (acquireHostListener != null) {
            setHostDomains(map, acquireHostListener.getHost(videoStream, "ad"));
            mIsPrepared = setVideoHostDomains(map, acquireHostListener.getHost(videoStream, "video"));
            // A separate LinkedHashMap snapshot keeps the domain entries in insertion order, and
            // later edits to map do not change it.
            domainStrategyCopy = new LinkedHashMap(map);
        }
    }

    private void setHostDomains(Map<String, String> headerExtra, OnPlayerAcquireHostListener.HostDomains hostDomains) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13946")) {
            ipChange.ipc$dispatch("13946", new Object[]{this, headerExtra, hostDomains});
        } else if (hostDomains != null) {
            headerExtra.put("ad_wifi_domain", hostDomains.getWifiDomain());
            headerExtra.put("ad_4g_domain", hostDomains.getCellularDomain());
        }
    }

    /**
     * Returns whether the video domains were written. This result becomes mIsPrepared.
     */
    private boolean setVideoHostDomains(Map<String, String> headerExtra, OnPlayerAcquireHostListener.HostDomains hostDomains) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13994")) {
            return ((Boolean) ipChange.ipc$dispatch("13994", new Object[]{this, headerExtra, hostDomains})).booleanValue();
        }
        if (hostDomains != null) {
            String wifiDomain = hostDomains.getWifiDomain();
            String cellularDomain = hostDomains.getCellularDomain();
            headerExtra.put("video_wifi_domain", wifiDomain);
            headerExtra.put("video_4g_domain", cellularDomain);
            return true;
        }
        return false;
    }

    @Override
    public boolean canSetNetworkState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14002")) {
            return ((Boolean) ipChange.ipc$dispatch("14002", new Object[]{this})).booleanValue();
        }
        return mIsPrepared;
    }

    /**
     * Queues the stored post-roll as a type 5 period. It needs a non-empty afterVideoUrl and
     * after-video info, and failures are only printed.
     */
    private void addPostAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13892")) {
            ipChange.ipc$dispatch("13892", new Object[]{this});
            return;
        }
        if (alixPlayer == null) {
            return;
        }
        if (!TextUtils.isEmpty(afterVideoUrl) && videoInfoProvider.getAfterVideoInfo() != null) {
            try {
                PlayerLog.d(TAG, "addPostUrl()");
                Period period = new Period();
                period.setType(5);
                period.setStartTime(afterVideoType);
                Source source = new Source(afterVideoUrl);
                source.setDuration((int) afterVideoTime);
                period.addSource(source);
                alixPlayer.addPostAd(period);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Reporter getCurrentReporter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14131")) {
            return (Reporter) ipChange.ipc$dispatch("14131", new Object[]{this});
        } else if (alixPlayer != null) {
            // Returns null while no player exists.
            return alixPlayer.getReporter();
        } else {
            return null;
        }
    }

    @Override
    public void setOnPlayerAcquireHostListener(OnPlayerAcquireHostListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14912")) {
            ipChange.ipc$dispatch("14912", new Object[]{this, listener});
        } else {
            acquireHostListener = listener;
        }
    }

    @Override
    public void setOnPlayerHostListener(OnPlayerHostListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14915")) {
            ipChange.ipc$dispatch("14915", new Object[]{this, listener});
        } else {
            mOnPlayerHostListener = listener;
        }
    }

    @Override
    public void setOnPlayerP2PListener(OnPlayerP2PListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14918")) {
            ipChange.ipc$dispatch("14918", new Object[]{this, listener});
        } else {
            mOnPlayerP2PListener = listener;
        }
    }

    @Override
    public void setSubtitleFontPath(String subtitleFontPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15064")) {
            ipChange.ipc$dispatch("15064", new Object[]{this, subtitleFontPath});
        } else {
            mFontPath = subtitleFontPath;
        }
    }

    @Override
    public int setVideoVisionIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15209")) {
            return ((Number) ipChange.ipc$dispatch("15209", new Object[]{this, new Integer(index)})).intValue();
        } else if (videoInfoProvider != null && videoInfoProvider.hasSpaceNavigation() && alixPlayer != null) {
            return alixPlayer.setVideoVisionIndex(index);
        } else {
            PlayerLog.e(TAG, "It's not a space_navigation video, should not go here");
            return -1;
        }
    }

    /**
     * Pushes network-cost hints into the player's local config under "play_info".
     */
    private void updateNetCostConfig(NativeMap optionsAd, PlayVideoInfo play_info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13989")) {
            ipChange.ipc$dispatch("13989", new Object[]{this, optionsAd, play_info});
        } else if (alixPlayer != null) {
            String userSetValue = play_info.getString("uplayer_ups_net_cost");
            PlayerLog2.playLog("uplayer_ups_net_cost=" + userSetValue);
            // A user-supplied uplayer_ups_net_cost takes precedence over the UPS parse timestamp.
            // netCostFrom records which one was used, and nothing is written when neither is
            // available.
            if (!TextUtils.isEmpty(userSetValue)) {
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_net_cost", userSetValue);
                play_info.putString("netCostFrom", "user");
            } else if (this.playTimeTrack != null && this.playTimeTrack.mUpsTimeTraceBean != null) {
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_net_cost", this.playTimeTrack.mUpsTimeTraceBean.timeStartParseResult + "");
                play_info.putString("netCostFrom", "ups");
            }
            NetCostInfo netCostInfo = NetInfoManager.getInstance().measure();
            // A measured cost of zero or less is not written, so any earlier nwNetCost stays in
            // place.
            if (netCostInfo.netCost > 0) {
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "nwNetCost", netCostInfo.netCost + "");
            }
            alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "netHighLatency", netCostInfo.getHighLatency() + "");
            alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "net_score", ScoreCalculator.getInstance().CalcScore() + "");
            // enableNetDetection falls back to "0" when the remote config has no value.
            alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "enableNetDetection", OrangeConfigProxy.getInstance().getConfig("speed_test", "enable_wifi_monitor", "0"));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15400")) {
            ipChange.ipc$dispatch("15400", new Object[]{this, holder, new Integer(format), new Integer(width), new Integer(height)});
            return;
        }
        PlayerLog.d(TAG, "surfaceChanged width:" + width + " height:" + height);
        logWithSessionId("surfaceChanged width:" + width + " height:" + height);
        // The latest holder always replaces the stored one, even if surfaceCreated already
        // recorded one.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15403")) {
            ipChange.ipc$dispatch("15403", new Object[]{this, holder});
            return;
        }
        playTimeTrack.addTrace("surfaceCreated");
        PlayerLog.d(TAG, "surfaceCreated:" + holder.getSurface());
        logWithSessionId("BaseMediaPlayer2 surfaceCreated() CurrentState:" + state + " TargetState:" + targetState);
        // Only the first holder is adopted here, so one already set by surfaceChanged is kept.
        if (mSurfaceHolder == null) {
            mSurfaceHolder = holder;
        }
        if (playTimeTrack != null) {
            playTimeTrack.onSurfaceCreated();
        }
        // A released player must not be given a surface or restarted.
        if (alixPlayer != null && alixPlayer.getCurrentState() != IAlixPlayer.State.STATE_RELEASED) {
            try {
                // The surface is attached only when displayAttached is set. Otherwise the player
                // stays without a display.
                if (displayAttached) {
                    logWithSessionId("BaseMediaPlayer2 surfaceCreated() setDisplay");
                    putTimestamp("setDisplayTs", System.currentTimeMillis());
                    if (playTimeTrack != null) {
                        playTimeTrack.addTrace("setDisplay");
                    }
                    alixPlayer.setDisplay(mSurfaceHolder.getSurface());
                }
                // resume playback that was interrupted while the surface was gone
                if (targetState == STATE.PLAY && mHandler != null && (state == STATE.BACK_PAUSE || state == STATE.STOP)) {
                    mHandler.sendEmptyMessage(11);
                }
            } catch (Exception e) {
                PlayerLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15408")) {
            ipChange.ipc$dispatch("15408", new Object[]{this, holder});
            return;
        }
        PlayerLog.d(TAG, "surfaceDestroyed");
        logWithSessionId("BaseMediaPlayer2 surfaceDestroyed()");
        playTimeTrack.addTrace("surfaceDestroyed");
        // The holder and the player's display are cleared before stopPlayerForRenderType runs. As
        // a result, nothing is left pointing at the destroyed surface when the render-type stop
        // happens.
        mSurfaceHolder = null;
        if (alixPlayer != null) {
            alixPlayer.setDisplay(null);
        }
        stopPlayerForRenderType();
    }
}
