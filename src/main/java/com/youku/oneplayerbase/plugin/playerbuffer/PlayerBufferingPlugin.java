/*
 * Shows and hides a buffering view in response to player event-bus notifications. Loading start
 * shows it; loading end, real video start, new requests, release, quality change and ad starts
 * hide it. Before showing on loading start, it checks a sticky screenshot-mode event and asks the
 * bus, through synchronous requests, whether an ad or a Dolby animation or tip is on screen. Two
 * flags carry state between events: isLoaded gates re-showing on preparation, and
 * seekRefreshPending records that a seek start hid the view so that seek stop can bring it back.
 * Every real show or hide is announced with its own notification, and every method honours the
 * same IpChange dispatch check before its body.
 */
package com.youku.oneplayerbase.plugin.playerbuffer;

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
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;

import java.util.Map;

/**
 * The plugin registers on the event bus in its constructor and unregisters only on the destroy
 * notification, so its handlers keep firing until then.
 */
public class PlayerBufferingPlugin extends AbsPlugin implements PlayerBufferingContract.Presenter {

    private static transient IpChange $ipChange;
    /**
     * Created once with this plugin's layer id. Being final, every handler works on the same view.
     */
    private final PlayerBufferingContract.View bufferView;
    // 是否加载完成
    private boolean isLoaded;
    // 标记是否需要在SEEK结束时显示BufferView
    private boolean seekRefreshPending;

