/*
 * Shows and hides the child player's buffering overlay in response to player events on the event
 * bus, posting a show or hide notification each time it does so. Loading start shows the overlay
 * unless an ad, a Dolby animation or tip, or screenshot mode rules it out; loading end, real video
 * start, ad start, release and a new request hide it. Two flags carry state between events:
 * isLoaded, set by real video start or the ad-play-start event and cleared by a new request, lets
 * a later preparing event show the overlay again, and pendingShow remembers an overlay hidden by a
 * seek start so seek stop can restore it.
 */
package com.yc.module.player.plugin.playerbuffer;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.PlayVideoInfo;
import com.yc.module.player.util.ScreenshotModeUtils;

import java.util.Map;

/**
 * 子播放器缓冲 插件
 */

public class PlayerBufferingPlugin extends AbsPlugin implements ChildPlayerBufferingContract.Presenter {
    private static transient IpChange $ipChange;

    private ChildPlayerBufferingContract.View bufferingView;
    /**
     * Set by real video start or ad start and cleared by a new request; onPreparing shows the
     * overlay only while it is true.
     */
    private boolean isLoaded;//是否播放过视频
    /**
     * True after a seek start hid a visible overlay; resumeAfterSeek consumes it, and any
     * hideBuffering(false) on a visible overlay resets it to false.
     */
    private boolean pendingShow;

