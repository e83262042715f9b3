/*
 * Connects the player's event bus to the zero-kilobyte tip. The constructor builds the lazily
 * inflated NetZeroKbTipView on this plugin's layer, binds itself as its presenter, registers for
 * bus events and creates a NetSpeedMonitor. New-request and release notifications hide the tip and
 * reset the monitor, completion and error only reset it, and real video start is forwarded to the
 * monitor. Each handler first offers the call to the $ipChange hook and returns if the hook takes
 * it.
 */
package com.youku.oneplayerbase.plugin.netzerokbtip;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.playerservice.Player;

public class NetZeroKbTipPlugin extends AbsPlugin implements NetZeroKbTipContract.Presenter {

    private static transient /* synthetic */ IpChange $ipChange;
    private NetZeroKbTipContract.View view;

    private Player mPlayer;
    private NetSpeedMonitor speedMonitor;

    /**
     * Bound to the main looper, so anything posted to this handler runs on the UI thread whatever
     * the caller's thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public NetZeroKbTipPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);
        // mLayerId comes from AbsPlugin, so the super constructor has to run before the view is
        // built.
        view = new NetZeroKbTipView(context.getContext(), context.getLayerManager(), mLayerId);
        view.setPresenter(this);

        mPlayer = context.getPlayer();
        // Registration is what lets the bus reach the @Subscribe methods below.
        context.getEventBus().register(this);
        mAttachToParent = true;
        speedMonitor = new NetSpeedMonitor(context);
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3328")) {
            ipChange.ipc$dispatch("3328", new Object[]{this, event});
            return;
        }
        // A new request hides any tip left from the previous video and clears the monitor, so its
        // flags start from false for the new playback.
        view.hide();
        speedMonitor.reset();
    }

    /**
     * Release is delivered with ThreadMode.MAIN, while every other subscription in this class uses
     * POSTING.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_release", priority = 1, threadMode = ThreadMode.MAIN)
    public void onRelease(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3350")) {
            ipChange.ipc$dispatch("3350", new Object[]{this, event});
            return;
        }
        view.hide();
        speedMonitor.reset();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_completion", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCompletion(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3320")) {
            ipChange.ipc$dispatch("3320", new Object[]{this, event});
            return;
        }
        // Completion and error leave a visible tip on screen and only reset the monitor flags and
        // countdown.
        speedMonitor.reset();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onError(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3324")) {
            ipChange.ipc$dispatch("3324", new Object[]{this, event});
            return;
        }
        speedMonitor.reset();
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3329")) {
            ipChange.ipc$dispatch("3329", new Object[]{this, event});
            return;
        }
        // Only sets the monitor's videoStarted flag, which stays set until one of the handlers
        // above resets it.
        speedMonitor.onRealVideoStart();
    }
}
