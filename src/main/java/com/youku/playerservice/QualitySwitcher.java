/*
 * Switches the playing video to another quality, either smoothly by handing a new stream to the
 * running player or by stopping and restarting playback. changeVideoQuality chooses the target
 * stream, stores it in pendingStream and records in mMode which path it took. A chain of checks
 * can turn a requested smooth switch into a restart. Two interceptors registered on the player
 * finish the switch later. The data-source check interceptor writes pendingStream into the video
 * info and bumps the counter chosen by switchType, and the load interceptor reports success after
 * a restart and clears mMode.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSelector;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.util.PlayerUtil;

/**
 * 清晰度切换
 *
 */
public class QualitySwitcher extends PlayEventRelay {
    /**
     * Patch hook checked first in each method except the constructor; when the runtime supports
     * the given key, the call is forwarded through it and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Player this switcher listens to and drives; the video info read and changed here comes from
     * it.
     */
    private BasePlayerImpl player;

    /**
     * Path of the switch in progress: 1 after a restart switch, 2 after a smooth switch, 0 when
     * none. The load interceptor reads it and resets it to 0.
     */
    private int mMode;

    /**
     * Counter the stream interceptor bumps: 1 for changeOnline, 2 for changeOffline, 0 for none.
     * It is set from computeSourceMatch only when cache is enabled and a target stream exists.
     */
    private int switchType = 0;


    /**
     * Stream chosen by the last changeVideoQuality call, held until the data-source check
     * interceptor applies it and clears it. It is null when no stream could be chosen.
     */
    private PlaybackStream pendingStream;


    /**
     * The two interceptor fields are initialized before this body runs, so registerListeners hands
     * the player non-null objects.
     */
    public QualitySwitcher(BasePlayerImpl player) {
        this.player = player;
        registerListeners();
    }

