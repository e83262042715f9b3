/*
 * Drives panoramic live playback by reacting to player events on the kubus event bus. For panorama
 * videos it creates one VrGyroscopeController lazily and registers its sensor when playback
 * starts. It also applies binocular mode from the "vr_check" preference and shows the VR view with
 * or without its radar. Release, completion and destroy unregister the sensor and hide the view;
 * destroy also stops the gyroscope reader thread and clears "vr_check". As an ILiveVrController it
 * forwards recentre and pan requests to the gyroscope controller, and it passes an ILiveVrListener
 * received from the bus on to the view.
 */
package com.youku.player2.live.plugin.vr;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player.util.PreferenceUtils;
import com.youku.player2.plugin.vr.VrGyroscopeController;
import com.youku.player2.util.PlayerOrangeConfig;
import com.dalroria.android.R;

public class LiveVrPlugin extends AbsPlugin implements BasePresenter<LiveVrView>, OnInflateListener, ILiveVrController {
    /**
     * Checked at the top of every method apart from the constructor: when
     * AndroidInstantRuntime.support accepts it for the method's key, the call goes to ipc$dispatch
     * and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Created on the first panorama start event and then kept; until then it is null, and the
     * forwarding methods do nothing.
     */
    private VrGyroscopeController gyroscopeController;
    /**
     * Presenter built in the constructor; it receives the gyroscope controller and the listener,
     * and the event handlers show or hide it.
     */
    private LiveVrView vrPresenter;

