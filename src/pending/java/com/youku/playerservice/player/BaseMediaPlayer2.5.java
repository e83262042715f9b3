package com.youku.playerservice.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.AlixPlayer;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.IConfigCenter;
import com.youku.alixplayer.OnAdEventListener;
import com.youku.alixplayer.OnCurrentPositionChangeListener;
import com.youku.alixplayer.OnLocalConfigCenterListener;
import com.youku.alixplayer.OnSeekCompleteListener;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.OnVideoSizeChangedListener;
import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.alixplayer.util.NativeMap;
import com.youku.alixplayermanager.AlixPlayerLog;
import com.youku.alixplayermanager.AlixPlayerManager;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.BitStream;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.FreeViewChecker;
import com.youku.playerservice.util.FreeViewConfig;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.playerservice.util.PlayerLog;
import com.youku.playerservice.util.TLogUtil;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.module.Sei;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.Watermark;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Prepares an IAlixPlayer from a Playlist. It fills in per-period headers and player options, then
 * starts asynchronous preparation. Failures are reported through dispatchPlayerMessage rather than
 * thrown.
 */
public class BaseMediaPlayer2 implements IBaseMediaPlayer {

    /**
     * Local view of the playback state. preparePlayer only ever sets PREPARE, and only after
     * prepareAsync has been issued.
     */
    protected enum STATE {
        PLAY, PAUSE, BACK_PAUSE, PREPARE, PREPARED, SEEK_TO, STOP, IDLE
    }

    private static transient IpChange $ipChange;
    private static final String TAG = LogTag.TAG_PLAYER;
    private PlayerConfig mPlayerConfig;
    private VidPlaylist dataSource;
    private PlayerVideoInfo videoInfoProvider;
    private volatile Surface surface;
    private Playlist mPlaylist;
    protected volatile SurfaceHolder mSurfaceHolder = null;
    private String mAdUrl = null;
    public volatile IAlixPlayer alixPlayer;
    private boolean isLoopPlay;
    protected int mVideoWidth;
    private IConfigCenter mConfigCenter;
    private OnLocalConfigCenterListener localConfigListener;
    protected volatile STATE currentState;
    private PlayTimeTrack playTimeTrack;
    private OnStateChangeListener mInnerOnStateChangeListener;
    private OnAdEventListener mInnerOnAdEventListener;
    private OnSeekCompleteListener mInnerOnSeekCompleteListener;
    private com.youku.alixplayer.OnInfoListener mInnerOnInfoListener;
    private OnVideoSizeChangedListener mInnerVideoSizeChangedListener;
    private OnCurrentPositionChangeListener mInnerCurrentPositionListener;
    private com.youku.alixplayer.OnQualityChangeListener mInnerOnQualityChangeListener;
    private Context mContext;
    private Map<String, String> adHeaders;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private int laifengTsMode;
    private boolean mIsHistoryEnabled;

    GestureState mGestureInfo;

    private final PlayerHostUpdater hostListener;

    private final Aliplayer.OnPlayerP2PListener p2pListener;

    protected void preparePlayer(Playlist playlist) {
        // When a patch is registered for this method id, the call is handed to it and nothing
        // below runs. The same guard opens every method here.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"14718")) {
            ipChange.ipc$dispatch("14718", new Object[]{this, playlist});
            return;
        }
        // A null playlist is reported as 1006/28001 before any trace or timing step starts.
        if (playlist == null) {
            logWithSessionId("当前playlist为null");
            dispatchPlayerMessage(null, 1006, 28001, "当前playlist为null");
            return;
        }

        PlayerLog.beginTrace("BaseMediaPlayer-preparePlayer");
        PlayerLog.beginTrace("MediaPlayerProxyCreate");

        if (playTimeTrack != null) {
            playTimeTrack.onPreparePlayerStart();
            playTimeTrack.addTrace("prepareStart");
        }

        mVideoWidth = 0;

        PlayerLog.endTrace("MediaPlayerProxyCreate");

        PlayerLog.beginTrace("ConfigSet");
        // A bitStream tagged on the playlist takes precedence over the one held by
        // videoInfoProvider. Preparation stops with 1006/28001 only when both are null.
        BitStream useVideoStream2 = (BitStream) playlist.getTag("bitStream");
        if (useVideoStream2 == null) {
            useVideoStream2 = videoInfoProvider.getBitStream();
        }
        if (useVideoStream2 == null) {
            logWithSessionId("[ErrorLog]当前bitStream为null isCache:" + videoInfoProvider.isCached());
            dispatchPlayerMessage(null, 1006, 28001, "当前bitStream为空");
            return;
        }

