/*
 * Watches playback of videos whose dvd features include "live2vod_updating". When the play
 * position or a seek target comes within 90 seconds of the known duration, it requests fuller
 * video info so playback can go past the old end. Two triggers feed requestFullInfo: position
 * updates and the seek interceptor. The requestInProgress flag lets only one request run at a
 * time. It is cleared on success, on failure and when a new play request starts. On success, the
 * new architecture either appends a period or restarts, chosen by an Orange switch, and the old
 * architecture always restarts.
 */
package com.youku.player2.plugin.baseplayer;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Source;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.PlayerImpl;
import com.youku.player2.request.SdkVideoInfoRequest;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;

import java.util.Arrays;

public class LiveToVodPlugin extends PlayEventRelay {
    private static transient IpChange $ipChange;
    private Context mContext;
    private PlayerImpl player;
    private SdkVideoInfoRequest request;
    private boolean requestInProgress;
    /**
     * The chain parameter is the seek target position. A seek that lands near the end is
     * swallowed, because proceed is not called, and a full-info request is started instead.
     */
    private Interceptor<Integer> seekInterceptor = new Interceptor<Integer>() {
        private static transient IpChange $ipChange;

        @Override
        public void intercept(Chain<Integer> chain) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28216")) {
                ipChange.ipc$dispatch("28216", new Object[]{this, chain});
                return;
            }
            Integer param = chain.getParam();
            SdkVideoInfo videoInfo = LiveToVodPlugin.this.player.getVideoInfo();
            if (videoInfo == null || !LiveToVodPlugin.this.isNearEnd(videoInfo, param.intValue())) {
                chain.proceed();
            } else {
                LiveToVodPlugin.this.requestFullInfo(videoInfo);
            }
        }
    };

    /**
     * The plugin registers itself as a play event listener and a seek interceptor, so it starts
     * receiving callbacks as soon as it is constructed.
     */
    public LiveToVodPlugin(PlayerImpl player) {
        this.player = player;
        player.addPlayEventListener(this);
        player.addSeekInterceptor(this.seekInterceptor);
        this.mContext = player.getContext();
    }

    @Override
    public void onCurrentPositionUpdate(int currentPosition, int totalDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28238")) {
            ipChange.ipc$dispatch("28238", new Object[]{this, Integer.valueOf(currentPosition), Integer.valueOf(totalDuration)});
            return;
        }
        // Position updates repeat often while near the end, so this calls requestFullInfo many
        // times, and the requestInProgress guard drops every call but the first.
        SdkVideoInfo sdkVideoInfo = this.player.getVideoInfo();
        if (sdkVideoInfo != null && isNearEnd(sdkVideoInfo, currentPosition)) {
            requestFullInfo(sdkVideoInfo);
        }
    }

    // True when a still-updating live-to-VOD video is within 90 seconds of its known end.
    private boolean isNearEnd(SdkVideoInfo videoInfo, int currentPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28237")) {
            return ((Boolean) ipChange.ipc$dispatch("28237", new Object[]{this, videoInfo, Integer.valueOf(currentPosition)})).booleanValue();
        }
        try {
            // Any null along the info chain throws, and the catch turns it into false.
            boolean contains = Arrays.asList(videoInfo.getVideoInfo().getDvd().video_features).contains("live2vod_updating");
            // Example with duration 600000: the threshold is 510000, so position 520000 gives true
            // and 500000 gives false. A duration of zero or less always gives false.
            if (!contains || videoInfo.getDuration() <= 0 || currentPosition < videoInfo.getDuration() - 90000) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onNewRequest(PlayVideoInfo activePlayVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28240")) {
            ipChange.ipc$dispatch("28240", new Object[]{this, activePlayVideoInfo});
            return;
        }
        // Clearing the flag on a new request lets the next video start its own full-info request.
        this.requestInProgress = false;
    }

    private void requestFullInfo(SdkVideoInfo fromVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28242")) {
            ipChange.ipc$dispatch("28242", new Object[]{this, fromVideoInfo});
        } else if (!this.requestInProgress) {
            // The flag is set before the request is issued, so triggers that arrive while it is
            // pending are ignored.
            this.requestInProgress = true;
            PlayerLog2.playLog("开始请求数据" + fromVideoInfo.getPlayVideoInfo().getVid());
            // A fresh request object is built each time and replaces the one held in the field.
            this.request = new SdkVideoInfoRequest(this.mContext, this.player.getPlayerConfig());
            this.request.completeBitStreamList(fromVideoInfo, true, new SdkVideoInfoRequest.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(PlaybackStream playbackStream, SdkVideoInfo fullVideoInfo) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28228")) {
                        ipChange.ipc$dispatch("28228", new Object[]{this, playbackStream, fullVideoInfo});
                        return;
                    }
                    LiveToVodPlugin.this.requestInProgress = false;
                    // The fetched info is marked with the low-bitrate flag before playback
                    // resumes.
                    fullVideoInfo.setLowBitrateFlag(true);
                    if (LiveToVodPlugin.this.player.getPlayerConfig().useNewArchitecture()) {
                        PlayerLog2.playLog("补全数据之后，重新播放，新架构" + fullVideoInfo.getVid());
                        // With the default or a missing value "0", the new segments are appended
                        // as a period; any other value restarts playback.
                        if ("0".equals(OrangeConfigProxy.getInstance().getConfig("live_to_vod", "use_replay_after_ups_update", "0"))) {
                            LiveToVodPlugin.this.replayWithPeriod(playbackStream);
                            return;
                        } else {
                            LiveToVodPlugin.this.restartPlayback(playbackStream);
                            return;
                        }
                    }
                    PlayerLog2.playLog("补全数据之后，重新播放，老架构" + fullVideoInfo.getVid());
                    LiveToVodPlugin.this.restartPlayback(playbackStream);
                }

                @Override
                public void onFailure(PlayErrorInfo error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28225")) {
                        ipChange.ipc$dispatch("28225", new Object[]{this, error});
                        return;
                    }
                    // A failure only clears the flag and logs, so the next position update near
                    // the end tries again.
                    LiveToVodPlugin.this.requestInProgress = false;
                    PlayerLog2.playLog("补全数据失败" + error.getErrorMsg());
                }

                // The new info is accepted only when its video is longer than the current one.
                @Override
                public boolean compare(SdkVideoInfo fromVideoInfo, SdkVideoInfo toVideoInfo) {
                    IpChange ipChange = $ipChange;
                    boolean longer = false;
                    if (AndroidInstantRuntime.support(ipChange, "28224")) {
                        return ((Boolean) ipChange.ipc$dispatch("28224", new Object[]{this, fromVideoInfo, toVideoInfo})).booleanValue();
                    }
                    try {
                        float fromSeconds = fromVideoInfo.getVideoInfo().getVideo().seconds;
                        // Example: a current length of 600.0 seconds and a new length of 650.0
                        // gives true, while equal lengths give false, and an exception gives
                        // false.
                        if (toVideoInfo.getVideoInfo().getVideo().seconds > fromSeconds) {
                            longer = true;
                        }
                        return longer;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            });
        }
    }

    private void replayWithPeriod(PlaybackStream playbackStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28233")) {
            ipChange.ipc$dispatch("28233", new Object[]{this, playbackStream});
            return;
        }
        // A non-mixed-codec period of type 0 is built with one source per segment, using the
        // segment title as its URL and its length in seconds. It is then added to the player
        // instead of stopping playback.
        Period period = new Period();
        period.setMixedCodec(false);
        period.setType(0);
        for (MediaSegment segment : playbackStream.getSegments()) {
            String segUrl = segment.getTitle();
            period.addSource(new Source(segUrl, segment.getDurationSeconds()));
        }
        this.player.addPeriod(period);
    }

    private void restartPlayback(PlaybackStream playbackStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28236")) {
            ipChange.ipc$dispatch("28236", new Object[]{this, playbackStream});
            return;
        }
        // Stop must come before start so that playback begins again from the refreshed video info.
        this.player.stop();
        this.player.start();
    }
}
