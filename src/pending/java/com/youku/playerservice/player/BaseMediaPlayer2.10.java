package com.youku.playerservice.player;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.StreamTypes;
import com.youku.uplayer.LogTag;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the IAlixPlayer held in alixPlayer. Most calls return -1 or do nothing while it is null.
 * Calls posted to mHandler read alixPlayer when they run, not when they are posted.
 */
public class BaseMediaPlayer2 implements IBaseMediaPlayer {

    /**
     * When this is set and supports a method's id, that method hands its arguments to it and
     * returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = LogTag.TAG_PLAYER;
    private boolean decodeFlag;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    protected volatile SurfaceHolder mSurfaceHolder = null;
    private int audioMuteMode;
    private int laifengTsMode;
    private int mPursueType;
    private String bufferTimeBeforePlay;
    private String bufferTimePlaying;
    private boolean isLoopPlay;
    private boolean feedSourceMode;
    private PlayerConfig mPlayerConfig;
    /**
     * STOP and IDLE make setPlaybackParam ignore input and make getPlayerInfoByKey return null.
     */
    protected volatile STATE state;
    private PlayerVideoInfo videoInfoProvider;
    GestureState mGestureInfo;

    private static class GestureState {
        float cutStart, cutEnd;
        /**
         * Stays -1 until setVideoRendCutMode records a mode.
         */
        int mode = -1;
    }

    protected enum STATE {
        PLAY, PAUSE, BACK_PAUSE, PREPARE, PREPARED, SEEK_TO, STOP, IDLE
    }

