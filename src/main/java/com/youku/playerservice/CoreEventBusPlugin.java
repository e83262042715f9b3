/*
 * Builds the player core's event-bus plugin: the constructor wraps the player in an
 * EventPlayerProxy and installs it on the PlayerContext. It forwards the proxy's play and
 * statistics events and wires in lifecycle, quality, view-tracking, data-usage and auto-resume
 * helpers, then announces the proxy with a sticky init event. createEventBus lazily builds one bus
 * whose logging and exception behaviour depend on whether the app is debuggable and on a stability
 * feature switch. handleEventMessage answers size and video-info requests from other plugins.
 */
package com.youku.playerservice;

import androidx.annotation.NonNull;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.EventBusBuilder;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.statistics.StabilityPluginStatistics;
import com.youku.oneplayerbase.plugin.playertracker.VVPluginFactory;
import com.youku.player.p2p.DataUsageAnalysisManager;
import com.youku.player.plugins.playercore.AxpPlayerCorePlugin;
import com.youku.player2.VideoQualityManager;
import com.youku.player2.plugin.lifecycle.PlayerLifecyclePlugin;
import com.youku.player2.plugin.resume.AutoResumeStrategy;
import com.youku.player2.util.PlayerUtils2;
import com.youku.player2.util.PlayerUtils3;
import com.youku.stability.StabilityFeatures;

import java.util.HashMap;

/**
 * 播放核心Eventbus支持插件
 */
public class CoreEventBusPlugin extends AxpPlayerCorePlugin {
    /**
     * Has no initializer, so a bus assigned by createEventBus before this class's field
     * initializers run is not reset to null; the constructor hands this same instance to the proxy
     * and stores it in the context.
     */
    private EventBus mEventBus;
    private AutoResumeStrategy resumePlugin;

    public CoreEventBusPlugin(PlayerContext context,
                              PluginConfig2 pluginConfig) {
        // prepareContext is static so it can run before super(): playerSource and playerMode are
        // already in the context when the superclass constructor receives it.
        super(prepareContext(context), pluginConfig);
        EventPlayerProxy proxy = new EventPlayerProxy(context.getContext(), context.getPlayerConfig());
        proxy.bind(context);

        // From here on the context's player is the proxy, which is what handleEventMessage later
        // reads through getPlayer().
        context.setPlayer(proxy);

        // Play and statistics events from the proxy go to the context's event poster.
        proxy.addPlayEventListener(mPlayerContext.getEventPoster());
        proxy.addPlayStatisticListener(mPlayerContext.getEventPoster());
        proxy.registerEventBus(mEventBus);

        // Stored under "axpCoreEventBus" so other code holding the context can look up this bus.
        context.put("axpCoreEventBus", mEventBus);
        context.getActivityCallbackManager().addActivityLifeCycleListener(
                new PlayerLifecyclePlugin(proxy, context));

        VideoQualityManager videoQualityManager = new VideoQualityManager(mPlayerContext);
        mPlayerContext.setServices("video_quality_manager", videoQualityManager);
        VVPluginFactory.createVVPlugin(context, pluginConfig);
        // The manager is created only when data usage reporting is enabled, and no reference to it
        // is kept here.
        if (com.youku.player2.util.PlayerConfig.isDataUsageReportEnabled()) {
            new DataUsageAnalysisManager(mPlayerContext);
        }

        // The same AutoResumeStrategy both hears window focus changes and intercepts pending
        // starts on the proxy.
        resumePlugin = new AutoResumeStrategy(mPlayerContext);
        mPlayerContext.getActivityCallbackManager().addWindowFocusChangeListener(resumePlugin);
        proxy.addPendingStartInterceptor(resumePlugin);

        Event event = new Event("kubus://player/notification/init_player");
        event.data = proxy;
        // Posted sticky so subscribers registered after construction still receive the init event
        // carrying the proxy.
        mPlayerContext.getEventBus().postSticky(event);
    }

    private static PlayerContext prepareContext(PlayerContext context) {
        if (context != null) {
            context.put("playerSource", PlayerUtils2.getPlayerSource(context));
            context.put("playerMode", String.valueOf(context.getPlayerConfig().getPlayerMode()));
        }
        return context;
    }

    @Override
    @NonNull
    protected EventBus createEventBus(@NonNull PlayerContext context) {
        // Built only once; later calls return the same bus.
        if (mEventBus == null) {
            boolean debuggable = AppInfoProvider2.isDebuggable();
            EventBusBuilder builder = new EventBusBuilder()
                    .loggable(debuggable)
                    .logNoSubscriberMessages(debuggable)
                    .sendNoSubscriberEvent(debuggable)
                    .sendSubscriberExceptionEvent(debuggable);
            // With the stability switch on, subscriber exceptions throw as isThrowException
            // decides and events are counted by StabilityPluginStatistics; with it off, statistics
            // are off and no throw setting is made here.
            if (StabilityFeatures.INSTANCE.getEventBusThrowException()) {
                builder.throwSubscriberException(isThrowException())
                        .keepStatisticSwitchOn(true)
                        .setEventStatistic(new StabilityPluginStatistics());
            } else {
                builder.keepStatisticSwitchOn(false)
                        .setEventStatistic(null);
            }
            mEventBus = builder.build();
        }
        return mEventBus;
    }

    /**
     * Runs on the posting thread at priority 1 and answers each request by calling response on the
     * context's bus; the type strings must match the requesters' strings exactly.
     */
    @Subscribe(
            eventType = {
                    "kubus://player/request/real_video_view_width",
                    "kubus://player/request/real_video_view_height",
                    "kubus://player/request/getyouku_video_info",
                    "kubus://player/request/request/request_video_size"
            },
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void handleEventMessage(Event event) {
        if (event == null) {
            return;
        }
        String messageType = event.type;
        if (messageType.equals("kubus://player/request/real_video_view_width")) {
            mPlayerContext.getEventBus().response(event, mPlayerContext.getVideoView().getWidth());
        } else if (messageType.equals("kubus://player/request/real_video_view_height")) {
            mPlayerContext.getEventBus().response(event, mPlayerContext.getVideoView().getHeight());
        } else if (messageType.equals("kubus://player/request/getyouku_video_info")) {
            mPlayerContext.getEventBus().response(event, PlayerUtils3.getYoukuVideoInfo2(mPlayerContext));
        } else if (messageType.equals("kubus://player/request/request/request_video_size")) {
            // With no player there is no response at all; the requester gets whatever its bus
            // returns for an unanswered request.
            if (mPlayerContext.getPlayer() == null) {
                return;
            }
            // The answer is a map whose "width" and "height" keys hold the player's video size.
            HashMap singleSize = new HashMap();
            singleSize.put("width", mPlayerContext.getPlayer().getVideoWidth());
            singleSize.put("height", mPlayerContext.getPlayer().getVideoHeight());
            mPlayerContext.getEventBus().response(event, singleSize);
        }
    }

    private boolean isThrowException() {
        // Inside createEventBus's switch-on branch the second term is false, so the result equals
        // isDebuggable: a debuggable build throws, a release build does not.
        return AppInfoProvider2.isDebuggable() || !StabilityFeatures.INSTANCE.getEventBusThrowException();
    }
}
