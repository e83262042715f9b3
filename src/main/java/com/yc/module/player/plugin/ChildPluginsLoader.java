/*
 * Keeps one loader per player context and defers creating that context's lazy plugins until
 * playback has started, replaying selected events to each lazy plugin as it appears.
 * loadPlayerNecessaryPlugins2 calls the context's loadPlugins and starts caching the listed
 * events. An after-play notification, or a direct call to beginLoadingLazyPlugins2, moves
 * loadState from idle to loading and schedules loadLazyPlugins on the main thread. Each lazy
 * plugin's creation event replays the cache to that plugin. Finishing the loop or calling
 * stopLoadingLazyPlugins2 sets the state to done and runs onStop, which unregisters the cache and
 * this loader and posts the finish notification.
 */
package com.yc.module.player.plugin;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.PluginManager;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.config.PluginConfig2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 子控制层插件加载器，控制延迟加载子层插件的时机
 */
public class ChildPluginsLoader {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Registry of loaders keyed weakly by context, so a context that is no longer referenced
     * elsewhere drops out along with its loader; accessed only inside the synchronized
     * getInstance2.
     */
    private static WeakHashMap<PlayerContext,ChildPluginsLoader> instances = new WeakHashMap(3); //player:loader
    /**
     * Held weakly so the loader never keeps the context alive; every method re-reads it and
     * returns early once it is cleared.
     */
    private final WeakReference<PlayerContext> playerContextRef; // 管理的playerContext

    private final AtomicInteger loadState = new AtomicInteger(0); // 懒加载插件加载状态：0-空闲；1-加载中；2-挂起中；3-加载完成
    /**
     * Makes the after-play event start loading at most once per loader, even if the event is
     * posted repeatedly.
     */
    private boolean afterPlayActivated = false;
    /**
     * Bound to the main looper, so loadLazyPlugins and the onStop posted by
     * stopLoadingLazyPlugins2 always run on the main thread whatever thread calls in; its queue is
     * cleared wholesale with removeCallbacksAndMessages(null).
     */
    private Handler mHandler;

    /**
     * Created only by loadPlayerNecessaryPlugins2; until then it is null, and onStop and
     * onPluginCreated skip their cache work.
     */
    private EventCache eventCache; //事件缓存

    /**
     * 创建指定playerContext的插件管理器
     * @param playerContext - 子控制层上下文对象，不能为null
     */
    private ChildPluginsLoader(PlayerContext playerContext) {
        playerContextRef = new WeakReference<>(playerContext);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取指定playerContext的插件管理器，没有则在执行此方法时创建
     * @param playerContext - 子控制层上下文对象，不能为null
     */
    public static synchronized ChildPluginsLoader getInstance2(PlayerContext playerContext) {
        if (Logger2.DEBUG) {
            Logger2.d("ChildPluginsLoader", "getInstance() - playerContext:" + playerContext);
        }

        // The same context always maps to the same loader, so repeated calls share one loadState
        // and one event cache.
        ChildPluginsLoader loader = instances.get(playerContext);
        if (loader == null) {
            loader = new ChildPluginsLoader(playerContext);
            instances.put(playerContext, loader);
        }
        return loader;
    }

    /**
     * 当前进程是否是XXYK模式
     */
    public static boolean isXxykMode() {
        return SdkServiceLocator.isXXYK();
    }

    /**
     * 加载播放必要插件
     */
    public void loadPlayerNecessaryPlugins2() {
        final PlayerContext playerContext = playerContextRef.get();
        if (Logger2.DEBUG) {
            Logger2.d("ChildPluginsLoader", "loadPlayerNecessaryPlugins() - playerContext:" + playerContext);
        }

        if (playerContext == null) {
            return;
        }

        //强制加载打开的插件列表
        playerContext.getEventBus().register(this);
        // This loader is registered before loadPlugins runs, so events posted during that call can
        // already reach activeAfterPlayPlugin; the cache is registered only afterwards, so those
        // events are not cached.
        playerContext.loadPlugins();

        //缓存指定事件，直到插件加载完成
        eventCache = new EventCache();
        playerContext.getEventBus().register(eventCache);
        if (Logger2.DEBUG) {
            Logger2.d("ChildPluginsLoader", "mEventCache register");
        }
    }

    /**
     * 控制懒加载插件开始加载
     */
    public void beginLoadingLazyPlugins2() {
        // Only the transition from idle (0) to loading (1) proceeds; a second call, or a call
        // after stopping (3), just logs the current state.
        if (loadState.compareAndSet(0, 1)) {
            // A zero delay still goes through the handler queue, so the begin notification below
            // is posted before any lazy plugin is created.
            postLazyLoad(0);
            notifyLazyPluginsCreateBegin();
            if (Logger2.DEBUG) {
                Logger2.d("ChildPluginsLoader", "beginLoadingLazyPlugins() - scheduled loading lazy plugins");
            }
        } else {
            if (Logger2.DEBUG) {
                Logger2.d("ChildPluginsLoader", "beginLoadingLazyPlugins() - do nothing, state:" + loadState.get());
            }
        }
    }

    /**
     * 控制懒加载插件停止加载
     */
    public void stopLoadingLazyPlugins2() {
        final int prevState;
        // Either loading (1) or suspended (2) is moved to done (3) atomically; prevState 0 stands
        // for every other state, including an earlier stop, so stopping twice does nothing.
        if (loadState.compareAndSet(1, 3)) {
            prevState = 1;
        } else if (loadState.compareAndSet(2, 3)) {
            prevState = 2;
        } else {
            prevState = 0;
        }

        //当前状态正在加载中或挂起，可以停止加载动作
        if (1 == prevState || 2 == prevState) {
            // Drops any queued loadLazyPlugins; even if one is already running, its per-plugin
            // check of loadState breaks out once the state is 3.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStop();
                }
            });

