/*
 * Keeps the player's control bar shown or hidden by posting a sticky boolean event on
 * notify_control_show_change (true shown, false hidden) and reading that event back as the current
 * state. Event-bus subscribers for taps, ad starts, lock changes, DLNA, audio changes,
 * pause/start, new requests and destroy all route into displayControl, concealControl or
 * delayedHideControl. A single Handler holds the 5000 ms auto-hide timer, which displayControl
 * re-arms and several paths clear. The controlResident flag makes concealControl a no-op, so the
 * bar stays shown while it is set.
 */
package com.youku.oneplayerbase.plugin.control;

import android.os.Handler;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.helper.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.PlayerStateHelper;
import com.youku.player2.util.PlayerTypeUtil;
import com.youku.player2.util.PlayerUtil;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.player.PlayerVideoInfo;

import java.util.HashMap;

public class PlayerControlPlugin extends AbsPlugin {
    /**
     * Checked at the top of each method except the constructor: when AndroidInstantRuntime.support
     * accepts it for the method's key, the call is forwarded through ipc$dispatch and the method's
     * own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Every removeCallbacksAndMessages(null) on this handler drops everything it has queued, so
     * each clearing path cancels the single pending auto-hide.
     */
    private Handler mHandler;
    private Player mPlayer;
    /**
     * Chapter id that was current when onRealVideoStart last posted a show request; it is compared
     * against the next chapter to avoid showing the bar twice for the same chapter.
     */
    private String lastChapterId;

    /**
     * When true, concealControl returns before posting false; set by the resident event and
     * reloaded from KvDataProvider on each real video start.
     */
    private boolean controlResident = false;

    public PlayerControlPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        this.mPlayer = playerContext.getPlayer();

        // Registering here makes the @Subscribe methods live as soon as the plugin exists.
        getPlayerContext().getEventBus().register(this);