    /**
     * Registers this object as a play event listener, so onNewRequest is received, plus the load
     * and data-source check interceptors.
     */
    public void registerListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9059")) {
            change.ipc$dispatch("9059", new Object[]{this});
            return;
        }
        player.addPlayEventListener(this);
        player.addLoadInterceptor(qualityInterceptor);
        player.addDataSourceCheckInterceptor(streamInterceptor);
    }

    /**
     * Load interceptor. If the last switch took the restart path, the load that follows is
     * reported as a successful quality change. The chain always proceeds.
     */
    private Interceptor<Void> qualityInterceptor = new Interceptor<Void>() {
        private static transient IpChange $ipChange;

        @Override
        public void intercept(Chain<Void> chain) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8961")) {
                change.ipc$dispatch("8961", new Object[]{this, chain});
                return;
            }
            if (mMode == 1) {
                player.onQualityChangeSuccess();
            }
            // Cleared on every load, so a later load that is not part of a switch does not report
            // success again.
            mMode = 0;
            chain.proceed();
        }
    };

    /**
     * Data-source check interceptor that commits pendingStream to the video info and updates the
     * switch records before the chain continues.
     */
    private Interceptor<PlaybackStream> streamInterceptor = new Interceptor<PlaybackStream>() {
        private static transient IpChange $ipChange;

        @Override
        public void intercept(Chain<PlaybackStream> chain) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9018")) {
                change.ipc$dispatch("9018", new Object[]{this, chain});
                return;
            }
            if (pendingStream != null) {
                SdkVideoInfo videoInfo = player.getVideoInfo();
                // Reference comparison. After a restart switch the video info already holds this
                // same object, so the assignment mostly matters for smooth switches.
                if (videoInfo.getCurrentBitStream() != pendingStream) {
                    videoInfo.setCurrentBitStream(pendingStream);
                }
                PlayVideoInfo playVideoInfo = videoInfo.getPlayVideoInfo();
                playVideoInfo.storeString("bitStreamChange", "onQualityChangeSuccess");
                if (switchType == 1) {
                    // Counters are stored as decimal strings. Example: "2" becomes "3", and a
                    // missing or non-numeric value counts as 0, giving "1".
                    playVideoInfo.storeString("changeOnline", "" +
                            (getSwitchCount(playVideoInfo, "changeOnline") + 1));
                } else if (switchType == 2) {
                    playVideoInfo.storeString("changeOffline", "" +
                            (getSwitchCount(playVideoInfo, "changeOffline") + 1));
                }
                // Cleared so that later source checks without a new switch leave the video info
                // and the counters alone.
                pendingStream = null;
            }

            chain.proceed();
        }
    };

    /**
     * The smoothSwitch argument is only a request. It becomes a restart when the player state, the
     * position, the audio or Dolby format, bit depth, HDR mode, PlayConf or CMAF checks rule it
     * out. An empty or missing bit stream list only logs and reports.
     */
    public void changeVideoQuality(int quality, boolean smoothSwitch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9064")) {
            change.ipc$dispatch("9064", new Object[]{this, quality, smoothSwitch});
            return;
        }
        SdkVideoInfo videoInfo = player.getVideoInfo();
        if (videoInfo != null && videoInfo.getBitStreams() != null && !videoInfo.getBitStreams().isEmpty()) {
            int state = player.getCurrentState();
            if (smoothSwitch) {
                // In these player state codes a smooth switch is never attempted.
                if (state == 2 ||
                        state == 4 ||
                        state == 17 ||
                        (state >= 8 && state <= 11)
                ) {
                    smoothSwitch = false;
                    PlayerLog.playLog("player state is " + state);
                    PlayerLog.playLog("因播放状态从平滑切转化成硬切");
                }
            }

            // Within the last 10 s a restart is used. Example: position 595000 ms and duration
            // 600000 ms give 605000 >= 600000.
            if (smoothSwitch && player.getCurrentPosition() + 10 * 1000 >= player.getDuration()) {
                smoothSwitch = false;
                PlayerLog.playLog("片尾10s从平滑切转化成硬切");
            }

            videoInfo.setUpsControlled(false);
            // Read before the new stream is chosen, so it is the format being left.
            int lastQuality = videoInfo.getCurrentFormat();
            if (smoothSwitch) {
                // 9: 音频, 99: 杜比
                if (9 == lastQuality || 9 == quality) {
                    smoothSwitch = false;
                    PlayerLog.playLog("音频 从平滑切转化成硬切");
                } else if (99 == lastQuality || 99 == quality) {
                    smoothSwitch = false;
                    PlayerLog.playLog("杜比 从平滑切转化成硬切");
                }
            }

            // Defaults used when there is no current stream: HDR mode 0, bit depth 8, no PlayConf.
            // The target stream below gets the same defaults.
            int preHdrType = 0;
            int preBitDepth = 8;
            boolean preHasPlayConf = false;
            boolean sourceHasPlayConf = false;
            PlaybackStream currentStream = videoInfo.getCurrentBitStream();
            if (currentStream != null) {
                preHdrType = currentStream.getHdrMode();
            }
            if (currentStream != null) {
                preBitDepth = currentStream.getBitDepth();
            }
            if (currentStream != null && currentStream.getPlayConf() != null) {
                preHasPlayConf = true;
            }
            // Falls back to the current stream when the selector finds nothing, so it is null only
            // when there is no current stream.
            PlaybackStream targetStream = selectStream(quality);
            // Set before either path so the data-source interceptor can commit it. Each call
            // replaces it, even if the previous stream was never committed.
            pendingStream = targetStream;
            int surgeHdrType = 0;
            int surgeBitDepth = 8;
            if (targetStream != null) {
                surgeHdrType = targetStream.getHdrMode();
            }
            if (targetStream != null) {
                surgeBitDepth = targetStream.getBitDepth();
            }
            if (targetStream != null && targetStream.getPlayConf() != null) {
                sourceHasPlayConf = true;
            }

            // Otherwise switchType is 0, so no counter is bumped.
            switchType = 0;
            // Only with cache enabled is the cache's stream format compared with the old and new
            // quality. Example: format 3, old 3, new 4 gives 1.
            if (videoInfo.isCacheEnabled() && targetStream != null) {
                int streamFormat = videoInfo.getStreamFormat();
                switchType = computeSourceMatch(streamFormat, lastQuality, targetStream.getQuality());
            }

            // Bit depths must match; for example, 8 to 10 forces a restart.
            if (smoothSwitch && preBitDepth != surgeBitDepth) {
                smoothSwitch = false;
                PlayerLog.playLog("视频位深不一致 从平滑切转化成硬切");
            }

            // 2: PW HDR, 3: HDR10
            if (smoothSwitch && (2 == preHdrType || 2 == surgeHdrType)) {
                smoothSwitch = false;
                PlayerLog.playLog("PW HDR 从平滑切转化成硬切");
            }

            // A change of HDR mode forces a restart only when one side is 3. For example, 0 to 1
            // stays smooth, while 1 to 3 does not.
            if (smoothSwitch) {
                if (preHdrType != surgeHdrType) {
                    if (preHdrType == 3) {
                        smoothSwitch = false;
                        PlayerLog.playLog("源流为HDR10 从平滑切转化成硬切");
                    } else if (surgeHdrType == 3) {
                        smoothSwitch = false;
                        PlayerLog.playLog("目标流为HDR10 从平滑切转化成硬切");
                    }
                }
            }

            if (smoothSwitch && (preHasPlayConf || sourceHasPlayConf)) {
                smoothSwitch = false;
                PlayerLog.playLog("流数据包含PlayConf 从平滑切转化成硬切");
            }

            if (smoothSwitch && (isCmafStream(currentStream) || isCmafStream(targetStream))) {
                smoothSwitch = false;
                PlayerLog.playLog("CMAF从平滑切转化成硬切");
            }

            // Smooth path: the player keeps running and is handed the new stream. mMode 2 means
            // the load interceptor will not report success.
            if (smoothSwitch) {
                player.onChangeVideoQuality(2, lastQuality, quality);
                mMode = 2;

                // A Dolby Vision target gets the video info's stream tag as its config path; any
                // other target clears the path.
                if (targetStream != null && targetStream.isDolbyVision()) {
                    player.setTcConfigPath(videoInfo.streamTag);
                } else {
                    player.setTcConfigPath(null);
                }

                player.switchDataSource(targetStream);
                PlayerLog.logWithKey(player.getPlayVideoInfo().getUniqueKey(), "changeVideoQualitySmooth:" + quality);
            } else {
                // Restart path: the stream is set before the restart so the reload picks it up.
                // mMode 1 makes the next load report success.
                player.onChangeVideoQuality(1, lastQuality, quality);
                mMode = 1;
                // Read before the restart, so the view refresh follows the renderer in use when
                // the switch began.
                boolean isSystemRender = player.isSystemRender();
                videoInfo.setCurrentBitStream(targetStream);
                player.restartWithStop();
                if (isSystemRender) {
                    player.refreshView();
                }

                PlayerLog.logWithKey(player.getPlayVideoInfo().getUniqueKey(), "changeVideoQualityByRestart:" + quality);
            }
        } else {
            // Nothing is switched here, and mMode and pendingStream keep their previous values.
            PlayerLog.playLog("清晰度为空，业务方还是调用切档");
            StatisticsReporter.report("5", "清晰度为空，业务方还是调用切档");
        }
    }
    /**
     * True only for a non-null stream whose type string begins with "cmfv". A null stream or a
     * null type counts as not CMAF.
     */
    private boolean isCmafStream(PlaybackStream playbackStream) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9084")) {
            return (Boolean) change.ipc$dispatch("9084", new Object[]{this, playbackStream});
        }
        return playbackStream != null && (playbackStream.getStreamType() != null && playbackStream.getStreamType().startsWith("cmfv"));
    }

    /**
     * A new play request drops any restart mode, so its first load is not reported as a quality
     * change. pendingStream is left as it is.
     */
    @Override
    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9087")) {
            change.ipc$dispatch("9087", new Object[]{this, playVideoInfo});
            return;
        }
        mMode = 0;
    }

    /**
     * Asks a StreamSelector, fed with the video info and whether the network is Wi-Fi, for the
     * quality in the current stream's audio language. With no current stream it returns null
     * without consulting the selector.
     */
    private PlaybackStream selectStream(int quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9079")) {
            return (PlaybackStream) change.ipc$dispatch("9079", new Object[]{this, quality});
        }
        PlaybackStream currentStream = player.getVideoInfo().getCurrentBitStream();
        if (currentStream != null) {
            String audioLang = currentStream.getAudioLang();
            StreamSelector streamSelector =
                    new StreamSelector(player.getVideoInfo(), PlayerUtil.isWifi(player.getContext()));
            PlaybackStream targetStream = streamSelector.selectStream(quality, audioLang);
            if (targetStream != null) {
                currentStream = targetStream;
            }
        }
        return currentStream;
    }

    /**
     * A missing key reads as "0". Strings with non-digit characters, such as "-1" or "2a", fail
     * isDigitsOnly and count as 0.
     */
    private int getSwitchCount(PlayVideoInfo playVideoInfo, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9070")) {
            return (Integer) change.ipc$dispatch("9070", new Object[]{this, playVideoInfo, key});
        }
        int retryCount = 0;
        String strRetryCount = playVideoInfo.getStringOrDefault(key, "0");
        if (TextUtils.isDigitsOnly(strRetryCount)) {
            retryCount = Integer.parseInt(strRetryCount);
        }
        return retryCount;
    }

    /**
     * Returns the stream picked by the last switch until the source-check interceptor commits it,
     * and null after that; this is not the video info's current stream.
     */
    public PlaybackStream getCurrentStream() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9067")) {
            return (PlaybackStream) change.ipc$dispatch("9067", new Object[]{this});
        }
        return pendingStream;
    }

    // 1: 缓存格式与当前清晰度一致, 2: 缓存格式与目标清晰度一致, 0: 都不一致
    private int computeSourceMatch(int streamFormat, int lastQuality, int quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9073")) {
            return (Integer) change.ipc$dispatch("9073", new Object[]{this, streamFormat, lastQuality, quality});
        }
        // Checked in this order, so when the old and new quality are equal and both match the
        // format, the result is 1.
        if (streamFormat == lastQuality) {
            return 1;
        } else if (streamFormat == quality) {
            return 2;
        }
        return 0;
    }
}