    public LiveVrPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig2) {
        super(playerContext, pluginConfig2);
        this.vrPresenter = new LiveVrView(playerContext.getActivity(), playerContext.getLayerManager(), this.mLayerId, R.layout.player_vr_layout, playerContext.getPluginManager().getViewPlaceholder(this.mName));
        this.vrPresenter.setLivePresenter(this);
        this.vrPresenter.setOnInflateListener(this);
        this.mAttachToParent = true;
        getPlayerContext().getEventBus().register(this);
        PreferenceUtils.savePreference("vr_check", Boolean.valueOf(false));
    }

    /**
     * Handles on_real_video_start for panorama videos. Binocular mode is read once into
     * isBinocular, which the background task captures, so a later change to the preference does
     * not affect this call.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoPlay(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27534")) {
            ipChange.ipc$dispatch("27534", new Object[]{this, event});
        } else if (isPanorama()) {
            // Lazy creation shared with onRealVideoStart, so the view keeps a single controller
            // instance.
            if (this.gyroscopeController == null) {
                this.gyroscopeController = new VrGyroscopeController(getPlayerContext());
                this.vrPresenter.setGyroscopeController(this.gyroscopeController);
            }
            this.gyroscopeController.registerGyroscopeSensor2();
            boolean isBinocular = PreferenceUtils.getPreferenceBoolean("vr_check", false);
            // When PlayerOrangeConfig.isVrThreadRunEnabled() is true, setBinocularMode runs as a
            // TaskManager task that checks for a null player context or player first; otherwise it
            // runs directly on the posting thread.
            if (PlayerOrangeConfig.isVrThreadRunEnabled()) {
                TaskManager.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "27515")) {
                            ipChange.ipc$dispatch("27515", new Object[]{this});
                        } else if (LiveVrPlugin.this.getPlayerContext() != null && LiveVrPlugin.this.getPlayerContext().getPlayer() != null) {
                            LiveVrPlugin.this.getPlayerContext().getPlayer().setBinocularMode(isBinocular);
                        }
                    }
                });
            } else {
                getPlayerContext().getPlayer().setBinocularMode(isBinocular);
            }
            // Radar visibility follows binocular mode: hidden when binocular, shown otherwise;
            // after that the whole view is shown.
            if (isBinocular) {
                this.vrPresenter.hideRadar();
            } else {
                this.vrPresenter.showRadar();
            }
            this.vrPresenter.show();
        }
    }

    /**
     * Handles on_player_start with the same lazy setup and sensor registration as onRealVideoPlay,
     * but leaves binocular mode and radar visibility untouched and only shows the view.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27536")) {
            ipChange.ipc$dispatch("27536", new Object[]{this, event});
        } else if (isPanorama()) {
            if (this.gyroscopeController == null) {
                this.gyroscopeController = new VrGyroscopeController(getPlayerContext());
                this.vrPresenter.setGyroscopeController(this.gyroscopeController);
            }
            this.gyroscopeController.registerGyroscopeSensor2();
            this.vrPresenter.show();
        }
    }

    /**
     * Runs on the main thread, unlike the other handlers; it only unregisters the sensor and hides
     * the view, keeping the controller so that a later start registers it again.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_release"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerRealease(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27531")) {
            ipChange.ipc$dispatch("27531", new Object[]{this, event});
        } else if (isPanorama()) {
            if (this.gyroscopeController != null) {
                this.gyroscopeController.unRegisterGyroscopeSensor2();
            }
            this.vrPresenter.hide();
        }
    }

    /**
     * Same teardown as release, but on the posting thread.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_completion"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerCompletion(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27527")) {
            ipChange.ipc$dispatch("27527", new Object[]{this, event});
        } else if (isPanorama()) {
            if (this.gyroscopeController != null) {
                this.gyroscopeController.unRegisterGyroscopeSensor2();
            }
            this.vrPresenter.hide();
        }
    }

    /**
     * Also calls quitGyroscopeReaderThread(true) and clears "vr_check", so the next playback
     * starts non-binocular; the controller reference itself is kept.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27530")) {
            ipChange.ipc$dispatch("27530", new Object[]{this, event});
        } else if (isPanorama()) {
            if (this.gyroscopeController != null) {
                this.gyroscopeController.unRegisterGyroscopeSensor2();
                this.gyroscopeController.quitGyroscopeReaderThread(true);
            }
            this.vrPresenter.hide();
            PreferenceUtils.savePreference("vr_check", Boolean.valueOf(false));
        }
    }

    /**
     * Has no panorama check. It reads "vr_check" when the response arrives: true resets the
     * gyroscope, if one exists, and hides the radar; false shows the radar.
     */
    @Subscribe(eventType = {"kubus://vr/response/response_switch_vr_on"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onVrSwitchOn(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27544")) {
            ipChange.ipc$dispatch("27544", new Object[]{this, event});
        } else if (PreferenceUtils.getPreferenceBoolean("vr_check", false)) {
            if (this.gyroscopeController != null) {
                this.gyroscopeController.resetGyroscope();
            }
            this.vrPresenter.hideRadar();
        } else {
            this.vrPresenter.showRadar();
        }
    }

    /**
     * Returns false while the player has no video info, so every panorama-gated handler does
     * nothing until video info exists.
     */
    private boolean isPanorama() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27523")) {
            return ((Boolean) ipChange.ipc$dispatch("27523", new Object[]{this})).booleanValue();
        }
        return getPlayerContext().getPlayer().getVideoInfo() != null && getPlayerContext().getPlayer().getVideoInfo().isPanorama();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27539")) {
            ipChange.ipc$dispatch("27539", new Object[]{this, event});
        } else if (isPanorama()) {
            // event.data is cast to an Integer mode; a null mode is ignored.
            Integer mode = (Integer) event.data;
            if (mode != null) {
                switch (mode.intValue()) {
                    // Mode 0 resets the gyroscope and hides the radar, mode 2 shows the radar, and
                    // mode 1 or any other value changes nothing.
                    case 0:
                        if (this.gyroscopeController != null) {
                            this.gyroscopeController.resetGyroscope();
                        }
                        this.vrPresenter.hideRadar();
                        return;
                    case 1:
                        return;
                    case 2:
                        this.vrPresenter.showRadar();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Only raises the controller's recentering flag; nothing happens before the controller has
     * been created.
     */
    public void resetPerspective() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27538")) {
            ipChange.ipc$dispatch("27538", new Object[]{this});
        } else if (this.gyroscopeController != null) {
            this.gyroscopeController.setRecentering(true);
        }
    }

    /**
     * Posts a new single-tap gesture event on the player's event bus, where that event's
     * subscribers receive it.
     */
    public void postSingleTapGesture() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27542")) {
            ipChange.ipc$dispatch("27542", new Object[]{this});
        } else {
            getPlayerContext().getEventBus().post(new Event("kubus://gesture/notification/on_gesture_single_tap"));
        }
    }

    /**
     * Passes the pan type and distances to the controller unchanged; dropped while the controller
     * is null.
     */
    public void panGuesture(int type, float distanceX, float distanceY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27545")) {
            ipChange.ipc$dispatch("27545", new Object[]{this, Integer.valueOf(type), Float.valueOf(distanceX), Float.valueOf(distanceY)});
        } else if (this.gyroscopeController != null) {
            this.gyroscopeController.panGuesture(type, distanceX, distanceY);
        }
    }

    /**
     * Accepts the listener only when event.data is an ILiveVrListener; other payloads, and a null
     * presenter, are ignored.
     */
    @Subscribe(eventType = {"kubus://player/notify/live_vr_listener"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void setLiveVrListener(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27550")) {
            ipChange.ipc$dispatch("27550", new Object[]{this, event});
        } else if (event != null && event.data != null && (event.data instanceof ILiveVrListener)) {
            if (this.vrPresenter != null) {
                this.vrPresenter.setLiveVrListener((ILiveVrListener) event.data);
            }
        }
    }

    @Override
    public void resetLiveVRMainPerspective() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27548")) {
            ipChange.ipc$dispatch("27548", new Object[]{this});
        } else {
            resetPerspective();
        }
    }

    /**
     * Live pans are always forwarded with type 2.
     */
    @Override
    public void panLiveGuesture(float distanceX, float distanceY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27547")) {
            ipChange.ipc$dispatch("27547", new Object[]{this, Float.valueOf(distanceX), Float.valueOf(distanceY)});
        } else {
            panGuesture(2, distanceX, distanceY);
        }
    }

    @Override
    public void onInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27526")) {
            ipChange.ipc$dispatch("27526", new Object[]{this});
        }
    }
}