            if (Logger2.DEBUG) {
                Logger2.d("ChildPluginsLoader", "stopLoadingLazyPlugins() - scheduled stop");
            }
        } else {
            if (Logger2.DEBUG) {
                Logger2.d("ChildPluginsLoader", "stopLoadingLazyPlugins() - do nothing, state:" + loadState.get());
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/start_create_afterplay_plugin", threadMode = ThreadMode.POSTING)
    public void activeAfterPlayPlugin(Event event) {
        if (!afterPlayActivated) {
            beginLoadingLazyPlugins2();
            afterPlayActivated = true;
        }
    }

    //投递加载插件
    private void postLazyLoad(long delay) {
        if (1 != loadState.get()) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLazyPlugins();
            }
        }, delay);
    }

    //通知懒加载插件开始加载
    private void notifyLazyPluginsCreateBegin() {
        PlayerContext playerContext = playerContextRef.get();
        if (playerContext == null) {
            return;
        }

        EventBus evtBus = playerContext.getEventBus();
        if (evtBus == null) {
            return;
        }

        Event evt = new Event("kubus://player/notification/on_lazy_plugins_create_begin");
        evtBus.post(evt);
    }

    //通知懒加载插件加载结束
    private void notifyLazyPluginsCreateFinish() {
        PlayerContext playerContext = playerContextRef.get();
        if (playerContext == null) {
            return;
        }

        EventBus evtBus = playerContext.getEventBus();
        if (evtBus == null) {
            return;
        }

        Event evt = new Event("kubus://player/notification/on_lazy_plugins_create_finish");
        evtBus.post(evt);
    }

    //真正加载懒加载插件
    private void loadLazyPlugins() {
        if (1 != loadState.get()) {
            return;
        }

        final PlayerContext playerContext = playerContextRef.get();
        if (playerContext == null) {
            return;
        }

        PluginCreatedSubscriber subscriber = new PluginCreatedSubscriber();
        // Registered before any plugin is created so that each on_plugin_created event raised by
        // createPluginFromConfig triggers a replay of cached events to the new plugin.
        playerContext.getEventBus().register(subscriber);

        // 遍历所有懒加载插件并创建
        PluginManager pluginManager = playerContext.getPluginManager();
        Map<String, PluginConfig2> configs = pluginManager.getPluginConfigs();
        // Counts down once for every config visited, lazy or not, so it reaches zero only if the
        // loop was not cut short; for example 5 configs all visited leave 0, while a stop after
        // the second leaves 3.
        int lazyPluginCount = configs.size();
        for (PluginConfig2 config : configs.values()) {
            // A stop during the loop ends it here; the remaining configs are left uncreated and
            // the stop path owns the cleanup.
            if (1 != loadState.get()) {
                break;
            }

            lazyPluginCount--;
            if (!config.isLazyLoad()) {
                continue;
            }

            // On-demand lazy plugins are skipped here and stay as they were.
            if (config.isLazyOnDemand()) {
                if (Logger2.DEBUG) {
                    Logger2.d("ChildPluginsLoader", "minset OnDemondLoad plugin --" + config.getName());
                }
                continue;
            }

            // The plugin is enabled before it is created.
            config.setEnable(true);

            if (Logger2.DEBUG) {
                Logger2.d("ChildPluginsLoader", "pluginload afterplay plugin start--" + config.getName());
            }
            pluginManager.createPluginFromConfig(config);
            if (Logger2.DEBUG) {
                Logger2.d("ChildPluginsLoader", "pluginload afterplay plugin end --" + config.getName());
            }
        }
        Event event = new Event("kubus://player/notification/on_after_play_plugins_create_finish");
        playerContext.getEventBus().post(event);
        playerContext.getEventBus().unregister(subscriber);

        // 所有插件都已遍历，执行结束动作
        if (0 >= lazyPluginCount) {
            loadState.set(3);
            onStop();
        }
    }

    //没有懒加载插件，或者所有懒加载插件已加载完成
    private void onStop() {
        PlayerContext playerContext = playerContextRef.get();
        if (playerContext != null && eventCache != null) {
            if (playerContext.getEventBus().isRegistered(eventCache)) {
                playerContext.getEventBus().unregister(eventCache);
            }

            playerContext.getEventBus().unregister(this);
            eventCache.cachedEvents.clear(); //释放内存
        }

        mHandler.removeCallbacksAndMessages(null);
        notifyLazyPluginsCreateFinish();
    }

    /**
     * 懒加载插件创建订阅类
     */
    public class PluginCreatedSubscriber {
        private static transient /* synthetic */ IpChange $ipChange;

        @Subscribe(eventType = "kubus://player/notification/on_plugin_created",
                priority = 100,
                threadMode = ThreadMode.POSTING)
        public void onPluginCreated(Event event) {
            // Once loading is done, no further replays happen.
            if (3 == loadState.get()) {
                return;
            }

            PlayerContext playerContext = playerContextRef.get();
            if (playerContext == null) {
                return;
            }

            if (eventCache == null) {
                return;
            }

            // The event data is expected to be a map holding the created plugin under "plugin" and
            // its config under "config".
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) event.data;
            PluginConfig2 config = (PluginConfig2) data.get("config");
            // Only plugins whose config is marked lazy get the replay.
            if (config == null || !config.isLazyLoad()) {
                return;
            }

            IPlugin plugin = (IPlugin) data.get("plugin");
            if (plugin != null) {
                for (Event evt : eventCache.cachedEvents) {
                    // Each cached event is delivered to this single plugin, in the order it was
                    // cached.
                    playerContext.getEventBus().post(evt, plugin);

                    if (Logger2.DEBUG) {
                        Logger2.d("ChildPluginsLoader", "onPluginCreated() - posted event:" + evt.type + " to plugin:" + plugin.getName());
                    }
                }
            }
        }
    }

    /**
     * 事件缓存类
     */
    public class EventCache {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Copy-on-write lets onPluginCreated iterate while cacheEvent appends without a
         * ConcurrentModificationException.
         */
        private List<Event> cachedEvents = new CopyOnWriteArrayList<>();

        @Subscribe(eventType = {
                "kubus://pay/request/pay_page_show",
                "kubus://screen/notification/orientation_disable",
                "kubus://player/notification/on_get_youku_video_info_success",
                "kubus://player/notification/on_get_video_info_success",
                "kubus://player/notification/on_get_video_info_failed",
                "kubus://screen/notification/orientation_enable",
                "kubus://advertisement/notification/ad_state_change",
                "kubus://player/notification/on_new_request",
                "kubus://player/notification/on_real_video_start",
                "kubus://player/notification/on_player_start",
                "kubus://danmaku/request/danmaku_open",
                "kubus://player/notification/on_ad_play_start",
                "kubus://player/notification/on_pre_vipad_play_start",
                "kubus://danmaku/request/danmaku_close",
        }, threadMode = ThreadMode.POSTING)
        public void cacheEvent(Event event) {
            // After loading is done, nothing more is cached.
            if ( 3 == loadState.get()) {
                return;
            }

            PlayerContext playerContext = playerContextRef.get();
            if (playerContext != null) {
                // Event types that currently have a sticky event on the bus are not cached.
                if (playerContext.getEventBus().getStickyEvent(event.type) != null) {
                   return;
                }
            }

            Event newEvent = new Event(event.type, event.message);
            newEvent.data = event.data;
            cachedEvents.add(event);

            if (Logger2.DEBUG) {
                Logger2.d("ChildPluginsLoader", "cacheEvent() - cached event:" + event);
            }
        }
    }
}