        this.mAttachToParent = true;
        // A no-argument Handler binds to the constructing thread's Looper, so the delayed hide
        // runs on that thread.
        this.mHandler = new Handler();
    }

    /**
     * 显示/隐藏播控
     */
    public void toggleControl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6168")) {
            change.ipc$dispatch("6168", new Object[]{this});
            return;
        }
        // Under DLNA a tap neither shows nor hides the bar.
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }

        // The sticky event holds the last posted state; if none was ever posted the bar counts as
        // hidden, so the first tap shows it.
        Event event = mPlayerContext.getEventBus()
                .getStickyEvent("kubus://player/notification/notify_control_show_change");
        if (event != null && (Boolean) event.data) {
            // 点击隐藏播控
            // 锁定播放时播控不隐藏
            if (!PlayerStateHelper.isLockPlaying(getPlayerContext())) {
                concealControl();
            }
        } else {
            // 点击显示播控
            displayControl();
        }
    }

    /**
     * 显示播控
     */
    public void displayControl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6178")) {
            change.ipc$dispatch("6178", new Object[]{this});
            return;
        }
        // With disableShowControl set, no show is posted, but the timer is still restarted, so a
        // bar already visible will hide after the delay.
        if (Boolean.TRUE.equals(mPlayerContext.get("disableShowControl"))) {
            delayedHideControl();
            return;
        }
        Logger2.debug("PlayerControlManagerPlu", "showControl()");

        // Posted sticky so toggleControl and onNewRequest can later read the state back from the
        // bus.
        Event event = new Event("kubus://player/notification/notify_control_show_change");
        event.data = true;
        mPlayerContext.getEventBus().postSticky(event);

        // Each show restarts the countdown, so repeated shows keep the bar up longer.
        delayedHideControl();
    }

    /**
     * 隐藏播控
     */
    public void concealControl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6125")) {
            change.ipc$dispatch("6125", new Object[]{this});
            return;
        }

        // Returning here leaves the sticky state at true, so toggleControl keeps treating the bar
        // as shown.
        if (controlResident) {//播控需要常驻，用于自动化测试
            PlayerLog2.playLog("播控需要常驻，用于自动化测试");
            return;
        }

        Event event = new Event("kubus://player/notification/notify_control_show_change");
        event.data = false;
        mPlayerContext.getEventBus().postSticky(event);
    }

    private void cancelPendingHide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6116")) {
            change.ipc$dispatch("6116", new Object[]{this});
            return;
        }

        // Clears the pending hide without re-arming it, so the bar stays until something hides it
        // or restarts the timer.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected void delayedHideControl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6122")) {
            change.ipc$dispatch("6122", new Object[]{this});
            return;
        }

        // Clearing first means at most one hide from this method is pending; e.g. a show at 0 s
        // and a continue request at 3 s move the hide from 5 s to 8 s.
        mHandler.removeCallbacksAndMessages(null);
        boolean isDlna = ModeManager.isDlna(mPlayerContext);
        // Under DLNA or with TalkBack on, the timer is cleared but not re-armed, so the bar stays
        // until an explicit hide.
        if (isDlna || DeviceInfoProvider.isTalkBackOpen()) {
            return;
        }
        // Fires after 5000 ms on the handler's thread.
        mHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6101")) {
                    change.ipc$dispatch("6101", new Object[]{this});
                    return;
                }

                // Conditions are checked again when the timer fires, because DLNA or lock state
                // may have changed during the 5 s.
                if (mPlayerContext == null) {
                    return;
                }
                // 投屏时不自动隐藏播控
                boolean isDlna = ModeManager.isDlna(mPlayerContext);
                if (isDlna) {
                    return;
                }
                // 锁定播放时不自动隐藏播控
                if (PlayerStateHelper.isLockPlaying(getPlayerContext())) {
                    return;
                }
                concealControl();
            }
        }, 5000);
    }

    /**
     * 继续显示播控，重新计时自动隐藏
     */
    @Subscribe(eventType = "kubus://player/request/show_control_continue", priority = 1, threadMode = ThreadMode.MAIN)
    public void continueShowControl(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6118")) {
            change.ipc$dispatch("6118", new Object[]{this, event});
            return;
        }

        // Restarts the 5000 ms countdown even if the bar is hidden, in which case the later
        // conceal just posts false again.
        delayedHideControl();
    }

    @Subscribe(eventType = {
            "kubus://player/notification/on_ad_play_start",
            "kubus://player/notification/on_pre_vipad_play_start",
    }, priority = 1, threadMode = ThreadMode.MAIN)
    public void onStartPlayAD(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6174")) {
            change.ipc$dispatch("6174", new Object[]{this, event});
            return;
        }
        //播广告消失
        concealControl();
    }


    @Subscribe(eventType = "kubus://player/request/show_control", priority = 1, threadMode = ThreadMode.MAIN)
    public void showControl(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6180")) {
            change.ipc$dispatch("6180", new Object[]{this, event});
            return;
        }

        //锁屏不显示播控
        if (ModeManager.isLockScreen(getPlayerContext())) {
            return;
        }
        // When the half-control config is enabled and TalkBack is off, a request whose data map
        // has isFormType "half" is ignored; a request with null data is never ignored by this
        // check.
        if (PlayerOrangeConfig.isControlWithHalfEnabled() && !DeviceInfoProvider.isTalkBackOpen() && event.data != null && "half".equals(((HashMap) event.data).get("isFormType"))) {
            return;
        }
        displayControl();
    }

    @Subscribe(eventType = "kubus://player/notification/cancel_auto_hide_control", priority = 1, threadMode = ThreadMode.MAIN)
    public void cancelAutoHideControl(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6113")) {
            change.ipc$dispatch("6113", new Object[]{this, event});
            return;
        }

        // Cancelling the timer only happens when the video-mode tip config is enabled and the
        // screen is not locked.
        if (!PlayerOrangeConfig.isVideoModeOpenTipEnabled()) {
            return;
        }

        //锁屏不取消隐藏播控
        if (ModeManager.isLockScreen(getPlayerContext())) {
            return;
        }

        cancelPendingHide();
    }

    @Subscribe(eventType = "kubus://player/request/hide_control", priority = 1, threadMode = ThreadMode.MAIN)
    public void hideControl(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6128")) {
            change.ipc$dispatch("6128", new Object[]{this, event});
            return;
        }

        concealControl();
    }

    /**
     * 锁屏时隐藏播控，解锁时显示播控
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onScreenLockStateChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6164")) {
            change.ipc$dispatch("6164", new Object[]{this, event});
            return;
        }

        // true hides the bar; false shows it and re-arms the auto-hide timer.
        if ((Boolean) event.data) {
            //走屏锁逻辑
            concealControl();
        } else {
            displayControl();
        }
    }

    @Subscribe(eventType = "kubus://gesture/notification/on_gesture_single_tap", priority = 1, threadMode = ThreadMode.POSTING)
    public void onGestureSingleTap(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6140")) {
            change.ipc$dispatch("6140", new Object[]{this, event});
            return;
        }

        // Single taps flip the state read from the sticky event.
        toggleControl();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerPause(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6157")) {
            change.ipc$dispatch("6157", new Object[]{this, event});
            return;
        }

        // Pausing stops the auto-hide so the bar stays visible while paused; onPlayerStart re-arms
        // it.
        cancelPendingHide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerStart(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6160")) {
            change.ipc$dispatch("6160", new Object[]{this, event});
            return;
        }

        delayedHideControl();
    }

    @Subscribe(eventType = {"kubus://dlna/notification/on_dlna_mode_change"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onDlnaModeChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6138")) {
            change.ipc$dispatch("6138", new Object[]{this, event});
            return;
        }

        // Only true data acts; false leaves the bar and timer as they are.
        if ((Boolean) event.data) {
            // 投屏成功, 直接显示播控
            mHandler.removeCallbacksAndMessages(null);
            // If ModeManager.isDlna already reports true, delayedHideControl inside displayControl
            // posts no new timer, so the bar stays shown.
            displayControl();
        }
    }

    @Subscribe(eventType = "kubus://audio/request/change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onAudioModeChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6134")) {
            change.ipc$dispatch("6134", new Object[]{this, event});
            return;
        }

        // Shows the bar and re-arms the timer, unless DLNA or TalkBack blocks the re-arm.
        mHandler.removeCallbacksAndMessages(null);
        displayControl();
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6161")) {
            change.ipc$dispatch("6161", new Object[]{this, event});
            return;
        }
        // 如果是竖版全屏，需要切换屏幕模式
        PlayerVideoInfo playerVideoInfo = mPlayer.getInfoProxy();
        // Switches to screen mode 0 only from vertical fullscreen, and only when the video is none
        // of dubbed, panorama, interactive material, pugv play end or hv watch mode.
        if (ModeManager.isVerticalFullScreen(getPlayerContext()) && !playerVideoInfo.isDubbed()
                && !playerVideoInfo.isPanorama() && !PlayerUtil.isInteractiveMaterial(mPlayerContext) && !PlayerUtil.isPugvPlayEnd(mPlayerContext) && !isHvWatchMode(mPlayerContext)) {
            ModeManager.changeScreenMode(getPlayerContext(), 0);
        }

        String tempChapterId = null;
        // The chapter id is only read for interactive material; otherwise it stays null and
        // shouldShow stays true.
        if (PlayerUtil.isInteractiveMaterial(mPlayerContext)) {
            PlayVideoInfo playVideoInfo = mPlayerContext.getPlayer().getPlayVideoInfo();
            if (playVideoInfo != null) {
                tempChapterId = playVideoInfo.getString("interactiveVideoChapterId");
            }
        }
        boolean shouldShow = true;
        if (tempChapterId != null) {
            // Example: lastChapterId "c1" and new id "c1" gives false and no post; new id "c2"
            // posts and stores "c2".
            shouldShow = !TextUtils.equals(lastChapterId, tempChapterId);
        }

        // 同一章节不重复显示播控
        if (!mPlayerContext.getPlayer().isFeedsMode() && shouldShow) {
            // Goes through the bus to showControl, which still applies the lock-screen and
            // half-form checks.
            getPlayerContext().getEventBus().post(new Event("kubus://player/request/show_control"));
            // A non-interactive start stores null, so returning to chapter "c1" afterwards shows
            // the bar again.
            lastChapterId = tempChapterId;
        }

        // Overwrites any value set earlier by the resident event; missing key reads as false.
        controlResident = KvDataProvider.getBoolean("CIPT_CONFIG", "player_control_enable", false);
    }

    /**
     * Asks over the bus whether hv watch mode is on; data is read right after post, so it counts
     * only if a subscriber sets a Boolean during post, otherwise false, as for a null context.
     */
    private boolean isHvWatchMode(PlayerContext playerContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6131")) {
            return (Boolean) change.ipc$dispatch("6131", new Object[]{this, playerContext});
        }

        if (playerContext != null) {
            Event event = new Event("kubus://player/notification/request/is/hv_watch/mode");
            playerContext.getEventBus().post(event);
            if (event.data instanceof Boolean) {
                return (Boolean) event.data;
            }
        }
        return false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6142")) {
            change.ipc$dispatch("6142", new Object[]{this, event});
            return;
        }

        onNewRequest();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerDestroy(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6154")) {
            change.ipc$dispatch("6154", new Object[]{this, event});
            return;
        }
        // Clears the pending hide so the runnable does not fire after the player is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 播控设置常驻，用于自动化测试
     */
    @Subscribe(eventType = "kubus://player/notification/play_control_resident", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayControlResidentEvent(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6151")) {
            change.ipc$dispatch("6151", new Object[]{this, event});
            return;
        }

        // A null event or null data leaves the flag unchanged.
        if (event != null && event.data != null) {
            controlResident = (Boolean) event.data;
        }
    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6171")) {
            change.ipc$dispatch("6171", new Object[]{this});
            return;
        }
        super.onStart();
        // Replays the handlers that the player's current state would have triggered, for a plugin
        // started after playback began.
        if (PlayerTypeUtil.isValidSource(mPlayer.getCurrentState())) {
            onNewRequest();
        }

        if (PlayerTypeUtil.isValidExtendedType(mPlayer.getCurrentState())) {
            onRealVideoStart(null);
        }
        // For state types five and fifteen the bar is hidden after the replays above.
        if (PlayerTypeUtil.isTypeFive(mPlayer.getCurrentState()) || PlayerTypeUtil.isTypeFifteen(mPlayer.getCurrentState())) {
            concealControl();
        }
    }

    private void onNewRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6145")) {
            change.ipc$dispatch("6145", new Object[]{this});
            return;
        }
        Event event = mPlayerContext.getEventBus()
                .getStickyEvent("kubus://player/notification/notify_control_show_change");
        // A new request hides a shown bar; if it is already hidden nothing is posted, and the
        // timer is left as is.
        if (event != null && (Boolean) event.data) {
            concealControl();
        }
    }

}