    /**
     * Carries the playlist, stream and headers passed together to internalSwitchDataSource.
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

    /**
     * Returns -1 when there is no player or when not in a playback state; only the second case is
     * logged.
     */
    @Override
    public int screenShotOneFrame(AssetManager assetMgr, String filePath, int displayWidth,
                                   int displayHeight, int maxStoredWidth, String mimeType,
                                   int timestamp, int seekmode, int rotation, int thumbnail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14752")) {
            return ((Integer) ipChange.ipc$dispatch("14752", new Object[]{this, assetMgr, filePath, Integer.valueOf(displayWidth), Integer.valueOf(displayHeight), Integer.valueOf(maxStoredWidth), mimeType, Integer.valueOf(timestamp), Integer.valueOf(seekmode), Integer.valueOf(rotation), Integer.valueOf(thumbnail)})).intValue();
        } else if (this.alixPlayer == null) {
            return -1;
        } else {
            if (isInPlaybackState()) {
                return this.alixPlayer.screenShotOneFrame(assetMgr, filePath, displayWidth, displayHeight, maxStoredWidth, mimeType, timestamp, seekmode, rotation, thumbnail);
            }
            PlayerLog.e(TAG, "illegal state screenShotOneFrame");
            return -1;
        }
    }

    /**
     * Returns -1 when there is no player or when not in a playback state.
     */
    @Override
    public int screenShotMultiFramesBegin(String cmd, int displayWidth, int displayHeight, Period period, int reqNum, int reqInterval, int maxCollectNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14744")) {
            return ((Integer) ipChange.ipc$dispatch("14744", new Object[]{this, cmd, Integer.valueOf(displayWidth), Integer.valueOf(displayHeight), period, Integer.valueOf(reqNum), Integer.valueOf(reqInterval), Integer.valueOf(maxCollectNum)})).intValue();
        } else if (this.alixPlayer == null) {
            return -1;
        } else {
            if (isInPlaybackState()) {
                return this.alixPlayer.screenShotMultiFramesBegin(cmd, displayWidth, displayHeight, period, reqNum, reqInterval, maxCollectNum);
            }
            return -1;
        }
    }

    /**
     * Returns -1 when there is no player or when not in a playback state.
     */
    @Override
    public int screenShotMultiFramesEnd(int displayWidth, int displayHeight, int maxStoredWidth, int mergeWidth, int mergeHeight, Map<String, String> screenshotInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14750")) {
            return ((Integer) ipChange.ipc$dispatch("14750", new Object[]{this, Integer.valueOf(displayWidth), Integer.valueOf(displayHeight), Integer.valueOf(maxStoredWidth), Integer.valueOf(mergeWidth), Integer.valueOf(mergeHeight), screenshotInfo})).intValue();
        } else if (this.alixPlayer == null) {
            return -1;
        } else {
            if (isInPlaybackState()) {
                return this.alixPlayer.screenShotMultiFramesEnd(displayWidth, displayHeight, maxStoredWidth, mergeWidth, mergeHeight, screenshotInfo);
            }
            return -1;
        }
    }

    public volatile IAlixPlayer alixPlayer;
	@Override
    public void setBinocularMode(final boolean isBinocular) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14792")) {
            ipChange.ipc$dispatch("14792", new Object[]{this, Boolean.valueOf(isBinocular)});
        } else if (this.mHandler != null) {
            // Nothing happens if mHandler is null. The player is re-checked when the task runs
            // because it may have been released by then.
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13379")) {
                        ipChange.ipc$dispatch("13379", new Object[]{this});
                        return;
                    }
                    if (BaseMediaPlayer2.this.alixPlayer != null) {
                        BaseMediaPlayer2.this.alixPlayer.setBinocularMode(isBinocular);
                    }
                }
            });
        }
    }

	@Override
    public void setRotationMatrix(final int what, final float[] mat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15012")) {
            ipChange.ipc$dispatch("15012", new Object[]{this, Integer.valueOf(what), mat});
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13389")) {
                        ipChange.ipc$dispatch("13389", new Object[]{this});
                        return;
                    }
                    try {
                        // The rotation is applied only while a surface holder is set. Exceptions
                        // are logged so they do not escape on the handler thread.
                        if (BaseMediaPlayer2.this.alixPlayer != null && BaseMediaPlayer2.this.mSurfaceHolder != null) {
                            BaseMediaPlayer2.this.alixPlayer.setRotationMatrix(what, mat);
                        }
                    } catch (Exception e) {
                        PlayerLog.e(BaseMediaPlayer2.TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

	@Override
    public void enableVoice(final int audioFocusType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14100")) {
            ipChange.ipc$dispatch("14100", new Object[]{this, Integer.valueOf(audioFocusType)});
            return;
        }
        // Stored before posting so getVoiceStatus reports the requested value even when no handler
        // or player exists.
        this.audioMuteMode = audioFocusType;
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13396")) {
                        ipChange.ipc$dispatch("13396", new Object[]{this});
                        return;
                    }
                    try {
                        if (BaseMediaPlayer2.this.alixPlayer != null) {
                            BaseMediaPlayer2.this.alixPlayer.enableVoice(audioFocusType);
                        }
                    } catch (IllegalStateException e) {
                        PlayerLog.e(BaseMediaPlayer2.TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

	@Override
    public int getVoiceStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14432")) {
            return ((Integer) ipChange.ipc$dispatch("14432", new Object[]{this})).intValue();
        }
        // Returns the last value passed to enableVoice, not a value read from the player.
        return this.audioMuteMode;
    }

	@Override
    public int getDownloadSpeed(int[] isTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14162")) {
            return ((Integer) ipChange.ipc$dispatch("14162", new Object[]{this, isTimeout})).intValue();
        }
        try {
            if (this.alixPlayer != null) {
                // Returns -1 when there is no player or when the player throws.
                return this.alixPlayer.getDownloadSpeed(isTimeout);
            }
            return -1;
        } catch (Exception e) {
            PlayerLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
            return -1;
        }
    }

	@Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15037")) {
            ipChange.ipc$dispatch("15037", new Object[]{this, Boolean.valueOf(screenOn)});
            return;
        }
        IAlixPlayer iAlixPlayer = this.alixPlayer;
    }

	@Override
    public int generateCacheFile(String localUrl, String outPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14107")) {
            return ((Integer) ipChange.ipc$dispatch("14107", new Object[]{this, localUrl, outPath})).intValue();
        } else if (this.alixPlayer != null) {
            return this.alixPlayer.generateCacheFile(localUrl, outPath);
        } else {
            return -1;
        }
    }

	@Override
    public void setVideoRendCutMode(int mode, float startPercent, float endPercent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15140")) {
            ipChange.ipc$dispatch("15140", new Object[]{this, Integer.valueOf(mode), Float.valueOf(startPercent), Float.valueOf(endPercent)});
        } else if (this.alixPlayer != null) {
            // The cut mode and range are recorded even when not in a playback state, but only
            // while a player exists.
            if (this.mGestureInfo != null) {
                this.mGestureInfo.mode = mode;
                this.mGestureInfo.cutStart = startPercent;
                this.mGestureInfo.cutEnd = endPercent;
            }
            if (isInPlaybackState()) {
                this.alixPlayer.setVideoRendCutMode(mode, startPercent, endPercent);
            }
        }
    }

	@Override
    public void setVideoRendMove(float deltaXPercent, float deltaYPercent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15147")) {
            ipChange.ipc$dispatch("15147", new Object[]{this, Float.valueOf(deltaXPercent), Float.valueOf(deltaYPercent)});
        } else if (this.alixPlayer != null && isInPlaybackState()) {
            this.alixPlayer.setVideoRendMove(deltaXPercent, deltaYPercent);
        }
    }
	
	@Override
    public void setPlayerConfig(PlayerConfig mPlayerConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14965")) {
            ipChange.ipc$dispatch("14965", new Object[]{this, mPlayerConfig});
            return;
        }
        this.mPlayerConfig = mPlayerConfig;
        // mPlayerConfig must not be null. The preload size is pushed only when it is positive and
        // a player exists; otherwise nothing is sent.
        int maxSize = this.mPlayerConfig.getExtras().getInt("preload_max_size", 0);
        if (maxSize > 0 && this.alixPlayer != null) {
            this.alixPlayer.setPreloadMaxSize(maxSize);
        }
    }

    /**
     * Picks the decoder for a stream: true means hardware, false means software. The checks run in
     * a fixed order and the first match wins: a pending soft-decode retry, Dolby, panorama, space
     * navigation, codec 2, the feed modes, and then the general hardware setting.
     */
    private boolean resolveDecodeMode(PlaybackStream dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14582")) {
            return ((Boolean) ipChange.ipc$dispatch("14582", new Object[]{this, dataSource})).booleanValue();
        }
        PlayVideoInfo playVideoInfo = this.videoInfoProvider.getPlayVideoInfo();
        // The retry flag is reset as soon as it is read, so only one resolve is forced to
        // software. Later resolves fall through to the normal checks again.
        if (playVideoInfo.getBoolean("softDecodeRetry", false)) {
            playVideoInfo.putBoolean("softDecodeRetry", false);
            return false;
        } else if (this.videoInfoProvider.isDolby()) {
            return true;
        } else {
            if (this.videoInfoProvider.isPanorama()) {
                return false;
            }
            if (this.videoInfoProvider.hasSpaceNavigation()) {
                return true;
            }
            if (dataSource != null && dataSource.getVideoCodec() == 2) {
                return false;
            }
            boolean isFeedPreview = playVideoInfo.getBoolean("enablePugvFeedDecode", false);
            boolean hasPugvOpt = playVideoInfo.getBoolean("enablePugvOpt", true);
            // Feed rules apply in player mode 1 or 2, or for a push-type playMode. The push case
            // needs both flags set; "enablePugvOpt" defaults to true and "enablePugvFeedDecode"
            // defaults to false.
            if (this.mPlayerConfig.getPlayerMode() == 1 || this.mPlayerConfig.getPlayerMode() == 2 || (AppUtils.isPushType(playVideoInfo.getString("playMode", "")) && hasPugvOpt && isFeedPreview)) {
                StreamTypes.StreamTypeInfo info = StreamTypes.getStreamTypeInfo(dataSource.getStreamType());
                if (this.videoInfoProvider.isPlayableWith(dataSource) || (info != null && info.getCodec() == 1 && "1".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode_feed_local", "1")))) {
                    // Hardware unless "decode_mode_feed_265" is exactly "SW", and it defaults to
                    // "HW". This branch needs a playable stream, or codec 1 with
                    // "decode_mode_feed_local" at "1", which is also its default.
                    return !"SW".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode_feed_265", "HW"));
                }
                // Otherwise software unless "decode_mode_feed_264" is exactly "HW", and it
                // defaults to "SW".
                return "HW".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode_feed_264", "SW"));
            } else if (this.videoInfoProvider.isPlayableWith(dataSource)) {
                return true;
            } else {
                // Hardware only when the config allows it and the viewer is not VIP.
                if (!this.mPlayerConfig.isUseHardwareDecode() || this.videoInfoProvider.isVip()) {
                    return false;
                }
                return true;
            }
        }
    }

    private boolean updateDecodeMode(PlaybackStream dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14724")) {
            return ((Boolean) ipChange.ipc$dispatch("14724", new Object[]{this, dataSource})).booleanValue();
        }
        // Caches the resolved mode in decodeFlag.
        this.decodeFlag = resolveDecodeMode(dataSource);
        return this.decodeFlag;
    }

    private boolean mIsAutoPlay;
	private Context mContext;

    /**
     * Gated by config: an empty or "0" threshold disables the feature. Otherwise it is on when the
     * device bucket is below the threshold. For example, "2500" enables buckets 0 to 2499, about a
     * quarter of devices. A non-numeric threshold disables it. The result is also stored in
     * mIsAutoPlay.
     */
    private boolean shouldObtainPixelData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14216")) {
            return ((Boolean) ipChange.ipc$dispatch("14216", new Object[]{this})).booleanValue();
        }
        String optGrayThreshold = OrangeConfigProxy.getInstance().getConfig("youku_player_feature_config", "use_obtain_pixeldata", "0");
        if (TextUtils.isEmpty(optGrayThreshold) || optGrayThreshold.equalsIgnoreCase("0")) {
            this.mIsAutoPlay = false;
        } else {
            try {
                if (getDeviceBucket() >= Integer.parseInt(optGrayThreshold)) {
                    this.mIsAutoPlay = false;
                } else {
                    this.mIsAutoPlay = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.mIsAutoPlay = false;
            }
        }
        PlayerLog.d(TAG, "ObtainPixelBuffer Detection:ExtRenderMiddleware OrangeConfigProxy:usingObtainPixelData =[" + this.mIsAutoPlay + "]");
        return this.mIsAutoPlay;
    }

    // Per-device bucket in [0, 10000), compared against config thresholds.
    private int getDeviceBucket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14206")) {
            return ((Integer) ipChange.ipc$dispatch("14206", new Object[]{this})).intValue();
        }
        return Math.abs(UTDevice.getUtdid(this.mContext).hashCode()) % 10000;
    }

    /**
     * Same threshold gating as shouldObtainPixelData, but under "use_extrendermiddleware", and the
     * result is not stored.
     */
    private boolean useExtRenderMiddleware() {
        boolean z = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14212")) {
            return ((Boolean) ipChange.ipc$dispatch("14212", new Object[]{this})).booleanValue();
        }
        String optGrayThreshold = OrangeConfigProxy.getInstance().getConfig("youku_player_feature_config", "use_extrendermiddleware", "0");
        if (!TextUtils.isEmpty(optGrayThreshold) && !optGrayThreshold.equalsIgnoreCase("0")) {
            try {
                if (getDeviceBucket() < Integer.parseInt(optGrayThreshold)) {
                    z = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PlayerLog.d(TAG, "ObtainPixelBuffer Detection:ExtRenderMiddleware OrangeConfigProxy:useExtRenderMiddleware =[" + z + "]");
        return z;
    }

	@Override
    public void playPostAD() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14707")) {
            ipChange.ipc$dispatch("14707", new Object[]{this});
            return;
        }
        IAlixPlayer iAlixPlayer = this.alixPlayer;
    }

	@Override
	public void setPlaybackParam(int key, String value) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14956")) {
			ipChange.ipc$dispatch("14956", new Object[]{this, Integer.valueOf(key), value});
		} else if (this.mHandler != null && this.state != STATE.STOP && this.state != STATE.IDLE) {
			// Key 686 treats value as a live stream URL. It builds a one-period, one-source
			// playlist and switches to it with the header live_multiview_stream=1.
			if (key == 686) {
				PlaybackStream streamSource = new PlaybackStream(null, 0, "", false, 0);
				streamSource.setLive(true);
				streamSource.setM3u8Url(value);
				Playlist playlist = new Playlist();
				Period period = new Period();
				period.addSource(new Source(value));
				playlist.addPeriod(period);
				Map<String, String> config = new HashMap<>();
				config.put("live_multiview_stream", "1");
				internalSwitchDataSource(new PlaylistRequest(playlist, streamSource, config));
				return;
			} else if (key == 921 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "ABRResPref4G", value);
				if (!(this.videoInfoProvider == null || this.videoInfoProvider.getPlayVideoInfo() == null)) {
					// The value is mirrored into PlayVideoInfo as well as the player's local
					// config.
					this.videoInfoProvider.getPlayVideoInfo().putString("ABRResPref4G", value);
				}
				return;
			} else if (key == 963 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "uplayer_ups_net_cost", value);
				return;
			} else if (key == 760) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "isUseNewHostStrategy", "1");
				return;
			} else if (key == 982 && this.alixPlayer != null) {
				// Key 982 maps "2" to "0", "1" to "1" and anything else to "-1". There is no
				// return after this, so key 982 also reaches the final else and is posted as
				// message 12.
				if ("2".equals(value)) {
					this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "0");
				} else if ("1".equals(value)) {
					this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "1");
				} else {
					this.alixPlayer.getLocalConfigCenter().updateLocalConfig("system_info", "network_type", "-1");
				}
			}
			if (key == 1660 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "netHighLatency", value);
			} else if (key == 1661 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "hms_predict", value);
			} else if (key == 1662 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "hms_bandwidth", value);
			} else if (key == 1663 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "net_score", value);
			} else if (key == 1664 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "net_bandwidth", value);
			} else if (key == 1665 && this.alixPlayer != null) {
				this.alixPlayer.getLocalConfigCenter().updateLocalConfig("play_info", "net_bw_range", value);
			} else {
				// All other keys are posted as message 12, with the key in arg1 and the value in
				// obj. This also covers keys 921, 963 and 1660 to 1665 when alixPlayer is null,
				// since their branches require a player.
				this.mHandler.sendMessage(this.mHandler.obtainMessage(12, key, -1, value));
			}
		}
	}

    private void setPlayerParam(int key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14560")) {
            ipChange.ipc$dispatch("14560", new Object[]{this, Integer.valueOf(key), value});
        } else if (this.alixPlayer != null) {
            this.alixPlayer.setPlaybackParam(key, value);
        }
    }

	@Override
    public int setColorBlindType(int typeId, int blindness) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14798")) {
            return ((Integer) ipChange.ipc$dispatch("14798", new Object[]{this, Integer.valueOf(typeId), Integer.valueOf(blindness)})).intValue();
        } else if (isInPlaybackState()) {
            this.alixPlayer.setColorBlindType(typeId, blindness);
            return 0;
        } else {
            return 0;
        }
    }

	@Override
    public void setLaifengTSMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14868")) {
            ipChange.ipc$dispatch("14868", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        // The mode is kept even when no player exists yet.
        this.laifengTsMode = mode;
        if (this.alixPlayer != null) {
            this.alixPlayer.setLaifengTSMode(mode);
        }
    }
	
	@Override
    public void setPursueVideoFrameType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15001")) {
            ipChange.ipc$dispatch("15001", new Object[]{this, Integer.valueOf(type)});
        } else {
            // Only stored here; it is not forwarded to the player.
            this.mPursueType = type;
        }
    }

    @Override
    public void setLiveBufferProperty(String bufferTimeBeforePlay,String bufferTimePlaying){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"14870")){
            ipChange.ipc$dispatch("14870",new Object[]{this,bufferTimeBeforePlay,bufferTimePlaying});
            return;
        }
        // Only stored here; it is not forwarded to the player.
        this.bufferTimeBeforePlay=bufferTimeBeforePlay;
        this.bufferTimePlaying=bufferTimePlaying;
    }
	protected volatile Handler mHandler;
    private ConditionVariable globalInfoCondition;
    private boolean asyncGlobalInfo;
	
	@Override
    public void setLoopPlay(boolean loopPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14873")) {
            ipChange.ipc$dispatch("14873", new Object[]{this, Boolean.valueOf(loopPlay)});
            return;
        }
        this.isLoopPlay = loopPlay;
    }

    private void setLiveLoop(boolean live) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15129")) {
            ipChange.ipc$dispatch("15129", new Object[]{this, Boolean.valueOf(live)});
            return;
        }
        // Sets feedSourceMode; setPlayerMode calls this only for modes 1 and 2.
        this.feedSourceMode = live;
    }
	
	@Override
    public void setPlayerMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14968")) {
            ipChange.ipc$dispatch("14968", new Object[]{this, Integer.valueOf(mode)});
        } else if (mode == 1) {
            setIsFeedsMode(true);
            setLoopPlay(false);
            setLiveLoop(false);
        } else if (mode == 3) {
            setLoopPlay(true);
        } else if (mode == 2) {
            setIsFeedsMode(true);
            setLoopPlay(true);
            setLiveLoop(true);
        }
    }

    @Override
    public String getPlayerInfoByKey(int key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14199")) {
            return (String) ipChange.ipc$dispatch("14199", new Object[]{this, Integer.valueOf(key)});
        } else if (this.state == STATE.STOP || this.state == STATE.IDLE) {
            return null;
        } else {
            // Falls back to a direct lookup when async mode is off or no handler exists.
            if (!this.asyncGlobalInfo || this.mHandler == null) {
                PlayerLog.e(TAG, "using sync for player info get");
                return getPlayerInfo(key);
            }
            PlayerLog.e(TAG, "using async for player info get");
            // The async path sends message 15 with the key in arg1. The handler is expected to put
            // the result in message.obj before opening the condition.
            Message message = Message.obtain();
            message.what = 15;
            message.arg1 = key;
            this.mHandler.sendMessage(message);
            // block() has no timeout, so this returns only after the handler opens
            // globalInfoCondition. Calling it from mHandler's own thread would wait forever.
            this.globalInfoCondition.block();
            // A missing or non-String result gives null.
            if (message.obj == null || !(message.obj instanceof String)) {
                return null;
            }
            return (String) message.obj;
        }
    }
	
}