        // The player is created only when none exists, and its listeners are attached only at that
        // point. A second call reuses the same player without registering listeners again.
        if (alixPlayer == null) {
            if(mIsHistoryEnabled){
                PlayVideoInfo playVideoInfo = videoInfoProvider.getPlayVideoInfo();
                if(playVideoInfo == null){
                    com.youku.player.util.PlayerLog.e("playVideoInfo is null");
                    return;
                }
                String playerId;
                // The pool key falls back from the "playerId" field to the vid, then to the
                // current time in milliseconds. Without the first two, every call asks the pool
                // for a distinct key.
                if(!TextUtils.isEmpty(playVideoInfo.getString("playerId"))){
                    playerId = playVideoInfo.getString("playerId");
                }else if (!TextUtils.isEmpty(getVideoInfo().getVid())){
                    playerId = getVideoInfo().getVid();
                }else {
                    playerId = String.valueOf(System.currentTimeMillis());
                }
                boolean isseamless = playVideoInfo.getBoolean("isseamless", false);

                AlixPlayerLog.log("BaseMediaPlayer2:" + hashCode() + "get alixplayer");
                this.alixPlayer = AlixPlayerManager.getInstance(mContext).getAlixPlayer(playerId,isseamless);
                // A player handed back from the pool is flagged on playVideoInfo so later code can
                // tell it was reused.
                if(alixPlayer.isReuse()){
                    playVideoInfo.putBoolean("isReuseFromPool",true);
                }
                if(mConfigCenter != null) {
                    alixPlayer.setConfigCenter(mConfigCenter);
                }
                ((AlixPlayer) alixPlayer).setOnLocalConfigCenterListener(localConfigListener);
                alixPlayer.addOnPlayerStateListener(this.mInnerOnStateChangeListener);
                alixPlayer.addOnAdEventListener(this.mInnerOnAdEventListener);
                alixPlayer.addOnSeekCompleteListener(this.mInnerOnSeekCompleteListener);
                alixPlayer.addOnQualityChangeListener(this.mInnerOnQualityChangeListener);
                alixPlayer.addOnInfoListener(this.mInnerOnInfoListener);
                alixPlayer.addOnVideoSizeChangedListener(this.mInnerVideoSizeChangedListener);
                alixPlayer.setOnCurrentPostionChangeListener(this.mInnerCurrentPositionListener);
                ((AlixPlayer) alixPlayer).setOnPlayerP2PListener(p2pListener);
                ((AlixPlayer)alixPlayer).setOnPlayerHostUpdateListener(hostListener);
                // A pooled player may arrive in a state other than idle. Only a fresh idle one is
                // logged as newly created.
                if(alixPlayer.getCurrentState() == IAlixPlayer.State.STATE_IDLE){
                    TLogUtil.logState(alixPlayer+" 被创建，并进入State.Idle状态");
                }else{
                    isInactiveState(alixPlayer.getCurrentState());
                }
            }else{
                this.alixPlayer = new AlixPlayer(mContext);
                if(mConfigCenter != null) {
                    alixPlayer.setConfigCenter(mConfigCenter);
                }
                ((AlixPlayer) alixPlayer).setOnLocalConfigCenterListener(localConfigListener);
                alixPlayer.addOnPlayerStateListener(this.mInnerOnStateChangeListener);
                alixPlayer.addOnAdEventListener(this.mInnerOnAdEventListener);
                alixPlayer.addOnSeekCompleteListener(this.mInnerOnSeekCompleteListener);
                alixPlayer.addOnQualityChangeListener(this.mInnerOnQualityChangeListener);
                alixPlayer.addOnInfoListener(this.mInnerOnInfoListener);
                alixPlayer.addOnVideoSizeChangedListener(this.mInnerVideoSizeChangedListener);
                alixPlayer.setOnCurrentPostionChangeListener(this.mInnerCurrentPositionListener);
                ((AlixPlayer) alixPlayer).setOnPlayerP2PListener(p2pListener);
                ((AlixPlayer) alixPlayer).setOnPlayerHostUpdateListener(hostListener);
            }
        }

