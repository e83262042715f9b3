/*
 * Holds the per-Activity state of one player instance and drives its startup and teardown. The
 * constructor builds an event bus right away. Before loading, callers may set config URIs, plugin
 * creators and a player config. loadPlugins then fills in the default activity callback manager
 * and service provider, loads a layer manager from the layer config URI, and builds the plugin
 * manager and event publisher. It also registers the custom creators and this object on the bus,
 * and has the plugin manager create the real plugins. The async variant runs layer loading and
 * plugin-config loading as two tasks on the bus executor and joins them before plugins are
 * created, while the subscriber methods here log creation timing and release layers when the
 * player is released.
 */
package com.youku.pbplayer.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.EventBusBuilder;
import com.youku.kubus.NoProguard;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.pbplayer.core.PbPlayerConfig;
import com.youku.pbplayer.player.api.IPlayer;
import com.youku.pbplayer.player.api.IPlayerService;
import com.youku.pbplayer.player.api.IPlayerServiceProvider;
import com.youku.pbplayer.player.api.IPlugin;
import com.youku.pbplayer.player.api.IPluginCreator;
import com.youku.pbplayer.player.manager.ActivityCallbackManager;
import com.youku.pbplayer.player.manager.PluginManager;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.plugin2.PluginConfigLoader;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/*
 *   PBPlayer 框架上下文，跟它相关的一切需要跟随框架的生命周期来的都访问都通过这里进行。
 */
@NoProguard
public class PbPlayerContext {

    /**
     * Checked at the top of each method below except the constructors: when
     * AndroidInstantRuntime.support accepts the method's id string, the call is handed to
     * ipc$dispatch with this and the arguments, and the body that follows is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "PbPlayerContext";

    /**
     * Defaults to true and is fixed by the constructor; it gates the event bus diagnostics and
     * most verbose timing logs, though initPluginsFromConfig logs regardless.
     */
    private boolean mLoggable = true;
    private IPlayer mPlayer;
    /**
     * Set only through setVideoView; it is separate from the container view, which comes from the
     * layer manager.
     */
    private View mPbPlayerRootView;
    private Activity mActivity;
    /**
     * Application context derived from the activity, passed to PluginConfigLoader so layer loading
     * does not hold the activity itself.
     */
    private Context mContext;
    /**
     * Name-to-creator map copied into the plugin factory during initPluginManagerAndPoster; it
     * only takes effect if set before loadPlugins.
     */
    private Map<String, IPluginCreator> mCreators;

    private IPluginCreator mDefaultCreator;//默认PluginCreator
    private Uri mLayerConfigUri;//从外部获取Layer配置文件
    private Uri mPluginConfigUri;//从外部获取plugin配置文件
    private IPlayerServiceProvider mServiceProvider;
    /**
     * Created eagerly, so getExtras never returns null.
     */
    private Bundle mExtras = new Bundle();

    /**
     * One-way flag: setPlayWithoutAudioFocus sets it to true and nothing here resets it.
     */
    private boolean playWithoutAudioFocusPlugin = false;

    //播放器配置
    private PbPlayerConfig mPbPlayerConfig;

    /**
     * Volatile because the async load writes it on an executor thread while other threads read it;
     * onDestroy copies it to a local before use.
     */
    private volatile ILMLayerManager<ViewGroup> mLayerManager;

    private EventBus mEventBus;
    private PlayerEventPublisher mEventPoster;
    private PluginManager mPluginManager;

    /**
     * Blocks a second load and late setPluginCreators calls; in the async path it turns true only
     * when the background task completes.
     */
    private boolean mPluginInstalled;

    /**
     * Created eagerly; initDefaultManager recreates it if setActivityCallbackManager(null) cleared
     * it.
     */
    private ActivityCallbackManager mActivityDelegate = new ActivityCallbackManager();

    private PbPlayerContext() {
    }

