/*
 * Holds the shared state of one player instance: activity, player config, event bus, layer
 * manager, plugin manager, service provider and a key-value store with change listeners. Each
 * constructor builds the event bus at once, with plugin statistics and, when a config switch
 * allows, a dedicated thread pool. loadPlugins later loads layer and plugin configuration, either
 * on the calling thread or on the bus executor, and creates the plugins. Fields that loading reads
 * (config URIs, creators, services) must be set before loadPlugins. The context subscribes itself
 * to the bus to time plugin creation, commit statistics when a video lifecycle ends and release
 * layers when the player is destroyed.
 */
package com.youku.oneplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.EventBusBuilder;
import com.youku.kubus.NoProguard;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.NamedThreadPoolExecutor;
import com.youku.newdetail.DetailPerfDebug;
import com.youku.oneconfigbll.OccBllManager;
import com.youku.oneplayer.api.IPlayerService;
import com.youku.oneplayer.api.IPlayerServiceProvider;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.IPluginCreator;
import com.youku.oneplayer.api.listener.OnActionListener;
import com.youku.oneplayer.config.PluginConfigLoader;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.config.StatisticsConfig;
import com.youku.oneplayer.statistics.CompositePluginStatistics;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.IPlayerTrack;
import com.youku.playerservice.IPlayerView;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerConfig;
import com.youku.stability.StabilityFeatures;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@NoProguard
public class PlayerContext {
    private static final String TAG = "PlayerContext";
    private Activity mActivity;
    private Context mContext;
    private PlayerConfig mPlayerConfig;
    private IPlayerTrack mPlayerTrack;
    private IPlayerView mPlayerView;
    private EventBus mEventBus;
    private PlayerEventNotifier mEventPoster;
    private PluginManager mPluginManager;
    /**
     * Volatile because the async load writes it from a bus executor thread while getters and
     * onDestroy read it from other threads.
     */
    private volatile ILMLayerManager<ViewGroup> mLayerManager;
    private Uri mPluginConfigUri;
    private Uri mLayerConfigUri;
    private IPlayerServiceProvider mServiceProvider;
    private boolean mLoggable = true;
    private Bundle mExtras = new Bundle();
    /**
     * Passed to the bus builder as the statistics switch state; initPluginStatistics forces it to
     * true when it creates its own collector.
     */
    private boolean mKeepStatisticsOn = false;
    //当前的页面模式mode，比如直播，点播，小屏，窗口等
    private String mCurrentPageMode;
    private View mVideoView;
    /**
     * When true, initEventBus neither creates a default statistics collector nor posts the
     * listener event.
     */
    private boolean mIsHijack = false;
    private ActivityCallbackManager mActivityDelegate = new ActivityCallbackManager();
    private Player mPlayer;
    private Map<String, IPluginCreator> mCreators;
    private IPluginCreator mDefaultCreator;
    private boolean mEnableAsyncPost;
    /**
     * Guards against a second loadPlugins and against setPluginCreators after loading; in the
     * async path it is set on the executor thread only after plugin creation ends.
     */
    private boolean mPluginInstalled;
    private IPluginStatistics mPluginStatistics;
    private long loadTime;
    //以下为数据存储及数据变化监听
    private Map<String, Object> mData = new HashMap<>();
    /**
     * A copy-on-write list, so a listener may add or remove listeners while put is iterating
     * without a ConcurrentModificationException.
     */
    private List<OnDataSourceListener> mOnDataSourceListeners = new CopyOnWriteArrayList<>();
    private OnActionListener mOnActionListener;


    public interface OnDataSourceListener {
        void onChanged(String name, Object oldValue, Object newValue);
    }

    private PlayerContext() {

    }