    public PlayerBufferingPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        bufferView = new BufferingView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId);
        mPlayerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_loading_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartLoading(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5574")) {
            change.ipc$dispatch("5574", new Object[]{this, event});
            return;
        }
        onStartLoading();
    }

    /**
     * Any one of the three checks can veto the show. If the ad request fails or returns a code
     * other than 200, isAdShowing stays false, so a failed query leans toward showing the view.
     */
    public void onStartLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5627")) {
            change.ipc$dispatch("5627", new Object[]{this});
            return;
        }
        boolean isAdShowing = false;
        Event request = new Event("kubus://advertisement/request/is_ad_showing");
        try {
            Response response = mPlayerContext.getEventBus().request(request);
            if (response.code == 200) {
                // A null or non-Boolean body throws inside the try and is caught, which leaves the
                // flag false.
                isAdShowing = (boolean) response.body;
            }

        } catch (Exception e) {
            Log.e("PlayerBufferingPlugin", "exception message : " + e.getMessage());
        } finally {
            // Released in finally, so the request event is returned even when request() or the
            // cast throws.
            mPlayerContext.getEventBus().release(request);
        }

        if (!isScreenshotModeOn(mPlayerContext) && !isAdShowing && !isDolbyAnimationOrTipShowing()) {
            showBufferView();
        }
    }

    /**
     * Reads the last sticky screenshot-mode notification. If none has been posted, the mode counts
     * as off. When the event exists, its data must be a Boolean.
     */
    private static boolean isScreenshotModeOn(PlayerContext playerContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5405")) {
            return (boolean) change.ipc$dispatch("5405", new Object[]{playerContext});
        }
        Event result = playerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screenshot_mode_change");
        return result != null ? (boolean) result.data : false;
    }

    /**
     * Uses the same request and release pattern as the ad check: the result is false unless the
     * bus answers 200 with a true body.
     */
    private boolean isDolbyAnimationOrTipShowing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5293")) {
            return (boolean) change.ipc$dispatch("5293", new Object[]{this});
        }
        boolean isDolbyAnimationShowing = false;

        Event request = new Event("kubus://player/request/is_dolby_animation_or_tip_showing");
        try {
            Response response = mPlayerContext.getEventBus().request(request);

            if (response.code == 200) {
                isDolbyAnimationShowing = (boolean) response.body;
            }
        } catch (Exception e) {
            Log.e("PlayerBufferingPlugin", e.getMessage());
        } finally {
            mPlayerContext.getEventBus().release(request);
        }

        return isDolbyAnimationShowing;
    }

    /**
     * The show notification is posted on every call, whether or not the view was already visible.
     */
    private void showBufferView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5658")) {
            change.ipc$dispatch("5658", new Object[]{this});
            return;
        }
        bufferView.show();
        Event event = new Event("kubus://player/notification/on_player_buffer_view_show");
        mPlayerContext.getEventBus().post(event);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_loading_end"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onEndLoading(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5415")) {
            change.ipc$dispatch("5415", new Object[]{this, event});
            return;
        }
        onEndLoading();
    }

    /**
     * Passes false, so if the view was showing, any pending re-show after a seek is cancelled as
     * well.
     */
    public void onEndLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5418")) {
            change.ipc$dispatch("5418", new Object[]{this});
            return;
        }
        hideBufferView(false);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_preparing"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onPreParing(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5431")) {
            change.ipc$dispatch("5431", new Object[]{this, event});
            return;
        }
        onPreparing();
    }

    /**
     * After onNewRequest clears isLoaded, a preparation notification does nothing until real video
     * start or an ad start sets the flag again.
     */
    public void onPreparing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5435")) {
            change.ipc$dispatch("5435", new Object[]{this});
            return;
        }
        // 如果已经加载完成，且没有杜比动画或提示在显示，则显示BufferView
        if (isLoaded && !isDolbyAnimationOrTipShowing()) {
            showBufferView();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5442")) {
            change.ipc$dispatch("5442", new Object[]{this, event});
            return;
        }
        onRealVideoStart();
    }

    public void onRealVideoStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5445")) {
            change.ipc$dispatch("5445", new Object[]{this});
            return;
        }
        // Marks the request as loaded before hiding, which lets later preparations show the view
        // again.
        isLoaded = true;
        hideBufferView(false);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5423")) {
            change.ipc$dispatch("5423", new Object[]{this, event});
            return;
        }
        // event.data must be a Map that carries the video info under play_video_info.
        Map<String, Object> map = (Map<String, Object>) event.data;
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) map.get("play_video_info");
        onNewRequest(playVideoInfo);
    }

    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5427")) {
            change.ipc$dispatch("5427", new Object[]{this, playVideoInfo});
            return;
        }
        // Clears isLoaded so that preparing the new request does not show the view until playback
        // or an ad has started.
        isLoaded = false;
        hideBufferView(false);
    }

    /**
     * Runs on the main thread, unlike most handlers here, which run on the posting thread.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_release"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onRelease(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5449")) {
            change.ipc$dispatch("5449", new Object[]{this, event});
            return;
        }
        hideBufferView(false);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5411")) {
            change.ipc$dispatch("5411", new Object[]{this, event});
            return;
        }
        // After this the plugin receives no more notifications. The view is not hidden here.
        mPlayerContext.getEventBus().unregister(this);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_quality_change_success"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5439")) {
            change.ipc$dispatch("5439", new Object[]{this, event});
            return;
        }
        PlayerLog.d("PlayerBufferingPlugin", "onQualityChangeSuccess hideLoadingView!");

        hideBufferView(false);
    }

    /**
     * Does nothing when the view is null or not showing, so the flag, the speed reset and the hide
     * notification change only on a real transition from visible to hidden.
     */
    private void hideBufferView(boolean seek) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5288")) {
            change.ipc$dispatch("5288", new Object[]{this, new Boolean(seek)});
            return;
        }
        if (bufferView != null && bufferView.isShowing()) {
            // True only when the view was hidden by a seek start. Any other hide of a visible view
            // sets it false, which cancels the re-show at seek stop.
            seekRefreshPending = seek;
            // The speed is zeroed on every real hide, so a later show starts from 0 until the next
            // speed change.
            bufferView.setNetSpeed(0);
            bufferView.hide();
            Event event = new Event("kubus://player/notification/on_player_buffer_view_hide");
            mPlayerContext.getEventBus().post(event);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_seek_stop"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekStop(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5499")) {
            change.ipc$dispatch("5499", new Object[]{this, event});
            return;
        }
        // The payload map must hold progress and is_gesture; a missing entry fails when unboxed to
        // int or boolean.
        Map<String, Object> map = (Map<String, Object>) event.data;
        int progress = (int) map.get("progress");
        boolean isGesture = (boolean) map.get("is_gesture");
        handleSeekStop(progress, isGesture);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_seek_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekStart(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5452")) {
            change.ipc$dispatch("5452", new Object[]{this, event});
            return;
        }
        Map<String, Object> map = (Map<String, Object>) event.data;
        int progress = (int) map.get("progress");
        boolean isGesture = (boolean) map.get("is_gesture");
        handleSeekStart(progress, isGesture);
    }

    /**
     * Example: if the view is visible when a drag begins, it is hidden with seek set to true and
     * seekRefreshPending becomes true. If the view was already hidden, the flag keeps its earlier
     * value.
     */
    public void handleSeekStart(int progress, boolean isGesture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5478")) {
            change.ipc$dispatch("5478", new Object[]{this, progress, new Boolean(isGesture)});
            return;
        }
        //拖动快进或快退时，直接隐藏掉BufferView
        if (bufferView.isShowing()) {
            hideBufferView(true);
        }
    }

    public void handleSeekStop(int progress, boolean isGesture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5525")) {
            change.ipc$dispatch("5525", new Object[]{this, progress, new Boolean(isGesture)});
            return;
        }
        // Re-shows only if a seek start hid the view and screenshot mode is off. Clearing the flag
        // afterwards makes a second seek stop do nothing.
        if (seekRefreshPending && !isScreenshotModeOn(mPlayerContext)) {
            showBufferView();
            seekRefreshPending = false;
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_ad_play_start", "kubus://player/notification/on_pre_vipad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartPlayAD(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5638")) {
            change.ipc$dispatch("5638", new Object[]{this, event});
            return;
        }
        Map<String, Object> map = (Map<String, Object>) event.data;
        int index = (int) map.get("index");
        onStartPlayAD(index);
    }

    /**
     * Marks the request as loaded just as real video start does, so later preparations may show
     * the view. It always returns false.
     */
    public boolean onStartPlayAD(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5644")) {
            return (boolean) change.ipc$dispatch("5644", new Object[]{this, index});
        }
        isLoaded = true;
        hideBufferView(false);
        return false;
    }

    /**
     * These ad-start notifications only hide the view. Unlike onStartPlayAD, they leave isLoaded
     * unchanged.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_mid_ad_play_start", "kubus://player/notification/on_after_ad_play_start", "kubus://player/notification/on_post_vipad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartPlayMidAD(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5652")) {
            change.ipc$dispatch("5652", new Object[]{this, event});
            return;
        }
        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer index = (Integer) map.get("index");
        hideBufferView(false);
    }

    /**
     * The speed arrives as an Integer under "count" and is applied only once the view is inflated.
     * Before that the value is dropped, and any real hide resets it to 0 anyway.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_speed_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onSpeedChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5569")) {
            change.ipc$dispatch("5569", new Object[]{this, event});
            return;
        }
        Map<String, Object> params = (Map<String, Object>) event.data;
        Integer curSpeed = (Integer) params.get("count");
        if (bufferView != null && bufferView.isInflated()) {
            bufferView.setNetSpeed(curSpeed);
        }
    }
}