    /**
     * 创建playerContext，一个Activity，一个player对应一个PlayerContext
     */
    public PbPlayerContext(Activity activity) {
        // Equivalent to passing a null player config with logging on.
        this(activity, null);
    }

    public PbPlayerContext(Activity activity, PbPlayerConfig config) {
        this(activity, config, true);
    }

    /**
     * The activity must be non-null, since getApplicationContext is called on it immediately; the
     * bus is built here so registerSubscriber works before plugins load.
     */
    public PbPlayerContext(Activity activity, PbPlayerConfig config, boolean logable) {
        this.mActivity = activity;
        this.mContext = mActivity.getApplicationContext();
        this.mPbPlayerConfig = config;
        this.mLoggable = logable;
        initEventBus();
    }

    public boolean isPlayWithoutAudioFocusPlugin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10329")) {
            return (Boolean) ipChange.ipc$dispatch("10329", new Object[]{this});
        }
        return playWithoutAudioFocusPlugin;
    }

    public void setPlayWithoutAudioFocus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10350")) {
            ipChange.ipc$dispatch("10350", new Object[]{this});
            return;
        }
        this.playWithoutAudioFocusPlugin = true;
    }

    private void initEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10273")) {
            ipChange.ipc$dispatch("10273", new Object[]{this});
            return;
        }
        // Every diagnostic option of the bus follows mLoggable, so passing logable=false yields a
        // bus that neither logs nor posts no-subscriber or subscriber-exception events.
        mEventBus = new EventBusBuilder()
                .loggable(mLoggable)
                .logNoSubscriberMessages(mLoggable)
                .sendNoSubscriberEvent(mLoggable)
                .sendSubscriberExceptionEvent(mLoggable)
                .build();
    }

    private void initFramework() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10276")) {
            ipChange.ipc$dispatch("10276", new Object[]{this});
            return;
        }
        // Order matters: default managers and checkState run first so a missing activity fails
        // before any loading, and layers are loaded before the plugin manager is constructed with
        // this context.
        initDefaultManager();
        initLayers();
        initPluginManagerAndPoster();
    }

    private void initDefaultManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10268")) {
            ipChange.ipc$dispatch("10268", new Object[]{this});
            return;
        }
        // Covers the case where setActivityCallbackManager was called with null.
        if (mActivityDelegate == null) {
            mActivityDelegate = new ActivityCallbackManager();
        }
        if (mServiceProvider == null) {
            mServiceProvider = new DefaultPlayerServiceProvider();
        }

        // Throws IllegalStateException if the activity or callback manager is null; the boolean it
        // returns is ignored.
        checkState();
    }

    public void loadPlugins(boolean async) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10331")) {
            ipChange.ipc$dispatch("10331", new Object[]{this, Boolean.valueOf(async)});
            return;
        }
        // With async=true this returns immediately and plugins are created later on the event bus
        // executor.
        if(async) {
            loadPluginsAsync();
        }else {
            loadPluginsSync();
        }
    }

    private void loadPluginsSync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10338")) {
            ipChange.ipc$dispatch("10338", new Object[]{this});
            return;
        }
        // A second load throws; because the flag is set only after both steps succeed, an
        // exception during loading leaves it false.
        if (mPluginInstalled) {
            throw new IllegalStateException("plugins has been inited, don't reload again");
        }
        // Baseline for the elapsed-time values printed in the load logs.
        loadTime = SystemClock.uptimeMillis();
        initFramework();
        initPluginsFromConfig();
        mPluginInstalled = true;
    }

    /**
     * 初始化插件，创建真实插件（插件已经集成到框架里）
     */
    public void loadPlugins() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10334")) {
            ipChange.ipc$dispatch("10334", new Object[]{this});
            return;
        }
        // The no-argument form always loads synchronously on the caller's thread.
        loadPlugins(false);
    }

    private void loadPluginsAsync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10336")) {
            ipChange.ipc$dispatch("10336", new Object[]{this});
            return;
        }
        if (mPluginInstalled) {
            throw new IllegalStateException("plugins has been inited, don't reload again");
        }
        loadTime = SystemClock.uptimeMillis();
        // Only the default managers and state check run on the caller's thread; layers and the
        // plugin manager are built by the two tasks below.
        initDefaultManager();
        // The first task loads the layer manager into the field; its Future serves only as a join
        // point, as the result passed to submit is never read.
        final Future layerFuture = mEventBus.getExecutorService().submit(new Runnable() {
            private transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10087")) {
                    ipChange.ipc$dispatch("10087", new Object[]{this});
                    return;
                }
                // Written to the volatile field so the second task sees it after layerFuture.get
                // returns.
                mLayerManager = new PluginConfigLoader(mContext).loadLayerManager(mLayerConfigUri);

            }
        }, mLayerManager);
        // This task builds the plugin manager and parses the plugin config while the layer task
        // may still be running, overlapping the two loads.
        mEventBus.getExecutorService().execute(new Runnable() {
            private transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10093")) {
                    ipChange.ipc$dispatch("10093", new Object[]{this});
                    return;
                }
                try {
                    initPluginManagerAndPoster();
                    mPluginManager.loadPluginConfig(mPluginConfigUri);
                    if (mLoggable) {
                        Log.v(TAG, "loadPluginConfig cost loadTime " +
                                (SystemClock.uptimeMillis() - loadTime) + " ms in " + Thread.currentThread());
                    }
                    // 等待Layer加载完成
                    layerFuture.get();
                    // The plugin manager is handed the layer manager only here; a null result
                    // skips plugin creation, logs an error, and still marks plugins as installed.
                    if (mLayerManager != null) {
                        mPluginManager.setLayerManager(mLayerManager);
                        mPluginManager.createRealPlugin();
                    } else {
                        Log.e(TAG, "loadLayersConfig result is null in " + Thread.currentThread());
                    }
                    if (mLoggable) {
                        Log.v(TAG, "initPluginsFromConfig cost loadTime " +
                                (SystemClock.uptimeMillis() - loadTime) + " ms in " + Thread.currentThread());
                    }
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
     * Registering an already registered subscriber is skipped, so repeated calls are harmless.
     */
    public void registerSubscriber(Object subscriber) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10346")) {
            ipChange.ipc$dispatch("10346", new Object[]{this, subscriber});
            return;
        }
        if (mEventBus != null
                && !mEventBus.isRegistered(subscriber)) {
            mEventBus.register(subscriber);
        }
    }

    public void unregisterSubscriber(Object subscriber) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10417")) {
            ipChange.ipc$dispatch("10417", new Object[]{this, subscriber});
            return;
        }
        if (mEventBus != null
                && mEventBus.isRegistered(subscriber)) {
            mEventBus.unregister(subscriber);
        }
    }

    /**
     * Null until layers are loaded; after an async loadPlugins call it may still be null when the
     * call returns.
     */
    public ILMLayerManager getLayerManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10190")) {
            return (ILMLayerManager) ipChange.ipc$dispatch("10190", new Object[]{this});
        }
        return mLayerManager;
    }

    public PbPlayerConfig getPlayerConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10215")) {
            return (PbPlayerConfig) ipChange.ipc$dispatch("10215", new Object[]{this});
        }
        return mPbPlayerConfig;
    }

    public void setPlayerConfig(PbPlayerConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10354")) {
            ipChange.ipc$dispatch("10354", new Object[]{this, config});
            return;
        }
        this.mPbPlayerConfig = config;
    }

    /**
     * Returns null until a layer manager exists, including during an async load.
     */
    public ViewGroup getPlayerContainerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10217")) {
            return (ViewGroup) ipChange.ipc$dispatch("10217", new Object[]{this});
        }
        if (mLayerManager != null) {
            return mLayerManager.getRootUIContainer();
        }
        return null;
    }

    public View getVideoView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10252")) {
            return (View) ipChange.ipc$dispatch("10252", new Object[]{this});
        }
        return mPbPlayerRootView;
    }

    /**
     * Returns its argument so the call can be chained.
     */
    public View setVideoView(View videoView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10412")) {
            return (View) ipChange.ipc$dispatch("10412", new Object[]{this, videoView});
        }
        this.mPbPlayerRootView = videoView;
        return videoView;
    }

    public IPlayer getPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10192")) {
            return (IPlayer) ipChange.ipc$dispatch("10192", new Object[]{this});
        }
        return mPlayer;
    }

    public void setPlayer(IPlayer player) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10352")) {
            ipChange.ipc$dispatch("10352", new Object[]{this, player});
            return;
        }
        mPlayer = player;
    }

    public EventBus getEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10159")) {
            return (EventBus) ipChange.ipc$dispatch("10159", new Object[]{this});
        }
        return mEventBus;
    }

    private void initLayers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10278")) {
            ipChange.ipc$dispatch("10278", new Object[]{this});
            return;
        }

        // Synchronous counterpart of the first async task, run on the caller's thread.
        mLayerManager = new PluginConfigLoader(mContext).loadLayerManager(mLayerConfigUri);
    }

    private void initPluginsFromConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10280")) {
            ipChange.ipc$dispatch("10280", new Object[]{this});
            return;
        }
        // Parses the plugin config and then creates the plugins; both log lines run even when
        // logging is turned off.
        if (null != mPluginManager) {
            mPluginManager.loadPluginConfig(mPluginConfigUri);
            Log.v(TAG, "loadPluginConfig cost loadTime " +
                    (SystemClock.uptimeMillis() - loadTime) + " ms in " + Thread.currentThread());
            mPluginManager.createRealPlugin();
            Log.v(TAG, "initPluginsFromConfig cost loadTime " +
                    (SystemClock.uptimeMillis() - loadTime) + " ms in " + Thread.currentThread());
        }
    }

    private void initPluginManagerAndPoster() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10279")) {
            ipChange.ipc$dispatch("10279", new Object[]{this});
            return;
        }
        // Each call builds a fresh manager and publisher; the installed flag keeps this to one
        // call per context.
        mPluginManager = new PluginManager(this);
        mEventPoster = new PlayerEventPublisher(mEventBus);
        if (mActivityDelegate != null) {
            // Subscribes the publisher to activity lifecycle callbacks dispatched by the callback
            // manager.
            mActivityDelegate.addActivityLifeCycleListener(mEventPoster);
        }
        // Registering here, before plugins are created, ensures the creation-begin, created and
        // finish events below reach this object.
        mEventBus.register(this);
        // Custom creators enter the plugin factory before createRealPlugin runs in either load
        // path.
        installCustomCreator();

    }

    private void installCustomCreator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10283")) {
            ipChange.ipc$dispatch("10283", new Object[]{this});
            return;
        }
        // A null or empty map installs nothing and leaves the factory's own creators in place.
        if (mCreators != null && mCreators.size() > 0) {
            for (Map.Entry<String, IPluginCreator> creator : mCreators.entrySet()) {
                mPluginManager.getPluginFactory().registerCreator(creator.getKey(), creator.getValue());
            }
        }
    }

    /**
     * 用于分发具备生命周期推送的回调，目前主要是Activity的生命周期回调，给了外部可扩展的空间。
     */
    public ActivityCallbackManager getActivityCallbackManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10145")) {
            return (ActivityCallbackManager) ipChange.ipc$dispatch("10145", new Object[]{this});
        }
        return mActivityDelegate;
    }

    public void setActivityCallbackManager(ActivityCallbackManager activityCallbackManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10347")) {
            ipChange.ipc$dispatch("10347", new Object[]{this, activityCallbackManager});
            return;
        }
        this.mActivityDelegate = activityCallbackManager;
    }

    /**
     * Runs on the posting thread when the player is released.
     */
    @Subscribe(eventType = "kubus://pb_player/notification/on_player_released", priority = 0, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10341")) {
            ipChange.ipc$dispatch("10341", new Object[]{this, event});
            return;
        }
        // A local copy keeps the null check and the two calls on the same reference even if
        // another thread replaces the field.
        ILMLayerManager<ViewGroup> layerManager = mLayerManager;
        if (layerManager != null) {
            layerManager.removeAllLayers();
            layerManager.release();
        }
        // Sticky events are cleared before unregistering so later subscribers of this bus do not
        // receive stale state; the installed flag is not reset, so the context cannot load again.
        mEventBus.removeAllStickyEvents();
        mEventBus.unregister(this);
    }

    /**
     * beginTime marks the start of the creation batch, createTime the moment the previous plugin
     * finished, count the index of the next plugin in the log, and loadTime the start of
     * loadPlugins.
     */
    private long beginTime;
    private long createTime;
    private long count;
    private long loadTime;

    /**
     * Priority 2 puts it ahead of the per-plugin handler at priority 1 for subscribers on this
     * bus; it resets the timers for a new batch.
     */
    @Subscribe(eventType = "kubus://pb_player/notification/on_plugins_create_begin", priority = 2, threadMode = ThreadMode.BACKGROUND)
    public void onPluginCreateBegin(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10343")) {
            ipChange.ipc$dispatch("10343", new Object[]{this, event});
            return;
        }
        beginTime = SystemClock.uptimeMillis();
        createTime = beginTime;
        count = 0;

    }

    /**
     * Logs total batch time, for example begin at 1000 ms and finish at 1350 ms prints 350.
     */
    @Subscribe(eventType = "kubus://pb_player/notification/on_plugins_create_finish", priority = 2, threadMode = ThreadMode.BACKGROUND)
    public void onPluginCreateFinish(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10344")) {
            ipChange.ipc$dispatch("10344", new Object[]{this, event});
            return;
        }
        if (mLoggable) {
            Log.v(TAG, String.format("cost %6d ms for create plugins", (SystemClock.uptimeMillis() - beginTime)));
        }
    }

    /**
     * Validates each created plugin and logs how long it took since the previous one.
     */
    @SuppressWarnings("unchecked")
    @Subscribe(eventType = "kubus://pb_player/notification/on_plugin_created", priority = 1, threadMode = ThreadMode.BACKGROUND)
    public void onPluginCreated(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10345")) {
            ipChange.ipc$dispatch("10345", new Object[]{this, event});
            return;
        }
        // event.data must be a Map with the keys "plugin" and "config"; any other data type causes
        // a ClassCastException.
        if (event != null && event.data != null) {
            Map<String, Object> creator = (Map<String, Object>) event.data;
            if (creator != null) {
                IPlugin plugin = (IPlugin) creator.get("plugin");
                PluginConfig2 config = (PluginConfig2) creator.get("config");
                // A null plugin throws, naming the config when one is present; a plugin with an
                // empty or null name also throws.
                if (plugin == null) {
                    if (config != null) {
                        throw new IllegalStateException("plugin [" + config.getName() + "] create failed, plugin is null");
                    } else {
                        throw new IllegalStateException("plugin create failed, plugin and config is null");
                    }
                }
                if (TextUtils.isEmpty(plugin.getName())) {
                    throw new IllegalStateException("must be some thing wrong, the plugin has no name");
                }

                // Example: createTime 940 and now 1000 with count 0 logs 60 ms for index 0, and
                // count becomes 1 for the next plugin.
                if (mLoggable) {
                    Log.v(TAG, String.format("cost %5d ms for create plugin [%2d:%s] ",
                            SystemClock.uptimeMillis() - createTime, count++, plugin.getName()));
                }
                // Reset whether or not logging is on, so each log entry measures only one plugin.
                createTime = SystemClock.uptimeMillis();
            }
        }
    }

    public PlayerEventPublisher getEventPoster() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10165")) {
            return (PlayerEventPublisher) ipChange.ipc$dispatch("10165", new Object[]{this});
        }
        return mEventPoster;
    }

    public PluginManager getPluginManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10221")) {
            return (PluginManager) ipChange.ipc$dispatch("10221", new Object[]{this});
        }
        return mPluginManager;
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10149")) {
            return (Context) ipChange.ipc$dispatch("10149", new Object[]{this});
        }
        return mContext;
    }

    public Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10139")) {
            return (Activity) ipChange.ipc$dispatch("10139", new Object[]{this});
        }
        return mActivity;
    }

    /**
     * Returns the same map that was set, or null if none was set.
     */
    public Map<String, IPluginCreator> gePluginCreators() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10133")) {
            return (Map) ipChange.ipc$dispatch("10133", new Object[]{this});
        }
        return mCreators;
    }

    public void setPluginCreators(Map<String, IPluginCreator> creatores) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10402")) {
            ipChange.ipc$dispatch("10402", new Object[]{this, creatores});
            return;
        }
        // Once plugins are installed the creators have already been copied into the factory, so a
        // later change is rejected; during an async load the call is accepted until the task
        // finishes.
        if (mPluginInstalled) {
            throw new IllegalStateException("setPluginCreators only can be called before loadPlugins!!!");
        }
        this.mCreators = creatores;
    }

    /**
     * Throws on the first null it finds; when both are set, it returns false.
     */
    private boolean checkState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10129")) {
            return ((Boolean) ipChange.ipc$dispatch("10129", new Object[]{this})).booleanValue();
        }
        checkNull(mActivity, "mActivity should not be null");
        checkNull(mActivityDelegate, "mActivityCallbackManager should not be null");
        return false;
    }

    private void checkNull(Object object, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10123")) {
            ipChange.ipc$dispatch("10123", new Object[]{this, object, message});
            return;
        }
        if (object == null) {
            throw new IllegalStateException(message);
        }
    }

    public Uri getPluginConfigUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10219")) {
            return (Uri) ipChange.ipc$dispatch("10219", new Object[]{this});
        }
        return mPluginConfigUri;
    }

    public void setPluginConfigUri(Uri mPluginConfigUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10397")) {
            ipChange.ipc$dispatch("10397", new Object[]{this, mPluginConfigUri});
            return;
        }
        this.mPluginConfigUri = mPluginConfigUri;
    }

    public Uri getLayerConfigUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10174")) {
            return (Uri) ipChange.ipc$dispatch("10174", new Object[]{this});
        }
        return mLayerConfigUri;
    }

    public void setLayerConfigUri(Uri mLayerConfigUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10349")) {
            ipChange.ipc$dispatch("10349", new Object[]{this, mLayerConfigUri});
            return;
        }
        this.mLayerConfigUri = mLayerConfigUri;
    }

    /**
     * mServiceProvider is created only by initDefaultManager inside loadPlugins, so calling this
     * or setServices earlier throws NullPointerException.
     */
    public IPlayerService getServices(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10246")) {
            return (IPlayerService) ipChange.ipc$dispatch("10246", new Object[]{this, name});
        }
        return mServiceProvider.getService(name);
    }

    public void setServices(String name, IPlayerService service) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10407")) {
            ipChange.ipc$dispatch("10407", new Object[]{this, name, service});
            return;
        }
        mServiceProvider.setService(name, service);
    }

    public Bundle getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10170")) {
            return (Bundle) ipChange.ipc$dispatch("10170", new Object[]{this});
        }
        return mExtras;
    }

    /**
     * Only stored here for other code to read through getDefaultCreator; nothing in this class
     * uses it.
     */
    public void setDefaultCreator(IPluginCreator mDefaultCreator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10348")) {
            ipChange.ipc$dispatch("10348", new Object[]{this, mDefaultCreator});
            return;
        }
        this.mDefaultCreator = mDefaultCreator;
    }

    public IPluginCreator getDefaultCreator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10154")) {
            return (IPluginCreator) ipChange.ipc$dispatch("10154", new Object[]{this});
        }
        return mDefaultCreator;
    }
}