    /**
     * Every other public constructor chains here with defaults: loggable true, async post false,
     * no statistics, keepStatisticsOn false, isHijack false. The activity must be non-null because
     * its application context is read at once, and the bus exists before the constructor returns.
     */
    public PlayerContext(Activity activity, PlayerConfig playerConfig, boolean loggable, boolean enableAsyncPost, IPluginStatistics pluginStatistics, boolean keepStatisticsOn, boolean isHijack) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        mPlayerConfig = playerConfig;
        mLoggable = loggable;
        mEnableAsyncPost = enableAsyncPost;
        mPluginStatistics = pluginStatistics;
        mKeepStatisticsOn = keepStatisticsOn;
        mIsHijack = isHijack;
        initEventBus();
    }

    public PlayerContext(Activity activity, PlayerConfig playerConfig, boolean loggable, boolean enableAsyncPost, IPluginStatistics pluginStatistics, boolean keepStatisticsOn) {
        this(activity, playerConfig, loggable, enableAsyncPost, pluginStatistics, keepStatisticsOn, false);
    }

    public PlayerContext(Activity activity, PlayerConfig playerConfig, boolean loggable, boolean enableAsyncPost) {
        this(activity, playerConfig, loggable, enableAsyncPost, null, false);
    }


    public PlayerContext(Activity activity, PlayerConfig playerConfig, boolean loggable) {
        this(activity, playerConfig, loggable, false);
    }


    public PlayerContext(Activity activity, PlayerConfig playerConfig) {
        this(activity, playerConfig, true);
    }

    public PlayerContext(Activity activity) {
        this(activity, null);
    }

    //初始化事件中心
    private void initEventBus() {
        // A default collector is made only when the caller passed none and the context is not in
        // hijack mode.
        if ( mPluginStatistics == null && !mIsHijack ) {
            //初始化plugin统计器
            initPluginStatistics();

        }
        //初始化事件中心
        EventBusBuilder builder = createEventBusBuilder()
                .loggable(mLoggable) //日志开关
                .logNoSubscriberMessages(mLoggable) //是否打印无订阅者提示的日志
                .sendNoSubscriberEvent(mLoggable) //是否给事件中心丢一个无订阅者事件(系统事件)
                .sendSubscriberExceptionEvent(mLoggable) //是否给事件中心丢一个有订阅者出异常事件(系统事件)
                .throwSubscriberException(isThrowException()) //是否抛出订阅者异常
                .keepStatisticSwitchOn(mKeepStatisticsOn)//设定统计开关状态
                .setEventStatistic(mPluginStatistics); //设置事件中心的事件统计器, 用于获取订阅者的执行时间
        // When the switch reads 1 (also the default if unset), the bus gets a pool whose core and
        // max sizes equal the processor count, with an unbounded queue. Core threads time out
        // after 60 s, so an idle pool shrinks to zero. loadPluginsAsync submits its work to
        // whichever executor the bus ends up with.
        if (ConfigProvider.getConfig("new_one_player_config", "kubus_async_thread_opt", 1) == 1) {
            NamedThreadPoolExecutor executor = new NamedThreadPoolExecutor("oneplayer_kubus", Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors(), 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
            builder.executorService(executor);
        }
        mEventBus = builder.build();
        //将OnActionListener以事件的形式传递给事件中心
        if (mPluginStatistics != null && !mIsHijack && mOnActionListener != null) {
            Event event = new Event("kubus://player/request/set_listener");
            Map<String, Object> data = new HashMap<>();
            data.put("OnActionListener", mOnActionListener);
            event.data = data;
            getEventBus().post(event);
        }
    }

    @NonNull
    protected EventBusBuilder createEventBusBuilder() {
        return new EventBusBuilder();
    }

    private void initPluginStatistics() {
        boolean enable = false;
        //插件统计开关打开 或者 debug版本 或者 打开了性能日志 的前提下 才可能启用统计
        if (StatisticsConfig.isStatisticsEnabled() || AppInfoProvider2.isDebuggable() || DetailPerfDebug.isOpenLog()) {
            // The rate is a percentage compared with nextInt(100), which yields 0..99. A rate of
            // 30 enables collection for about 30 in 100 contexts, 0 never enables by sampling and
            // 100 always does. Debug builds and the perf log always enable it.
            int forceUtRate = StatisticsConfig.getDowngradeForceLoadConfig();
            if (mLoggable)
                Log.d(TAG, "[initPluginStatistics]rate = " + forceUtRate);
            int randomValue = new Random().nextInt(100);
            if (mLoggable)
                Log.d(TAG, "[initPluginStatistics]randomValue = " + randomValue);
            if (randomValue < forceUtRate || AppInfoProvider2.isDebuggable() || DetailPerfDebug.isOpenLog()) {
                enable = true;
            }
        }
        // A collector is created even when enable is false; the flag decides whether it collects.
        mPluginStatistics = new CompositePluginStatistics(this, enable);
        mKeepStatisticsOn = true;
        //如果采集统计信息，则使用统计器提供的OnActionListener
        if (enable) {
            mOnActionListener = mPluginStatistics.getOnActionListener();
        }

    }

    /**
     * Subscriber exceptions are thrown in debuggable builds, or whenever the stability feature
     * getEventBusThrowException returns false.
     */
    private boolean isThrowException() {
        return AppInfoProvider2.isDebuggable() || !StabilityFeatures.getEventBusThrowException();
    }

    public OnActionListener getOnActionListener() {
        return mOnActionListener;
    }

    /**
     * 初始化框架
     */

    private void initFramework() {
        // Defaults and the state check come first, so a missing activity fails before any config
        // is read. Layers are loaded before the plugin manager is created. The async path instead
        // hands the layer manager over through setLayerManager once it is ready.
        initDefaultManager();
        //1.2 加载layer配置+插件配置
        initLayers();
        initPluginManagerAndPoster();
    }

    /**
     * Fills in a callback manager and service provider if none were set, then checkState throws
     * IllegalStateException when the activity or callback manager is null.
     */
    private void initDefaultManager() {
        if (mActivityDelegate == null) {
            mActivityDelegate = new ActivityCallbackManager();
        }
        if (mServiceProvider == null) {
            mServiceProvider = new DefaultPlayerServiceProvider();
        }
        checkState();
    }

    /**
     * With true this returns before the layers and plugins exist, so getLayerManager and
     * getPlayerContainerView may still return null afterwards.
     */
    public void loadPlugins(boolean loadInNewThread) {
        if (loadInNewThread) {
            loadPluginsAsync();
        } else {
            loadPluginsSync();
        }

    }

    /**
     * mPluginInstalled is set only after every step succeeds, so an exception during loading
     * leaves it false and a retry is allowed.
     */
    private void loadPluginsSync() {
        if (mPluginInstalled) {
            throw new IllegalStateException("plugins has been inited, don't reload again");
        }
        loadTime = SystemClock.uptimeMillis();
        initFramework();
        initPluginsFromConfig();
        mPluginInstalled = true;
    }

    public void loadPlugins() {
        loadPlugins(false);
    }

    private void loadPluginsAsync() {
        if (mPluginInstalled) {
            throw new IllegalStateException("plugins has been inited, don't reload again");
        }
        loadTime = SystemClock.uptimeMillis();
        //1.2 加载layer配置+插件配置
        initDefaultManager();
        // The layer config loads on the bus executor in parallel with the plugin config task
        // below, which waits on this Future before it uses mLayerManager.
        final Future layerResult = mEventBus.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                mLayerManager = new PluginConfigLoader(mContext).loadLayerManager(mLayerConfigUri);
            }
        }, mLayerManager);
        // The plugin manager, poster, self-registration and custom creators are set up on the
        // calling thread, so mPluginManager exists before the background task touches it.
        initPluginManagerAndPoster();

        mEventBus.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mPluginManager.loadPluginConfig(mPluginConfigUri);
                    if (mLoggable)
                        Log.v(TAG, "loadPluginConfig cost loadTime " + (SystemClock.uptimeMillis() - loadTime) + " ms in " + Thread.currentThread());
                    // Blocks until the layer task finishes. A failure there surfaces as
                    // ExecutionException, caught below, which leaves plugins uncreated and
                    // mPluginInstalled false.
                    layerResult.get();
                    // If the loader returned null, no plugins are created, yet mPluginInstalled
                    // still becomes true.
                    if (mLayerManager != null) {
                        mPluginManager.setLayerManager(mLayerManager);
                        mPluginManager.createRealPlugin();
                    } else {
                        Log.e(TAG, "loadLayersConfig result is null in " + Thread.currentThread());
                    }
                    if (mLoggable)
                        Log.v(TAG, "initPluginsFromConfig cost loadTime " + (SystemClock.uptimeMillis() - loadTime) + " ms in " + Thread.currentThread());

                    mPluginInstalled = true;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Delegates to mPluginManager, which exists only after loadPlugins has run; before that this
     * throws NullPointerException, and so does removePlugin.
     */
    public void addPlugin(IPlugin plugin, PluginConfig2 config) {
        mPluginManager.addPlugin(plugin, config);
    }

    /**
     * 反注册插件
     */
    public void removePlugin(IPlugin plugin) {
        mPluginManager.removePlugin(plugin);
    }

    public String getCurrentPageMode() {
        return mCurrentPageMode;
    }

    /**
     * 设置当前界面的模式,如直播,点播,小屏,窗口等
     *
     * @param mode 模式
     */
    public void setCurrentPageMode(String mode) {
        mCurrentPageMode = mode;
    }


    /**
     * 注册订阅者，已注册的instance不会重复注册
     */

    public void registerSubscriber(Object instance) {
        // The isRegistered check makes repeated registration of one instance a no-op, and a null
        // bus is ignored.
        if (mEventBus != null && !mEventBus.isRegistered(instance)) {
            mEventBus.register(instance);
        }
    }


    public void unregisterSubscriber(Object instance) {
        if (mEventBus != null && mEventBus.isRegistered(instance)) {
            mEventBus.unregister(instance);
        }
    }


    public ILMLayerManager getLayerManager() {
        return mLayerManager;
    }

    public IPlayerTrack getPlayerTrack() {
        return mPlayerTrack;
    }


    public void setPlayerTrack(IPlayerTrack playerTrack) {
        mPlayerTrack = playerTrack;
    }


    public IPlayerView getPlayerView() {
        return mPlayerView;
    }

    public void setPlayerView(IPlayerView playerView) {
        mPlayerView = playerView;
    }

    public PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }


    /**
     * player container
     */
    public ViewGroup getPlayerContainerView() {
        // Null until the layer manager is loaded, which in async mode can be after loadPlugins has
        // returned.
        return mLayerManager != null ? mLayerManager.getRootUIContainer() : null;
    }


    public View getVideoView() {
        return mVideoView;
    }

    /**
     * Returns the argument so the call can be chained.
     */
    public View setVideoView(View videoView) {
        mVideoView = videoView;
        return mVideoView;
    }


    public Player getPlayer() {
        return mPlayer;
    }

    public void setPlayer(Player player) {
        mPlayer = player;
    }

    public EventBus getEventBus() {
        return mEventBus;
    }


    /**
     * 初始化图层
     */
    private void initLayers() {
        // Loads synchronously on the caller's thread from mLayerConfigUri, which must be set
        // beforehand.
        mLayerManager = new PluginConfigLoader(mContext).loadLayerManager(mLayerConfigUri);
    }

    /**
     * 加载插件配置，创建插件，加载插件
     */
    private void initPluginsFromConfig() {
        // Both timings are measured from loadTime. These logs are written whatever mLoggable says,
        // while the async path checks it.
        if (mPluginManager != null) {
            mPluginManager.loadPluginConfig(mPluginConfigUri);
            Log.v(TAG, "loadPluginConfig cost loadTime " + (SystemClock.uptimeMillis() - loadTime) + " ms in " + Thread.currentThread());
            mPluginManager.createRealPlugin();
            Log.v(TAG, "initPluginsFromConfig cost loadTime " + (SystemClock.uptimeMillis() - loadTime) + " ms in " + Thread.currentThread());
        }
    }

    private void initPluginManagerAndPoster() {
        mPluginManager = new PluginManager(this);
        //把Activity生命周期通过EventBus转发给插件
        mEventPoster = new PlayerEventNotifier(mEventBus, mEnableAsyncPost);
        if (mActivityDelegate != null) {
            mActivityDelegate.addActivityLifeCycleListener(mEventPoster);
        }
        /**
         * 注册自身，监听插件创建和播放生命周期事件
         */
        mEventBus.register(this);
        installCustomCreator();
    }


    private void installCustomCreator() {
        // Copies the creators given to setPluginCreators into the factory of the newly built
        // plugin manager.
        if (mCreators != null && mCreators.size() > 0) {
            for (Map.Entry<String, IPluginCreator> entry : mCreators.entrySet()) {
                mPluginManager.getPluginFactory().addPluginCreator(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 添加一个插件的创建者
     */
    public void addPluginCreator(String clsName, IPluginCreator creator) {
        // Adds only when the factory has no creator under this name, so the first creator for a
        // name is kept. Before loadPlugins there is no manager and the call does nothing.
        if (mPluginManager != null && mPluginManager.getPluginFactory() != null && !mPluginManager.getPluginFactory().getPluginCreators().containsKey(clsName)) {
            mPluginManager.getPluginFactory().addPluginCreator(clsName, creator);
        }
    }


    public void removePluginCreator(String clsName) {
        if (mPluginManager != null && mPluginManager.getPluginFactory() != null && mPluginManager.getPluginFactory().getPluginCreators().containsKey(clsName)) {
            // Clears the entry by storing a null creator under the name instead of deleting the
            // key.
            mPluginManager.getPluginFactory().addPluginCreator(clsName, null);
        }
    }

    public ActivityCallbackManager getActivityCallbackManager() {
        return mActivityDelegate;
    }

    public void setActivityCallbackManager(ActivityCallbackManager callbackManager) {
        mActivityDelegate = callbackManager;
    }


    /**
     * Runs on the posting thread. The volatile field is copied to a local so the null check and
     * the release act on the same instance. Sticky events are dropped and the context unregisters
     * itself. Any exception is caught so teardown does not propagate to the poster.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 0, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        try {
            ILMLayerManager<ViewGroup> layerManager = mLayerManager;
            if (layerManager != null) {
                layerManager.removeAllLayers();
                layerManager.release();
            }
            mEventBus.removeAllStickyEvents();
            mEventBus.unregister(this);
            if (PlayerConfigs.isClearCacheEnabled() && mPluginManager != null) {
                mPluginManager.clearCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timing state for the creation logs. These are written from BACKGROUND handlers, and count
     * numbers the plugins in log order.
     */
    private long beginTime;
    private long createTime;
    private long count;

    @Subscribe(eventType = "kubus://player/notification/on_plugins_create_begin", priority = 2, threadMode = ThreadMode.BACKGROUND)
    public void onPluginCreateBegin(Event event) {
        // Resets both clocks and the counter, so each creation batch is timed from its own begin
        // event.
        beginTime = SystemClock.uptimeMillis();
        createTime = beginTime;
        count = 0;
    }

    /**
     * 播放完成、销毁、出错、请求视频信息失败和播放器释放，表明本次视频的生命周期结束
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_completion", "kubus://player/notification/on_player_destroy", "kubus://player/notification/on_player_error", "kubus://player/notification/on_get_video_info_failed", "kubus://player/notification/on_player_release"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onPlayerLifecycleComplete(Event event) {
        // Commits statistics once per lifecycle end event; only the destroy event additionally
        // calls onPlayerDestroy.
        if ( mPluginStatistics != null ) {
            mPluginStatistics.commitOnVideoLifecycleComplete();
            if ( "kubus://player/notification/on_player_destroy".equals(event.type) ) {
                mPluginStatistics.onPlayerDestroy();
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_plugins_create_finish", priority = 2, threadMode = ThreadMode.BACKGROUND)
    public void onPluginCreateFinish(Event event) {
        if (mLoggable)
            Log.v(TAG, String.format("cost %6d ms for create plugins", SystemClock.uptimeMillis() - beginTime));
    }

    @Subscribe(eventType = "kubus://player/notification/on_plugin_created", priority = 1, threadMode = ThreadMode.BACKGROUND)
    public void onPluginCreated(Event event) {
        if (event != null) {
            if (event.data != null) {
                // Unchecked cast: event.data must be a Map holding "plugin" and "config",
                // otherwise a ClassCastException is thrown.
                Map<String, Object> data = (Map<String, Object>) event.data;
                if (data != null) {
                    IPlugin plugin = (IPlugin) data.get("plugin");
                    PluginConfig2 config = (PluginConfig2) data.get("config");
                    if (plugin == null) {
                        if (config != null) {
                            // Failures are logged through PlayerLog only in non-debuggable builds.
                            if (!AppInfoProvider2.isDebuggable())
                                PlayerLog.e(TAG, "plugin [" + config.getName() + "] create failed, plugin is null");
                        } else {
                            if (!AppInfoProvider2.isDebuggable())
                                PlayerLog.e(TAG, "plugin create failed, plugin and config is null");
                        }
                    }
                    if (plugin != null) {
                        if (TextUtils.isEmpty(plugin.getName())) {
                            if (!AppInfoProvider2.isDebuggable())
                                PlayerLog.e(TAG, "must be some thing wrong, the plugin has no name");
                        } else {
                            if (mLoggable)
                                Log.v(TAG, String.format("cost %5d ms for create plugin [%2d:%s] ", SystemClock.uptimeMillis() - createTime, count++, plugin.getName()));

                        }
                    }
                    // Updated even when the plugin is null or unnamed, so the next plugin's time
                    // excludes this one.
                    createTime = SystemClock.uptimeMillis();
                }

            }
        }
    }

    public PlayerEventNotifier getEventPoster() {
        return mEventPoster;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns the map given to setPluginCreators, or null if none was set.
     */
    public Map<String, IPluginCreator> gePluginCreators() {
        return mCreators;
    }

    public void setPluginCreators(Map<String, IPluginCreator> creators) {
        // Creators are copied into the factory only while loading, so setting them later would
        // have no effect; this throws instead.
        if (mPluginInstalled) {
            throw new IllegalStateException("setPluginCreators only can be called before loadPlugins!!!");
        }
        mCreators = creators;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }


    /**
     * Throws IllegalStateException on a null activity or callback manager; its return value is
     * false whenever it returns.
     */
    private boolean checkState() {
        checkNull(getActivity(), "mActivity should not be null");
        checkNull(mActivityDelegate, "mActivityCallbackManager should not be null");
        return false;
    }


    private void checkNull(Object object, String error) {
        if (object == null) {
            throw new IllegalStateException(error);
        }
    }

    public Uri getPluginConfigUri() {
        return mPluginConfigUri;
    }

    public void setPluginConfigUri(Uri pluginConfigUri) {
        // Uses the cache URI from OccBllManager when it is non-null and a different instance,
        // compared by reference; otherwise keeps the given URI.
        Uri cacheUri = OccBllManager.resolveCacheUri(pluginConfigUri);
        mPluginConfigUri = cacheUri != null && cacheUri != pluginConfigUri ? cacheUri : pluginConfigUri;
    }

    public Uri getLayerConfigUri() {
        return mLayerConfigUri;
    }

    public void setLayerConfigUri(Uri layerConfigUri) {
        mLayerConfigUri = layerConfigUri;
    }

    public IPlayerService getServices(String key) {
        // mServiceProvider is created only by initDefaultManager during loadPlugins, so this
        // throws NullPointerException before then, while setServices silently ignores the call.
        return mServiceProvider.getService(key);
    }

    public void setServices(String key, IPlayerService service) {
        if (mServiceProvider != null) {
            mServiceProvider.setService(key, service);
        }
    }

    /**
     * Returns the same mutable Bundle on every call, so changes made by one caller are visible to
     * all.
     */
    public Bundle getExtras() {
        return mExtras;
    }

    public void setDefaultCreator(IPluginCreator creator) {
        mDefaultCreator = creator;
    }

    public IPluginCreator getDefaultCreator() {
        return mDefaultCreator;
    }

    public void setPluginStatistics(IPluginStatistics statistic) {
        // The bus keeps the collector it was built with; a collector set here is used only by this
        // class's own handlers.
        mPluginStatistics = statistic;
    }

    public IPluginStatistics getPluginStatistics() {return mPluginStatistics;}


    public Object get(String value) {
        return mData.get(value);
    }

    /**
     * Listeners run synchronously on the caller's thread and only when the reference changes.
     * Putting the same object twice under "a" notifies once. The first put has a null old value,
     * and an equal but distinct object still notifies.
     */
    public void put(String name, Object value) {
        Object old = mData.get(name);
        mData.put(name, value);
        if (value != old) {
            for (OnDataSourceListener listener : mOnDataSourceListeners) {
                listener.onChanged(name, old, value);
            }
        }
    }

    /**
     * 注册数据发生变化的回调
     */
    public void addDataSourceListener(OnDataSourceListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice per change.
        mOnDataSourceListeners.add(listener);
    }

    private void removeDataSourceListener(OnDataSourceListener listener) {
        mOnDataSourceListeners.remove(listener);
    }
}
