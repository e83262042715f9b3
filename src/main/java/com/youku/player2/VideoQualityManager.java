/*
 * Switches the player's video quality and reposts quality-change notifications as a richer event
 * on the player context's event bus. The constructor registers the instance with that bus, so
 * on_change_quality events reach onChangeVideoQuality. That handler reposts each one as
 * on_change_quality_with_external_tip, carrying the pending arg and tip. changeVideoQuality
 * records the target level, reports the kind of shift to the player track, asks the player to
 * switch, then clears the pending values. It forces the player call's second flag to false for
 * certain player states, skip-listed qualities or replay-enabled Widevine playback.
 */
package com.youku.player2;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.helper.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlayerService;
import com.youku.playerservice.Player;

import java.util.HashMap;
import java.util.Map;

public class VideoQualityManager implements IPlayerService {

    private static transient IpChange $ipChange;

    /**
     * A current or target quality in this list forces the player switch to receive false as its
     * second argument. Level 9 is the one this class treats as audio.
     */
    private static int[] skipQualities = {9, 99, 40, 44, 46};

    private Player mPlayer;
    private PlayerContext mPlayerContext;

    /**
     * Passed with every reposted quality event, and reset to 0 and null after each
     * changeVideoQuality call.
     */
    private int pendingArg = 0;
    private String pendingTip;

    public VideoQualityManager(PlayerContext playerContext) {
        this.mPlayer = playerContext.getPlayer();
        this.mPlayerContext = playerContext;
        // Registering here is what delivers the @Subscribe handler below. It runs on the posting
        // thread at priority 1.
        this.mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_change_quality", priority = 1, threadMode = ThreadMode.POSTING)
    public void onChangeVideoQuality(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24674")) {
            ipChange.ipc$dispatch("24674", new Object[]{this, event});
            return;
        }
        Map<String, Object> dataMap = (Map<String, Object>) event.data;
        // These unboxing casts throw if any of the three keys is missing or does not hold an
        // Integer.
        int quality_mode = (int) dataMap.get("quality_mode");
        int from_quality = (int) dataMap.get("from_quality");
        int to_quality = (int) dataMap.get("to_quality");
        postQualityChangeTip(quality_mode, from_quality, to_quality, pendingArg, pendingTip);
    }

    private boolean isSkipQuality(int quality_mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24666")) {
            return (boolean) ipChange.ipc$dispatch("24666", new Object[]{this, quality_mode});
        }
        // Linear scan over the five listed levels.
        for (int skipQuality : skipQualities) {
            if (skipQuality == quality_mode) {
                return true;
            }
        }
        return false;
    }

    public void changeVideoQuality(int videoMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24660")) {
            ipChange.ipc$dispatch("24660", new Object[]{this, videoMode});
            return;
        }
        // The single-argument form passes true as the second flag.
        changeVideoQuality(videoMode, true);
    }

    /**
     * @param videoMode 目标码流mode
     */
    public void changeVideoQuality(int videoMode, boolean isToMobile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24661")) {
            ipChange.ipc$dispatch("24661", new Object[]{this, videoMode, isToMobile});
            return;
        }
        /* 设置目标码流 */
        mPlayer.getPlayVideoInfo().setQualityLevel(videoMode);
        int quality = mPlayer.getInfoProxy().getQuality();

        /* 变码率信息上报 */
        if (quality == 9) { //当前音频,目标视频
            mPlayer.getPlayerTrack().onAction("shiftvideo", new Bundle());
        } else if (videoMode == 9) { //当前视频,目标音频
            mPlayer.getPlayerTrack().onAction("shiftaudio", new Bundle());
        } else {
            mPlayer.getPlayerTrack().onAction("shiftdown", new Bundle());
        }

        Logger2.debug("VideoQualityManager", "changeVideoQuality: isWideVine=" + mPlayer.getInfoProxy().isWideVine());
        // Any listed state, a skip-listed current or target, or Widevine content with replay
        // enabled forces false. For example, switching from 40 to 3 in an unlisted state still
        // passes false, because 40 is skip-listed.
        if (mPlayer.getCurrentState() == 2
                || mPlayer.getCurrentState() == 9
                || mPlayer.getCurrentState() == 4
                || mPlayer.getCurrentState() == 10
                || mPlayer.getCurrentState() == 11
                || mPlayer.getCurrentState() == 17
                || isSkipQuality(quality)
                || isSkipQuality(videoMode)
                || (mPlayer.getPlayerConfig().isWideVineReplayEnabled() && mPlayer.getInfoProxy().isWideVine())) {
            mPlayer.changeVideoQuality(videoMode, false);
        } else {
            mPlayer.changeVideoQuality(videoMode, isToMobile);
        }
        // Cleared after each switch, so a later notification carries 0 and no tip unless these are
        // set again.
        pendingArg = 0;
        pendingTip = null;
    }

    public void postQualityChangeTip(int quality_mode, int from_quality, int to_quality, int arg1, String arg2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24669")) {
            ipChange.ipc$dispatch("24669", new Object[]{this, quality_mode, from_quality, to_quality, arg1, arg2});
            return;
        }
        Event event = new Event("kubus://player/notification/on_change_quality_with_external_tip");
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("quality_mode", quality_mode);
        dataMap.put("from_quality", from_quality);
        dataMap.put("to_quality", to_quality);
        dataMap.put("arg1", arg1);
        // arg2 is left out rather than stored as null, so listeners see the key only when a tip
        // exists.
        if (arg2 != null) {
            dataMap.put("arg2", arg2);
        }
        event.data = dataMap;
        mPlayerContext.getEventBus().post(event);
    }
}
