package com.youku.playerservice.player;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.util.NativeMap;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.ConfigKeys;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.constants.FileFormat;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SubtitledStream;
import com.youku.playerservice.util.DeviceUtil;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.PlaylistUtil;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.module.Watermark;
import java.util.List;
import java.util.Map;

public class BaseMediaPlayer2 implements IBaseMediaPlayer {
    private static transient IpChange $ipChange;
    private static final String TAG = LogTag.TAG_PLAYER;
    private int mPlayerStateCode;
    private boolean decodeFlag;
    private boolean feedSourceMode;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private VideoInfoProvider videoInfoProvider;
    private volatile Surface mSurface;
    private Map<Integer, String> optionMap;
    private String mCronetSoPath;
    private boolean mEnableSEI;
    private PlayerConfig mPlayerConfig;
    private Playlist mPlaylist;
    private long mSEIInterval;
    public volatile IAlixPlayer alixPlayer;
    private Map<String, String> adHeaders;
    private int audioMuteMode;
    private int mPursueType;
    private String bufferTimeBeforePlay;
    private String bufferTimePlaying;
    private Context mContext;

    /** 返回播放列表中第一个指定类型的 Period，没有则返回 null */
    private Period getPeriodByType(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14196")) {
            return (Period) change.ipc$dispatch("14196", new Object[]{this, Integer.valueOf(type)});
        }
        // Returns the first non-null period of the given type. A null playlist, a null period list
        // or no match gives null.
        Playlist playlist = this.mPlaylist;
        if (playlist != null) {
            List<Period> periodList = playlist.getPeriodList();
            if (periodList != null) {
                for (Period period : periodList) {
                    if (period != null && period.getType() == type) {
                        return period;
                    }
                }
            }
        }
        return null;
    }


    /** 切换字幕 */
    @Override
    public void switchSubtitle(boolean enable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15440")) {
            change.ipc$dispatch("15440", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        // The request is dropped, not queued, when the player is not yet in a playback state.
        if (isInPlaybackState() && alixPlayer != null) {
            alixPlayer.switchSubtitle(enable);
        }
    }

    /**
     * Fills the native option map before preparing. Nothing is written when alixPlayer is null,
     * because several steps also push values into the player's local config center.
     */
    private void buildPlayerOptions(NativeMap options, PlaybackStream source) {
        // When an instant-run patch supports this id, the call is forwarded to it and the body
        // below is skipped. The same pattern appears in every method here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14068")) {
            change.ipc$dispatch("14068", new Object[]{this, options, source});
        } else if (this.alixPlayer != null) {
            // Must run before source force hardware decode is written below, because that option
            // reads the decodeFlag this call updates.
            updateDecodeMode(source);
            if (DeviceUtil.isMultiChannelAudioSupported(this.mContext)) {
                options.put("audio_multi_channel_support", "1");
            }
            options.put("dump_file_path", this.mContext.getApplicationContext().getExternalCacheDir() + "/" + "dumpVideo");
            options.put("resolution_level", String.valueOf(source.getQuality()));
            // H.265 sources send "2"; every other codec sends "1".
            options.put("source codec type", source.isH265() ? "2" : "1");
            options.put("source force hardware decode", this.decodeFlag ? "1" : "0");
            options.put("render_obtain_pixeldata", shouldObtainPixelData() ? "1" : "0");
            options.put("dolby stereo endpoint", this.optionMap.get(81));
            if (this.videoInfoProvider.hasPlayableSource()) {
                if (this.mEnableSEI) {
                    PlayerLog.d(TAG, "enableSEI=" + this.mEnableSEI);
                    options.put("enable get laifeng live sei info", "1");
                }
                if (this.mPursueType == 1) {
                    options.put("datasource_live_type", "2");
                } else {
                    options.put("datasource_live_type", "1");
                }
                if (source.getPlayMode() != null) {
                    if (source.getPlayMode().equals(String.valueOf(FileFormat.RTP.getCode()))) {
                        options.put("datasource_live_type", "3");
                    } else if (source.getPlayMode().equals(String.valueOf(FileFormat.LHLS.getCode()))) {
                        options.put("datasource_live_type", "4");
                    } else if (source.getPlayMode().equals(String.valueOf(FileFormat.ARTP.getCode())) || source.getPlayMode().equals(String.valueOf(FileFormat.GRTN.getCode()))) {
                        options.put("artp_so_path", this.mContext.getApplicationInfo().nativeLibraryDir);
                    }
                }
                PlayerLog.d(TAG, "seiinterval=" + this.mSEIInterval);
                options.put("get_sei_interval_ms", String.valueOf(this.mSEIInterval));
            } else {
                options.put("datasource_live_type", "0");
            }
            if (this.videoInfoProvider.isPanorama()) {
                options.put("videoPanorama", "1");
            } else {
                options.put("videoPanorama", "0");
            }
            options.put("adPanorama", "0");

            configureSuperResolution(options);

            // The state code becomes a refresh-frequency option only from 100 upward, scaled by
            // 1000. For example, 200 is sent as "200000", and 99 sends nothing.
            int positionFreshFrequency = this.mPlayerStateCode;
            if (positionFreshFrequency >= 100) {
                options.put("uplayer_position_fresh_frequency", String.valueOf(positionFreshFrequency * 1000));
            }
            if (this.mContext != null) {
                String str2;
                // A parsable v2 bucket list takes precedence. Only when it yields null does the
                // code fall back to the single ratio under enabled_user_buckets.
                int[] parseIntList = parseIntList(OrangeConfigProxy.getInstance().getConfig(ConfigKeys.getNamespace(this.videoInfoProvider.hasPlayableSource()), "enabled_user_buckets_v2", null));
                if (parseIntList != null) {
                    str2 = checkCharIndexInList(UTDevice.getUtdid(this.mContext), parseIntList);
                    PlayerLog.d(TAG, "hitAdaptiveSpeedV2:" + str2);
                } else {
                    str2 = OrangeConfigProxy.getInstance().getConfig(ConfigKeys.getNamespace(this.videoInfoProvider.hasPlayableSource()), "enabled_user_buckets", "0");
                    int ratio = 0;
                    try {
                        // An unparsable ratio string keeps the ratio at 0 rather than failing
                        // option building.
                        ratio = Integer.parseInt(str2);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    str2 = checkCharIndexBelowRatio(UTDevice.getUtdid(this.mContext), ratio);
                    PlayerLog.d(TAG, "hitAdaptiveSpeed:" + str2);
                }
                options.put("uplayer_adaptive_alix_sampled", str2);
            }

            PlayerLog.d(LogTag.TAG_PLAYER, "preparePlayer ---> buffertime_before_play :" + this.bufferTimeBeforePlay + " / buffertime_playing :" + this.bufferTimePlaying);
            if (this.videoInfoProvider.hasPlayableSource()) {
                // Both buffer times must be non-empty; if either is missing, neither is written.
                // Without a playable source, only the before-play time is sent, taken from config
                // with a default of "10".
                if (!(TextUtils.isEmpty(this.bufferTimeBeforePlay) || TextUtils.isEmpty(this.bufferTimePlaying))) {
                    options.put("uplayer_buffertime_before_play", this.bufferTimeBeforePlay);
                    options.put("uplayer_buffertime_playing", this.bufferTimePlaying);
                }
            } else {
                options.put("uplayer_buffertime_before_play", OrangeConfigProxy.getInstance().getConfig("player_engine_buffer", "buffertime_before_play", "10"));
            }
            options.put("source_cronet_so_path", this.mCronetSoPath);
            options.put("fmp4_in_hls", source.getString("fmp4_in_hls", "0"));
            options.put("AudioMute", String.valueOf(this.audioMuteMode));
            // The mute mode is applied to the player directly as well as passed in the options.
            this.alixPlayer.enableVoice(this.audioMuteMode);
            logSubtitleHeader(options);
            // Stays "0" unless the source is a SubtitledStream. In that case it becomes "2" while
            // trialing, otherwise "1".
            String dataSource = "0";
            if (source instanceof SubtitledStream) {
                SubtitledStream subtitledStream = (SubtitledStream) source;
                if (subtitledStream.isSubtitlesEnabled()) {
                    applySubtitlePath(options, subtitledStream.getFirstSubtitleUrl(), subtitledStream.getSecondSubtitleUrl());
                    clearPendingState();
                }
                if (this.videoInfoProvider.isTrialing()) {
                    options.put("player_source", "4");
                    dataSource = "2";
                } else {
                    options.put("player_source", "2");
                    dataSource = "1";
                }
                if ("1".equals(source.getString("downloadType"))) {
                    options.put("enable_new_cache", "1");
                }
            } else if (PlayerUtil.isSubtitleNone(this.videoInfoProvider.getSdkVideoInfo())) {
                applySubtitleInfo(options, this.videoInfoProvider.getSdkVideoInfo());
                clearPendingState();
            }
            options.put("datasource_local_type", dataSource);
            if (source.getQuality() == 99 || source.isLive()) {
                // The value is inverted: "0" when a Dolby effect is present, "1" otherwise.
                options.put("dolby dap onoff", PlayerUtil.hasDolbyEffect() ? "0" : "1");
            }
            if (source.getDrmKey() != null) {
                options.put("source drm key", source.getDrmKey());
            }
            if (source.getDrmType() != null) {
                options.put("source drm type", source.getDrmType());
            }
            if (source.getDrmLicenseUri() != null) {
                options.put("drm_license_url", source.getDrmLicenseUri());
            }
            // From here on, player_source is overwritten by each matching rule, so the last match
            // wins. For example, a live source at quality 57 ends as "9", and a playFirst request
            // still overrides that with "8".
            if (source.isLive()) {
                options.put("player_source", "3");
            }
            // Extras with playerSource "5" force player_source "8", overriding the live and
            // subtitled values set above.
            if (this.mPlayerConfig != null && "5".equals(this.mPlayerConfig.getExtras().getString("playerSource"))) {
                options.put("player_source", "8");
            }
            PlayVideoInfo playVideoInfo = this.videoInfoProvider.getPlayVideoInfo();
            if (playVideoInfo != null) {
                if (playVideoInfo.getBoolean("isInteractiveVideoMaterial", false)) {
                    options.put("player_source", "7");
                }
                String string = playVideoInfo.getString("start_TS_Parameters");
                if (!TextUtils.isEmpty(string)) {
                    options.put("start ts parameters", string);
                }

                String string2 = playVideoInfo.getString("start_TS_url");
                if (!TextUtils.isEmpty(string2)) {
                    options.put("start_TS_url", string2);
                    // A start TS url forces player_source "5" on top of any value set earlier.
                    options.put("player_source", "5");

                    String string3 = playVideoInfo.getString("min-lang");
                    if (!(TextUtils.isEmpty(playVideoInfo.getLanguageCode()) ||
                            playVideoInfo.getLanguageCode().equals(string3))) {

                        // This marker is set only for a start TS url, and only when the request's
                        // language code is non-empty and differs from min-lang.
                        playVideoInfo.storeString("langChange", "minset");

                    }
                }
            }
            // 清晰度 57 或 3 时已设置过 player_source
            boolean isBufferLevelSet = false;
            if (source.getQuality() == 57) {
                options.put("player_source", "9");
                isBufferLevelSet = true;
            }
            if (source.getQuality() == 3) {
                options.put("player_source", "10");
                isBufferLevelSet = true;
            }
            if (playVideoInfo.getBoolean("playFirst", false)) {
                options.put("player_source", "8");
            }

            // The push-mode branch runs unless the request sets enablePugvOpt to false or the
            // enable_pugv_buffer config is exactly "0". A missing config defaults to "1", which
            // enables it.
            if (AppUtils.isPushType(playVideoInfo.getString("playMode", ""))
                    && playVideoInfo.getBoolean("enablePugvOpt", true)
                    && !"0".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enable_pugv_buffer", "1"))) {
                // Quality 57 or 3 already set player_source. Those values are kept only when the
                // enable_quality_buffer config is exactly "1". Any other value, including the
                // empty default, replaces them with "11".
                if(isBufferLevelSet)
                {
                	// 如果打开改分辨率预加载配置就不预加载
                	if(!"1".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enable_quality_buffer", "")))
                		options.put("player_source", "11");
                }
                else
                	options.put("player_source", "11");
            }

            String preplayLimitTime = playVideoInfo.getString("preplay limit time");
            if(!TextUtils.isEmpty(preplayLimitTime)) {
                options.put("preplay limit time", preplayLimitTime);
            }
            String pauseLimitTime = playVideoInfo.getString("pause limit time");
            if(!TextUtils.isEmpty(pauseLimitTime)) {
                options.put("pause limit time", pauseLimitTime);
            }
            String playWithoutSurface = playVideoInfo.getString("play without surface");
            if(!TextUtils.isEmpty(playWithoutSurface)) {
                options.put("play without surface", playWithoutSurface);
            }
            if (source.isDolbyVision()) {
                if (this.videoInfoProvider.getSdkVideoInfo() != null){
                    options.put("tc config path", this.videoInfoProvider.getSdkVideoInfo().tcConfigPath);
                }
            }

            switch (PlayerUtil.getNetworkType(this.mContext)) {
                // Network type 1 is reported as Wi-Fi with local type "0". Types 2 and 3 map to
                // "1", type 4 to "2", and anything else to "-1".
                case 1:
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "0");
                    options.put("is_wifi", "1");
                    break;
                case 2:
                case 3:
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "1");
                    options.put("is_wifi", "0");
                    break;
                case 4:
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "2");
                    options.put("is_wifi", "0");
                    break;
                default:
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "-1");
                    options.put("is_wifi", "0");
                    break;
            }

            if (this.mContext != null) {
                Display defaultDisplay = ((WindowManager) this.mContext.getSystemService("window")).getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                int i = displayMetrics.widthPixels;
                int i2 = displayMetrics.heightPixels;
                // The sides are ordered by length, so rotation does not matter. 1080x2340 and
                // 2340x1080 both give a long side of 2340 and a short side of 1080. Nothing is
                // written when either dimension is 0.
                if (i > 0 && i2 > 0) {
                    int longSide = i > i2 ? i : i2;
                    int shortSide = i > i2 ? i2 : i;
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "long_px", "" + longSide);
                    this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "short_px", "" + shortSide);
                }
            }

            if (this.videoInfoProvider.isAudio()) {
                options.put("no_need_surface", "1");
            } else {
                options.put("no_need_surface", "0");
            }

            int autoClarityStartLevel = this.videoInfoProvider.getAutoClarityStartLevel();
            // Reset to "-1" first, so a zero start level leaves the key at -1 instead of a value
            // written by an earlier call.
            this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_start_gear", "-1");
            if (autoClarityStartLevel != 0) {
                String str3 = String.valueOf(autoClarityStartLevel);
                options.put("uplayer ups start gear", str3);
                this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_start_gear", str3);
                logWithSessionId("set uplayer_ups_start_gear: " + autoClarityStartLevel);
            }

            if (!this.videoInfoProvider.hasPlayableSource()) {
                if (this.mPlayerConfig.getPlayerMode() == 1) {
                    options.put("feed source mode", "1");
                }
                // feedSourceMode is written after the player-mode check, so "2" wins over "1" when
                // both apply.
                if (this.feedSourceMode) {
                    options.put("feed source mode", "2");
                }
            }

            updateNetCostConfig(options, this.videoInfoProvider.getPlayVideoInfo());
            if (!(this.videoInfoProvider.getSdkVideoInfo() == null || this.videoInfoProvider.getSdkVideoInfo().getDomainInfo() == null)) {
                buildDomain(this.adHeaders, source);
            }
            addPlayHeaders(options, source);
            if (!(this.videoInfoProvider == null || this.videoInfoProvider.getPlayVideoInfo() == null)) {
                this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "ABRResPref4G", this.videoInfoProvider.getPlayVideoInfo().getString("ABRResPref4G", "0"));
                if (this.videoInfoProvider.getPlayVideoInfo().getBoolean("accStart", false)) {
                    options.put("source start accurate flag", "1");
                }
            }
            Watermark findMidAdWatermark = findMidAdWatermark();
            if (findMidAdWatermark != null) {
                this.videoInfoProvider.getPlayVideoInfo().putTag("watermark_20", findMidAdWatermark);
            }
            if (source.hasFastTs()) {
                String string4 = source.getString("fastTsPoint");
                // fastTsPoint is used only when it is non-empty and all digits; otherwise the
                // start point is 0. The length is scaled by 1000, so a length of 120 is passed as
                // 120000.
                options.put("start ts parameters", PlaylistUtil.buildStartTsParameters(TextUtils.isEmpty(string4) || !TextUtils.isDigitsOnly(string4) ? 0L : Long.parseLong(string4), source.getFpSeconds(), source.getStreamType(), 1000L * source.getLength(), ""));
            }
        }
    }
}
