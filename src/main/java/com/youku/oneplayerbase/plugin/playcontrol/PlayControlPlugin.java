/*
 * Base plugin that subscribes to kubus player and gesture notifications and turns each one into a
 * call to a typed hook method. Handlers unpack event.data, which is a map, an Integer or a Boolean
 * depending on the event, and pass the values on. Every hook here is empty or just returns false,
 * so real behaviour comes from subclasses overriding them. All subscriptions use priority 1. Only
 * the video-info subscription is sticky, and only the position update is delivered on
 * ThreadMode.MAIN; the rest use ThreadMode.POSTING.
 */
package com.youku.oneplayerbase.plugin.playcontrol;

import android.media.MediaPlayer;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.PlayVideoInfo;

import java.util.Map;

/**
 * 播放控制层插件
 */
public class PlayControlPlugin extends AbsPlugin {

    public PlayControlPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_get_youku_video_info_success"}, priority = 1, threadMode = ThreadMode.POSTING, sticky = true)
    public void onGetVideoInfoSuccess(Event event) {
        // The map is cast unchecked; a null event.data would throw NullPointerException at the get
        // call.
        Map<String, Object> dataMap = (Map<String, Object>) event.data;
        YoukuVideoInfo youkuVideoInfo = (YoukuVideoInfo) dataMap.get("video_url_info");
        handleVideoInfo(youkuVideoInfo);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        Map<String, Object> dataMap = (Map<String, Object>) event.data;
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) dataMap.get("play_video_info");
        onNewRequest(playVideoInfo);
    }

    /**
     * This is the only handler declared with ThreadMode.MAIN, so subclass overrides of
     * onCurrentPositionUpdate run on the main thread.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_current_position_change"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onCurrentPositionUpdate(Event event) {
        Map<String, Integer> dataMap = (Map<String, Integer>) event.data;
        if (dataMap != null) {
            // The guard covers only a null map; a missing key unboxes null and throws. For
            // example, {currentPosition: 5000, buffer: 300} calls onCurrentPositionUpdate(5000,
            // 300).
            int currPos = dataMap.get("currentPosition");
            int buffer = dataMap.get("buffer");
            onCurrentPositionUpdate(currPos, buffer);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        onRealVideoStart();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_seek_complete"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekComplete(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        onSeekComplete();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStart(Event event) {
        onStart();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_pause"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPause(Event event) {
        onPause();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_error"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onError(Event event) {
        Map<String, Integer> map = (Map<String, Integer>) event.data;
        int what = map.get("what");
        int extra = map.get("extra");
        // The event carries only the two codes, so the MediaPlayer argument is always null here
        // and the hook's return value is ignored.
        onError(null, what, extra);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_mid_ad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartPlayMidAD(Event event) {
        Map<String, Integer> dataMap = (Map<String, Integer>) event.data;
        // The Integer under "index" is unboxed into the int position parameter, so it must be
        // present.
        onStartPlayMidAD(dataMap.get("index"));
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        Integer screenMode = (Integer) (event.data);
        // A null payload is skipped instead of being unboxed, so setScreenMode only ever sees a
        // real mode value.
        if (screenMode != null) {
            setScreenMode(screenMode.intValue());
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenLockStateChange(Event event) {
        Boolean locked = (Boolean) (event.data);
        // The Boolean is unboxed into the boolean parameter; a null payload would throw
        // NullPointerException.
        setScreenLocked(locked);
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        onQualityChangeSuccess();
    }

    /**
     * Visibility changes for both the main controls and the bottom bar go to the same
     * setControlShown hook, so an override cannot tell them apart.
     */
    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change", "kubus://player/notification/notify_control_bottom_show_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlShowChange(Event event) {
        boolean shown = (Boolean) (event.data);
        setControlShown(shown);
    }

    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_single_tap"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onGestureSingleTap(Event event) {
        handleSingleTap();
    }

    /**
     * Empty default; subclasses override this to consume the video info delivered by the sticky
     * subscription.
     */
    protected void handleVideoInfo(YoukuVideoInfo youkuVideoInfo) {

    }

    public void setScreenLocked(boolean locked) {

    }

    public void setControlShown(boolean shown) {

    }

    protected void setScreenMode(int mode) {

    }

    protected void onCurrentPositionUpdate(int currPos, int buffer) {

    }

    /**
     * Returns false by default; the subscriber above discards the result.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    protected void onNewRequest(PlayVideoInfo playVideoInfo) {

    }

    public void onPause() {

    }

    public void onQualityChangeSuccess() {

    }

    public void onRealVideoStart() {

    }

    public void onSeekComplete() {

    }

    /**
     * Overrides the AbsPlugin onStart with a no-op; the on_player_start subscriber calls this
     * no-argument form.
     */
    @Override
    public void onStart() {

    }

    /**
     * position receives the "index" value from the mid-ad start event; the default does nothing
     * and returns false.
     */
    public boolean onStartPlayMidAD(int position) {
        return false;
    }

    public void handleSingleTap() {

    }
}