        try {
            // A playConf on the stream always sets up the render middleware. The RETARGET video
            // feature is only consulted when playConf is null.
            if(useVideoStream2.getPlayConf() != null) {
                TLogUtil.playLog("init renderMiddleware for playconf");
                initEmptyYRenderMiddleware();
            } else {
                if (videoInfoProvider.getVideoInfo() != null
                        && videoInfoProvider.getVideoInfo().getUpsVideoInfo() != null
                        && videoInfoProvider.getVideoInfo().getUpsVideoInfo().getDvd() != null
                        && videoInfoProvider.getVideoInfo().getUpsVideoInfo().getDvd().video_features != null) {

                    String[] video_features = videoInfoProvider.getVideoInfo().getUpsVideoInfo().getDvd().video_features;
                    if (video_features == null || video_features.length == 0) {
                    } else if (Arrays.asList(video_features).contains("RETARGET")) {
                        TLogUtil.playLog("init renderMiddleware PICK");
                        initEmptyYRenderMiddleware();
                    }
                }
            }

            if (useExtRenderMiddleware()) {
                initExtRenderMiddleware();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NativeMap sExtra = new NativeMap();
        buildPlayerOptions(sExtra, useVideoStream2);

        /**
         * start dump video
         * */
        {
            PlayVideoInfo playVideoInfo = videoInfoProvider.getPlayVideoInfo();
            if (playVideoInfo != null) {
                // Dumping is enabled either by this play's "dumpVideo" being "1" or by the global
                // config flag. The dump size defaults to "10" when the config has no value.
                boolean isVideoDumpAlways = "1".equals(ConfigFetcher.getInstance().getConfig("player_strategy", "video_dump_always", "0"));
                String dumpVideo = playVideoInfo.getString("dumpVideo");
                if ("1".equals(dumpVideo) || isVideoDumpAlways) {
                    String enableDumpSize = ConfigFetcher.getInstance().getConfig("player_strategy", "enable_dump_size","10");
                    String videoDumpVid = videoInfoProvider.getVid();
                    sExtra.put("enable_dump_size", enableDumpSize);
                    sExtra.put("video_dump_vid", videoDumpVid);
                }
            }
        }
        /**
         *end dump video
         * */

        PlayerLog.endTrace("ConfigSet");
        try {
            // An empty period list is reported like a null playlist (1006/28001), and mPlaylist
            // keeps its previous value.
            if (playlist != null && playlist.getPeriodList().size() != 0) {
                mPlaylist = playlist;
                TLogUtil.playLog("设置播放地址-->");
                List<Period> periodList = playlist.getPeriodList();
                String isNewCdnConfig = hasDomainController() ? "1" : "0";
                for (int i = 0; i < periodList.size(); i++) {
                    Period period = periodList.get(i);
                    // Feature flags are reset to 0 on every period before its header is set.
                    period.setFeatureFlags(0L);
                    sExtra.put("isUseNewHostStrategy",isNewCdnConfig);
                    // Every type 0 period receives the same sExtra instance, so the domain keys
                    // written here are shared by all of them. Other periods each get a fresh map
                    // with player_source "1". Those maps carry isUseNewHostStrategy and the ad
                    // domains only when adHeaders is non-empty.
                    if (period.getType() == 0) {
                        if (adHeaders != null && adHeaders.size() > 0) {
                            sExtra.put("cdn_wifi_domain", adHeaders.get("video_wifi_domain"));
                            sExtra.put("cdn_4g_domain", adHeaders.get("video_4g_domain"));
                        }
                        period.setHeader(sExtra);
                        // A DRM key is only attached to type 0 periods, and only when the stream
                        // has one.
                        if (useVideoStream2.getDrmKey() != null) {
                            period.setDrmKey(useVideoStream2.getDrmKey());
                        }
                    } else {
                        NativeMap sAdExtra = new NativeMap();
                        if (adHeaders != null && adHeaders.size() > 0) {
                            sAdExtra.put("isUseNewHostStrategy",isNewCdnConfig);
                            sAdExtra.put("cdn_wifi_domain", adHeaders.get("ad_wifi_domain"));
                            sAdExtra.put("cdn_4g_domain", adHeaders.get("ad_4g_domain"));
                        }
                        sAdExtra.put("player_source", "1");
                        period.setHeader(sAdExtra);
                    }
                }
                logPlaylist(videoInfoProvider.getPlayVideoInfo().getUniqueKey(), mPlaylist);

				String language = videoInfoProvider.getLanguage();
				String quality = videoInfoProvider.getQuality();
				// The data source key is vid + language + quality. For example, vid "X", language
				// "en" and quality "hd" give "Xenhd". Player modes 1 and 2 use the vid alone, so
				// switching language or quality keeps the same key there.
				String key = videoInfoProvider.getVid()+language+quality;

                if (mPlayerConfig.getPlayerMode() == 1 || mPlayerConfig.getPlayerMode() == 2) {
                    key = videoInfoProvider.getVid();
                }

				dataSource = new VidPlaylist(playlist, key);

                ((AlixPlayer) alixPlayer).putString("tlogSession", videoInfoProvider.getPlayVideoInfo().getUniqueKey());

                alixPlayer.setDataSource(dataSource);
                PlayerLog.beginTrace("setDataSourceMidAd");
                PlayerLog.endTrace("setDataSourceMidAd");
                PlayerLog.beginTrace("setDataSource");
                PlayerLog.endTrace("setDataSource");
                if (playTimeTrack != null) playTimeTrack.onSetDatasourceDone();

                addPostAd();

                if (playTimeTrack != null) {
                    playTimeTrack.onPreparePlayerDone();
                    playTimeTrack.addTrace("setDatasourceDone");
                }

                com.youku.player.util.PlayerLog.d(LogTag.TAG_PLAYER, "prepareplayer current thread " + android.os.Process.myTid());
                // A Surface set directly wins over the SurfaceHolder. If neither is present,
                // prepareAsync runs with no display attached.
                if (surface != null) {
                    putTimestamp("setDisplayTs", System.currentTimeMillis());
                    if (playTimeTrack != null) playTimeTrack.addTrace("setDisplay");
                    alixPlayer.setDisplay(surface);
                } else if (mSurfaceHolder != null) {
                    putTimestamp("setDisplayTs", System.currentTimeMillis());
                    if (playTimeTrack != null) playTimeTrack.addTrace("setDisplay");
                    alixPlayer.setDisplay(mSurfaceHolder.getSurface());
                }

                PlayerLog.beginTrace("prepareAsync");
                putTimestamp("playerPrepareTs", System.currentTimeMillis());
                alixPlayer.prepareAsync();
                if (playTimeTrack != null) {
                    playTimeTrack.addTrace("prepareAsync");
                }
                // Cut mode, laifeng TS mode and loop play are applied after prepareAsync. A
                // gesture mode of -1 means no cut mode is sent.
                if (mGestureInfo != null && mGestureInfo.mode != -1) {
                    alixPlayer.setVideoRendCutMode(mGestureInfo.mode, mGestureInfo.cutStart, mGestureInfo.cutEnd);
                }
                alixPlayer.setLaifengTSMode(laifengTsMode);
                alixPlayer.setIsLoopPlay(isLoopPlay);
                PlayerLog.endTrace("prepareAsync");

                // A pending mid-ad URL is consumed once and cleared, so the next preparation does
                // not prepare it again.
                if (mAdUrl != null) {
                    prepareMidAD();
                    mAdUrl = null;
                }
                currentState = STATE.PREPARE;

            } else {
                com.youku.player.util.PlayerLog.e(LogTag.TAG_PLAYER, "设置播放地址--> null");
                logWithSessionId("[ErrorLog]设置播放地址--> null");
                dispatchPlayerMessage(null, 1006, 28001, "设置播放地址为空");
                return;
            }
        } catch (Exception e) {
            // Any exception while setting the data source or preparing is reported as 1002/1 with
            // the exception message. currentState is left unchanged in that case.
            TLogUtil.playLog("MEDIA_ERROR_UNKNOWN:" + Log.getStackTraceString(e));
            dispatchPlayerMessage(null, 1002, 1, e.getMessage());
        }
        PlayerLog.endTrace("BaseMediaPlayer-preparePlayer");
    }

    /**
     * Returns the first watermark of type 20. It returns null when none matches, or when the video
     * info or watermark array is missing, because the resulting exception is caught.
     */
    private Watermark findMidAdWatermark() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"14448")) {
            return (Watermark)ipChange.ipc$dispatch("14448", new Object[]{this});
        }

        try {
            Watermark[] watermarks = videoInfoProvider.getVideoInfo().getWatermarks();
            for (Watermark watermark : watermarks) {
                if (watermark.type == 20) {
                    return watermark;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the playlist's start time, then every period's type and headers, then each of its
     * sources, tagged with the player's current state. It does nothing when no player exists yet.
     */
    private void logPlaylist(String traceId, Playlist playlist){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"14721")){
            ipChange.ipc$dispatch("14721", new Object[]{this,traceId,playlist});
            return;
        }
        if(alixPlayer == null){
            return;
        }
        IAlixPlayer.State obj = alixPlayer.getCurrentState();
        TLogUtil.logWithState(traceId,obj.toString(),"startTime="+playlist.getTag("startTime")+"\n");
        List<Period> periodList = playlist.getPeriodList();
        for(int i=0;i< periodList.size();++i){
            Period period = periodList.get(i);
            TLogUtil.logWithState(traceId,obj.toString(),"period index=" + i + " type=" + period.getType() + "\n");
            TLogUtil.logWithState(traceId,obj.toString(),"header:"+period.getAllHeaders()+"\n");
            List<Source> sourceList = period.getSourceList();
            for(int j=0;j<sourceList.size();++j){
                Source source = sourceList.get(j);
                TLogUtil.logWithState(traceId,obj.toString(),"source index=" + j + " " + source + "\n");
            }
        }
    }

    /**
     * Puts the stream-related player options into the given map.
     */
    public void addPlayHeaders(NativeMap sExtra, BitStream bitStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13980")) {
            ipChange.ipc$dispatch("13980", new Object[]{this, sExtra, bitStream});
            return;
        }

        if(alixPlayer == null){
            return ;
        }

        // flags is the smart tile value ORed with the SEI config's sei_process_flag. For example,
        // smart tile "2" and flag 4 give 6, sent as "6". An unparseable smart tile or bad SEI JSON
        // contributes 0.
        int flags = 0;
        if (videoInfoProvider.getSmartTile() != null && PlayerConfigFlags.isSmartTileEnabled()) {
            int smart = 0;
            try {
                smart = Integer.parseInt(videoInfoProvider.getSmartTile());
            } catch (Exception e) {
            }
            flags |= smart;
        }

        {
            Sei seiTmp = videoInfoProvider.getSei(bitStream.getAudioLang());
            if (seiTmp != null && seiTmp.position != null && !TextUtils.isEmpty(seiTmp.position.textBot)) {
                sExtra.put("subtitle_bottom_ratio", seiTmp.position.textBot);
            }

            int mFlags = 0;
            if (seiTmp != null && !TextUtils.isEmpty(seiTmp.config)){
                try {
                    JSONObject obj = JSON.parseObject(seiTmp.config);
                    if (obj != null) {
                        mFlags = obj.getIntValue("sei_process_flag");
                    }
                } catch (Exception e) {
                }
            }

            flags = flags | mFlags;
            // The SEI key is written only when the combined flags are non-zero and SEI parsing is
            // enabled.
            if (flags != 0 && PlayerConfigFlags.isSeiParserEnabled()) {
                sExtra.put("source enable yksei process", String.valueOf(flags));
            }
        }

        if(videoInfoProvider.getVideoInfo() != null){
            VideoInfo videoInfo = videoInfoProvider.getVideoInfo().getUpsVideoInfo();
            if(videoInfo != null && videoInfo.getUps() != null){
                // preloadInfo may be null here. It is passed to the local config center as is.
                String preloadInfo = videoInfoProvider.getPlayVideoInfo().getString("preloadInfo", null);
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_req_type", preloadInfo);
                alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_req_time", videoInfo.getUps().client_ts+"");
            }
        }

        // HDR mode 3 switches the render type to "1" only while app-side post-processing is
        // disabled.
        if (bitStream.getHdrMode() == 3 && PlayerConfigFlags.isAppPostProcessingDisabled()) {
            sExtra.put("render type", "1");
        }
        
        // The stream's DRM cert string doubles as the six-dof config path when it is non-empty.
        if (!TextUtils.isEmpty(bitStream.getDrmCert())){
            sExtra.put("sixdof_cfg_path", bitStream.getDrmCert());
        }
        
        String sixdof_degrade_mode = videoInfoProvider.getDegradeMode();
        sExtra.put("dof_degrade_mode", sixdof_degrade_mode);

        Log.d(TAG, "PlayerService dof_degrade_mode = " + sixdof_degrade_mode);
        addSixDofHeaders(sExtra);
    }

    /**
     * Adds free-view headers, and only for free-view videos. The per-tier six-dof configs are
     * added only when the current stream type is "dof_auto" and the "open_abr" config is "1".
     */
    private void addSixDofHeaders(NativeMap sExtra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13959")) {
            ipChange.ipc$dispatch("13959", new Object[]{this, sExtra});
            return;
        }
        if (videoInfoProvider != null
                && videoInfoProvider.getVideoInfo() != null
                && FreeViewChecker.isFreeView(videoInfoProvider.getVideoInfo())) {
            BitStream currentStream = videoInfoProvider.getVideoInfo().getCurrentBitStream();
            String strSpeMaxSize = OrangeConfigProxy.getInstance().getConfig("fvv_config", "spe_stream_max_buffer_size", "-1");
            // "-1", the config default, means the buffer size key is left out.
            if(!"-1".equalsIgnoreCase(strSpeMaxSize)){
                sExtra.put("spe_stream_max_buffer_size", strSpeMaxSize);
                Log.d(TAG, "builder 6dof header [spe_stream_max_buffer_size] = [" + strSpeMaxSize + "]");
            }
            String openAbr = OrangeConfigProxy.getInstance().getConfig("fvv_config", "open_abr", "1");
            // The downloader header is added before the ABR check, so it applies to any free-view
            // stream, not only "dof_auto".
            addDofDownloaderHeader(sExtra);
            if ( currentStream == null
                    || !"dof_auto".equalsIgnoreCase(currentStream.getStreamType()) || !"1".equalsIgnoreCase(openAbr)) {
                return;
            }

            List<BitStream> sixDofList = videoInfoProvider.getVideoInfo().getBitStreamList();
            if(null == sixDofList) { return;}
            for(BitStream stream : sixDofList) {
                // Streams without a DRM cert or stream type are skipped. When several streams
                // match the same tier, the last one in the list wins.
                if(stream == null || TextUtils.isEmpty(stream.getDrmCert()) || TextUtils.isEmpty(stream.getStreamType()) ) {
                    continue;
                }
                // "hls5hd_6dof_" is not a substring of the hd2 or hd3 type names, so each tier
                // matches only its own branch.
                if (stream.getStreamType().contains("hls5hd_6dof_")) {
                    sExtra.put("sixdof_hd_config", stream.getDrmCert());
                    sExtra.put("sixdof_hd_width", "" + stream.getWidth());
                    sExtra.put("sixdof_hd_height", "" + stream.getHeight());
                } else if (stream.getStreamType().contains("hls5hd2_6dof_")) {
                    sExtra.put("sixdof_hd2_config", stream.getDrmCert());
                    sExtra.put("sixdof_hd2_width", "" + stream.getWidth());
                    sExtra.put("sixdof_hd2_height", "" + stream.getHeight());
                } else if (stream.getStreamType().contains("hls5hd3_6dof_")) {
                    sExtra.put("sixdof_hd3_config", stream.getDrmCert());
                    sExtra.put("sixdof_hd3_width", "" + stream.getWidth());
                    sExtra.put("sixdof_hd3_height", "" + stream.getHeight());
                }
                Log.d(TAG, "builder 6dof header [" + stream.getStreamType() + "]");
            }
        }
    }
    /**
     * When speedup is enabled, "speedup:1" is appended to downloader_http_header with "&" as the
     * separator. For example, "a:1" becomes "a:1&speedup:1", "a:1&" becomes "a:1&speedup:1", and
     * an absent or empty header becomes "speedup:1". Each call appends again.
     */
    private void addDofDownloaderHeader(NativeMap sExtra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13951")) {
            ipChange.ipc$dispatch("13951", new Object[]{this, sExtra});
            return;
        }
        if (FreeViewConfig.isSpeedupEnabled()) {
            String httpHeader = sExtra.get("downloader_http_header");
            if(httpHeader == null) httpHeader = "";
            StringBuilder stringBuilder = new StringBuilder(httpHeader);
            if (!TextUtils.isEmpty(httpHeader))
            {
                boolean isSpliterPresent = httpHeader.endsWith("&");
                if (!isSpliterPresent)
                {
                    stringBuilder.append("&");
                }
            }
            stringBuilder.append("speedup");
            stringBuilder.append(":1");
            sExtra.put("downloader_http_header", stringBuilder.toString());
            Log.d(TAG, "buildDofDownloaderHeader :" + stringBuilder.toString());
        }
    }

}