    public PlayerBufferingPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        // The view is created before registering, because once registered any handler may run and
        // most of them use bufferingView.
        createView(playerContext);
        mPlayerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    /**
     * 创建缓冲view
     */
    private void createView(PlayerContext playerContext) {
        if (AndroidInstantRuntime.support($ipChange, "13689")) {
            $ipChange.ipc$dispatch("13689", new Object[]{this, playerContext});
            return;
        }
        // When the plugin manager holds a placeholder under this plugin's name, the view is built
        // into it; otherwise it gets only the activity, layer manager and layer id.
        ViewPlaceholder viewPlaceholder = playerContext.getPluginManager().getViewPlaceholder(mName);
        if (viewPlaceholder != null){
            bufferingView = new PlayerBufferingView(playerContext.getActivity(),
                playerContext.getLayerManager(),mLayerId, viewPlaceholder);
        }else {
            bufferingView = new PlayerBufferingView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    /**
     * 回调 player 加载开始
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_loading_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onStartLoading(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13786")) {
            $ipChange.ipc$dispatch("13786", new Object[]{this, event});
            return;
        }
        onStartLoading();
    }

    public void onStartLoading() {
        if (AndroidInstantRuntime.support($ipChange, "13789")) {
            $ipChange.ipc$dispatch("13789", new Object[]{this});
            return;
        }
        // The ad check is a synchronous bus request; only a code-200 response counts, its body is
        // taken as a boolean, and any exception, such as a null response or a non-boolean body, is
        // logged and leaves isAd false.
        Event adRequest = new Event("kubus://advertisement/request/is_ad_showing");
        boolean isAd = false;
        try {
            Response isAdShowing = mPlayerContext.getEventBus().request(adRequest);
            if (isAdShowing.code == 200) {
                isAd = (boolean) isAdShowing.body;
            }
        } catch (Exception e) {
            Log.e("PlayerBufferingPlugin", "exception message : " + e.getMessage());
        } finally {
            // The request event is released on every path, including after an exception.
            mPlayerContext.getEventBus().release(adRequest);
        }
        // In screenshot mode loading start never shows the overlay, although the ad request above
        // has already been made.
        if (ScreenshotModeUtils.isScreenshotMode(mPlayerContext)) {
            return;
        }
        // The overlay is shown only when neither an ad nor a Dolby animation or tip is showing;
        // the empty branch does nothing.
        if (isAd || isDolbyAnimationOrTipShowing()) {
        } else {
            showBuffering();
        }
    }

    private boolean isDolbyAnimationOrTipShowing() {
        if (AndroidInstantRuntime.support($ipChange, "13712")) {
            return (boolean) $ipChange.ipc$dispatch("13712", new Object[]{this});
        }
        // Same request pattern as the ad check: the result is false unless a code-200 response
        // carries true.
        Event event = new Event("kubus://player/request/is_dolby_animation_or_tip_showing");
        boolean isShowing = false;
        try {
            Response response = mPlayerContext.getEventBus().request(event);
            if (response.code == 200)
                isShowing = (boolean) response.body;
        } catch (Exception e) {
            Log.e("PlayerBufferingPlugin", e.getMessage());
        } finally {
            mPlayerContext.getEventBus().release(event);
        }
        return isShowing;
    }



    private void showBuffering() {
        if (AndroidInstantRuntime.support($ipChange, "13800")) {
            $ipChange.ipc$dispatch("13800", new Object[]{this});
            return;
        }
        // The view is shown before the notification is posted, so the show event goes out even if
        // the view logged a failed show.
        bufferingView.show();

        Event showBufferViewEvent = new Event("kubus://player/notification/on_player_buffer_view_show");
        mPlayerContext.getEventBus().post(showBufferViewEvent);
    }

    /**
     * 回调player 加载结束
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_loading_end", priority = 1, threadMode = ThreadMode.MAIN)
    public void onEndLoading(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13747")) {
            $ipChange.ipc$dispatch("13747", new Object[]{this, event});
            return;
        }
        onEndLoading();
    }


    public void onEndLoading() {
        if (AndroidInstantRuntime.support($ipChange, "13748")) {
            $ipChange.ipc$dispatch("13748", new Object[]{this});
            return;
        }
        hideBuffering(false);
    }

    /**
     * player 变成pre parpared 状态
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_preparing", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPreParing(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13756")) {
            $ipChange.ipc$dispatch("13756", new Object[]{this, event});
            return;
        }
        onPreparing();
    }

    public void onPreparing() {
        if (AndroidInstantRuntime.support($ipChange, "13759")) {
            $ipChange.ipc$dispatch("13759", new Object[]{this});
            return;
        }
        // Preparing re-shows the overlay only once something has started since the last new
        // request; unlike onStartLoading, no ad or screenshot-mode check is made here.
        if (isLoaded) {
            if (isDolbyAnimationOrTipShowing()) {

            } else {
                showBuffering();
            }
        }
    }

    /**
     * 播放真实视频开始
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onRealVideoStart(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13762")) {
            $ipChange.ipc$dispatch("13762", new Object[]{this, event});
            return;
        }
        onRealVideoStart();
    }

    public void onRealVideoStart() {
        if (AndroidInstantRuntime.support($ipChange, "13764")) {
            $ipChange.ipc$dispatch("13764", new Object[]{this});
            return;
        }
        // Setting isLoaded before hiding lets a later preparing event show the overlay again.
        isLoaded = true;
        hideBuffering(false);
    }

    /**
     * 发起新的播放
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13750")) {
            $ipChange.ipc$dispatch("13750", new Object[]{this, event});
            return;
        }
        // The event data must be a map holding play_video_info; other data types throw
        // ClassCastException.
        Map<String, Object> map = (Map<String, Object>) event.data;
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) map.get("play_video_info");
        onNewRequest(playVideoInfo);
    }

    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "13753")) {
            $ipChange.ipc$dispatch("13753", new Object[]{this, playVideoInfo});
            return;
        }
        // Clearing isLoaded keeps preparing events for the new request from showing the overlay
        // until real video or an ad starts.
        isLoaded = false;
        hideBuffering(false);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release", priority = 1, threadMode = ThreadMode.MAIN)
    public void onRelease(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13766")) {
            $ipChange.ipc$dispatch("13766", new Object[]{this, event});
            return;
        }
        hideBuffering(false);
    }


    /**
     * POSTING runs this handler on whichever thread posted the destroy event, unlike the
     * main-thread handlers above.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13745")) {
            $ipChange.ipc$dispatch("13745", new Object[]{this, event});
            return;
        }
        mPlayerContext.getEventBus().unregister(this);
    }

    private  void hideBuffering(boolean pending) {
        if (AndroidInstantRuntime.support($ipChange, "13705")) {
            $ipChange.ipc$dispatch("13705", new Object[]{this, pending});
            return;
        }
        // Nothing changes unless the view exists and is visible, so pendingShow and the hide
        // notification are touched only for an overlay on screen; e.g. once a seek start has
        // hidden it with pending true, a later loading end leaves pendingShow true.
        if (bufferingView != null && bufferingView.isShowing()) {
            pendingShow = pending;
            // A speed of 0 hides the speed label, so the next show starts without a stale value.
            bufferingView.setNetSpeed(0);
            bufferingView.hide();

            Event event = new Event("kubus://player/notification/on_player_buffer_view_hide");
            mPlayerContext.getEventBus().post(event);
        }
    }


    @Subscribe(eventType = "kubus://player/notification/on_seek_stop", priority = 1, threadMode = ThreadMode.MAIN)
    public void onSeekStop(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13775")) {
            $ipChange.ipc$dispatch("13775", new Object[]{this, event});
            return;
        }

        // Progress and is_gesture are unboxed from the map; a missing key throws
        // NullPointerException.
        Map<String, Object> map = (Map<String, Object>) event.data;
        int progress = (int) map.get("progress");
        boolean isGestureSeekBar = (boolean) map.get("is_gesture");
        resumeAfterSeek(progress, isGestureSeekBar);
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onSeekStart(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13768")) {
            $ipChange.ipc$dispatch("13768", new Object[]{this, event});
            return;
        }
        Map<String, Object> map = (Map<String, Object>) event.data;
        int progress = (int) map.get("progress");
        boolean isGestureSeekBar = (boolean) map.get("is_gesture");
        pauseOnSeek(progress, isGestureSeekBar);
    }


    public void pauseOnSeek(int progress, boolean isGestureSeekBar) {
        if (AndroidInstantRuntime.support($ipChange, "13771")) {
            $ipChange.ipc$dispatch("13771", new Object[]{this, progress, isGestureSeekBar});
            return;
        }
        // Only a visible overlay is hidden, and with pending true so resumeAfterSeek can bring it
        // back.
        if (bufferingView.isShowing()) {
            hideBuffering(true);
        }
    }

    /**
     * seek 结束
     */
    public void resumeAfterSeek(int seekPosition, boolean isGestureSeekBar) {
        if (AndroidInstantRuntime.support($ipChange, "13778")) {
            $ipChange.ipc$dispatch("13778", new Object[]{this, seekPosition, isGestureSeekBar});
            return;
        }
        // Worked case: overlay visible, seek start sets pendingShow and hides it, seek stop shows
        // it and clears the flag. In screenshot mode the flag stays set, so a later seek stop
        // outside that mode can show the overlay.
        if (pendingShow) {
            if (!ScreenshotModeUtils.isScreenshotMode(mPlayerContext)) {
                showBuffering();
                pendingShow = false;
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_speed_change", priority = 1, threadMode = ThreadMode.MAIN)
    public void onSpeedChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13783")) {
            $ipChange.ipc$dispatch("13783", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        // count is unboxed when passed to setNetSpeed, so a missing count throws
        // NullPointerException; the inflation check matters because setNetSpeed uses the label
        // found only on inflation.
        Integer count = (Integer) data.get("count");
        if (bufferingView != null && bufferingView.isInflated()) {
            bufferingView.setNetSpeed(count);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_play_start", priority = 1, threadMode = ThreadMode.MAIN)
    public void onStartPlayAD(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13793")) {
            $ipChange.ipc$dispatch("13793", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        int index = (int) data.get("index");
        onStartPlayAD(index);
    }

    public boolean onStartPlayAD(int position) {
        if (AndroidInstantRuntime.support($ipChange, "13796")) {
            return (boolean) $ipChange.ipc$dispatch("13796", new Object[]{this, position});
        }
        // Ad start counts as loaded, so a later preparing event can show the overlay; the result
        // is always false.
        isLoaded = true;
        hideBuffering(false);
        return false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_mid_ad_play_start",
            "kubus://player/notification/on_after_ad_play_start"}, priority = 1,
            threadMode = ThreadMode.MAIN)
    public void onStartPlayMidAD(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "13798")) {
            $ipChange.ipc$dispatch("13798", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer index = (Integer) data.get("index");
        // Mid and after ads only hide the overlay and leave isLoaded unchanged.
        hideBuffering(false);
    }
}
