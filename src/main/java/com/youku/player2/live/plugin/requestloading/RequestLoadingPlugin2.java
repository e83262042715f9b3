/*
 * Shows a loading view while a new playback request is pending, and hides it once the real video
 * or an ad starts, on release, or on either of two error notifications. Apart from the view, the
 * only state is one flag recording whether the real video has started, and event-bus handlers flip
 * it.
 */
package com.youku.player2.live.plugin.requestloading;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;

public class RequestLoadingPlugin2 extends AbsPlugin{

    private final RequestLoadingView loadingView;

    /**
     * Set by real-video start and cleared by release or by the next new request, so it decides
     * whether a request shows the loading view.
     */
    private boolean isStarted = false;

    public RequestLoadingPlugin2(PlayerContext playerContext, PluginConfig2 unPlugin) {
        super(playerContext, unPlugin);
        loadingView = new RequestLoadingView(playerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        mPlayerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        if (!isStarted) {
            loadingView.show();
        } else {
            // The first request after a real start only clears the flag and shows nothing; for
            // example start, request, request shows the view on the second request only.
            isStarted = false;
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        isStarted = true;
        loadingView.hide();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_ad_play_start", "kubus://player/notification/on_pre_vipad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onAdStart(Event event) {
        loadingView.hide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release", priority = 1, threadMode = ThreadMode.MAIN)
    public void onRelease(Event event) {
        isStarted = false;
        loadingView.hide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onError(Event event) {
        loadingView.hide();
    }

    @Subscribe(eventType = "kubus://player/notification/on_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onErrorWithParams(Event event) {
        loadingView.hide();
    }
}
