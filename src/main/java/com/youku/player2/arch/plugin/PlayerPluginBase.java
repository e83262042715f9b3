/*
 * Base class for player plugins that resets static request-tracking sets whenever a new playback
 * request is announced and reads the new screen mode from screen-mode events to pass it to an
 * overridable hook. It also offers helpers that post runnables, with or without delay, through the
 * shared HandlerUtil instance.
 */
package com.youku.player2.arch.plugin;

import androidx.annotation.CallSuper;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player2.arch.util.HandlerUtil;

import java.util.Set;

public abstract class PlayerPluginBase extends AbsPlugin {

    /**
     * Static, so it is shared by every plugin instance; it is cleared on each new request.
     */
    private static Set<String> pendingRequests;

    private static Set<String> pendingTags;

    public PlayerPluginBase(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request", threadMode = ThreadMode.MAIN, priority = 1)
    public void onNewRequest(Event event) {
        onNewRequest();
    }

    /**
     * Subclasses must call super so the shared sets are cleared; null checks keep it harmless
     * before the sets exist.
     */
    @CallSuper
    public void onNewRequest() {
        if (pendingRequests != null) {
            pendingRequests.clear();
        }
        if (pendingTags != null) {
            pendingTags.clear();
        }
    }

    @Override
    public PlayerContext getPlayerContext() {
        return mPlayerContext;
    }

    public void postDelayed(Runnable runnable, long milliSecond) {
        postDelayedHandler(runnable, milliSecond, true);
    }

    /**
     * The isWork flag is passed unchanged to HandlerUtil.postDelayedWithFlag; postDelayed always
     * passes true.
     */
    public void postDelayedHandler(Runnable runnable, long milliSecond, boolean isWork) {
        HandlerUtil.getInstance().postDelayedWithFlag(runnable, milliSecond, isWork);
    }

    public void post2(Runnable runnable) {
        postHandler(runnable, true);
    }

    /**
     * Posts with a zero delay through the same HandlerUtil path as postDelayedHandler.
     */
    public void postHandler(Runnable runnable, boolean isWork) {
        HandlerUtil.getInstance().postDelayedWithFlag(runnable, 0, isWork);
    }

    /**
     * Subscribed to the same screen-mode event as onScreenModeChange, with an empty body here.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.MAIN, priority = 1)
    public void OnFoldHoverModeChange(Event event) {
    }

    /**
     * 需要用到的子类请调用super
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.MAIN, priority = 1)
    public void onScreenModeChange(Event event) {
        // The event payload is expected to be an Integer mode; a null payload returns without
        // calling applyScreenMode.
        Integer newScreenMode = (Integer) event.data;
        if (newScreenMode == null) {
            return;
        }
        applyScreenMode(newScreenMode);
    }

    /**
     * Empty hook that subclasses override to react to the new screen mode.
     */
    public void applyScreenMode(int mode) {

    }
}
