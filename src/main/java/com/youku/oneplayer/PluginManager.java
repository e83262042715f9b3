/*
 * Owns the plugins of one player context. It loads plugin configs from a resource URI and trims
 * them by perf-debug switches. On the main thread it creates each enabled non-lazy plugin in level
 * order and attaches its view to its layer, while lazy plugins get a placeholder view instead.
 * mPlugins, mPluginConfigs and mFakeViews are keyed by plugin name and shared by all methods.
 * loadPluginConfig must run before createRealPlugin, and a repeated pass creates only configs
 * whose name is not yet in mPlugins. Enable and disable decode a bit flag for visibility and
 * event-bus registration, and announce each change on the player's event bus.
 */
package com.youku.oneplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.taobao.orange.OrangeConfig;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator;
import com.youku.kubus.Event;
import com.youku.kubus.NoProguard;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.newdetail.DetailPerfDebug;
import com.youku.newdetail.DetailPluginLists;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.config.OnePlayerInitializer;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.config.PluginFactory;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.stability.StabilityLogger;
import com.youku.stability.switchs.SwitchCenterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NoProguard
public class PluginManager {
    private static final String TAG = "PluginManager";
    private PlayerContext mPlayerContext;
    private Context mContext;
    private OnePlayerInitializer mPluginConfigLoader;
    /**
     * Created plugins by name. A name present here makes createPluginFromConfig skip that config.
     */
    private HashMap<String, IPlugin> mPlugins;
    /**
     * Configs by plugin name. Null until loadPluginConfig runs, and replaced wholesale on each
     * load.
     */
    private HashMap<String, PluginConfig2> mPluginConfigs;
    /**
     * Entries visited by the last createRealPlugin pass. Being a HashMap, it does not keep their
     * sort order.
     */
    private HashMap<String, PluginConfig2> sortedPluginConfigs;
    private PluginFactory mPluginFactory;
    private ILMLayerManager<ViewGroup> mLayerManager;
    private IPluginStatistics mPluginStatistics;
    /**
     * Placeholder views for lazy plugins, keyed by plugin name.
     */
    private HashMap<String, ViewPlaceholder> mFakeViews;
    /**
     * Bound to the main looper, so posted creation passes run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, an off-main-thread creation pass is posted at the front of the main queue instead
     * of the back.
     */
    private boolean urgent = true;

    /**
     * Takes context, layer manager, default plugin creator and statistics from the player context;
     * configs stay unset until loadPluginConfig.
     */
    public PluginManager(PlayerContext playerContext) {
        mPlayerContext = playerContext;
        mContext = playerContext.getContext();
        mLayerManager = playerContext.getLayerManager();
        mPluginConfigLoader = new OnePlayerInitializer(mContext);
        mPluginFactory = new PluginFactory();
        mPluginFactory.setDefaultCreator(playerContext.getDefaultCreator());
        mPlugins = new HashMap<String, IPlugin>();
        mFakeViews = new HashMap<>();
        mPluginStatistics = playerContext.getPluginStatistics();
    }

    public void loadPluginConfig() {
        loadPluginConfig(null);
    }

    /**
     * A null uri falls back to the bundled raw resource player_plugins_full of the app's own
     * package.
     */
    public void loadPluginConfig(Uri uri) {
        if (uri == null) {
            uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/player_plugins_full");
        }
        long timebase = SystemClock.elapsedRealtime();
        if (null != mPluginStatistics)
            mPluginStatistics.loadPluginUriBegin(uri.toString(), timebase);
        mPluginConfigs = mPluginConfigLoader.getPluginConfigs(uri);
        // Emptying the sorted map makes getSortedPluginConfigs return the fresh configs until the
        // next creation pass.
        if (sortedPluginConfigs != null) {
            sortedPluginConfigs.clear();
        }
        long timeend = SystemClock.elapsedRealtime();
        if (null != mPluginStatistics)
            mPluginStatistics.loadPluginUriEnd(uri.toString(), timebase, timeend);
        // Filtering runs after the end timestamp, so the recorded load time covers only parsing.
        removePluginConfigsWithBiz();
    }

    /**
     * When any perf-debug switch is on, only the listed plugins are kept. A listed name missing
     * from the loaded configs is skipped. Names that appear in several lists
     * collapse to one entry.
     */
    private void removePluginConfigsWithBiz() {
        List<String> targets = new ArrayList<>();

        if (DetailPerfDebug.isCoreEnabled()) {
            targets.addAll(DetailPluginLists.getCorePlugins());
        }

        if (DetailPerfDebug.isInterEnabled()) {
            targets.addAll(DetailPluginLists.getVicPlugins());
        }

        if (DetailPerfDebug.isAdEnabled()) {
            targets.addAll(DetailPluginLists.getAdPlugins());
        }

        if (DetailPerfDebug.isCommentEnabled()) {
            targets.addAll(DetailPluginLists.getCommentPlugins());
        }

        if (DetailPerfDebug.isDanmakuEnabled()) {
            targets.addAll(DetailPluginLists.getDanmakuPlugins());
        }

        // With every switch off, the loaded configs are kept untouched.
        if (targets.isEmpty()) {
            return;
        }

        // For example, if the core list is [a, b] and the configs hold a and c, the result holds
        // only a, and c is dropped.
        HashMap<String, PluginConfig2> pluginConfigs2 = new HashMap<>();
        for (String s : targets) {
            PluginConfig2 config = mPluginConfigs.get(s);
            if (config != null) {
                pluginConfigs2.put(s, config);
            }
        }
        mPluginConfigs = pluginConfigs2;
    }

    /**
     * Does nothing when configs are null or empty.
     */
    public void createRealPlugin() {
        if (getPluginConfigs() != null && getPluginConfigs().size() > 0) {
            // The entries are copied on the calling thread, so map changes made before the
            // runnable runs do not affect this pass.
            final List<Map.Entry<String, PluginConfig2>> entries =
                    new ArrayList(getPluginConfigs().entrySet());
            // Ascending by major level, then by minor level: (1,2) comes before (1,5), which comes
            // before (2,0).
            Collections.sort(entries, new Comparator<Map.Entry<String, PluginConfig2>>() {
                @Override
                public int compare(Map.Entry<String, PluginConfig2> lhs, Map.Entry<String, PluginConfig2> rhs) {
                    int comp = 0;
                    if (lhs.getValue().getMajorLevel() == rhs.getValue().getMajorLevel()) {
                        comp = lhs.getValue().getMinorLevel() - rhs.getValue().getMinorLevel();
                    } else {
                        comp = lhs.getValue().getMajorLevel() - rhs.getValue().getMajorLevel();
                    }

                    return comp;
                }
            });

            Runnable runnable = new Runnable() {
                // Captured when the runnable is built, so the log below measures the wait for the
                // main thread.
                final long time = System.currentTimeMillis();
                @Override
                public void run() {
                    Log.v(TAG, String.format("cost %5d ms for switch to main thread", (System.currentTimeMillis() - time)));
                    // The begin event is posted before any plugin is created, and the finish event
                    // is posted after all of them, on the same thread.
                    mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_plugins_create_begin"));
                    long timebase = SystemClock.elapsedRealtime();
                    if (null != mPluginStatistics)
                        mPluginStatistics.pluginsTotalCreatedBegin(timebase);
                    sortedPluginConfigs = new HashMap<>();
                    for (Map.Entry<String, PluginConfig2> entry : entries) {
                        PluginConfig2 pluginConfig2 = entry.getValue();
                        sortedPluginConfigs.put(entry.getKey(), entry.getValue());
                        // Lazy plugins are not created here; they only get a placeholder in their
                        // layer.
                        if (pluginConfig2.isLazyLoad()) {
                            addPlaceHolder(pluginConfig2);
                            continue;
                        }
                        Log.d("PluginManager", "pluginload necessary start " + pluginConfig2.getName());
                        // Already-created or disabled plugins return early inside this call.
                        createPluginFromConfig(pluginConfig2);
                        Log.d("PluginManager", "pluginload necessary end " + pluginConfig2.getName());
                    }
                    Log.e("NewPF", "加载核心插件总耗时:" + (SystemClock.elapsedRealtime() - timebase));
                    if (null != mPluginStatistics)
                        mPluginStatistics.pluginsTotalCreatedEnd(timebase, SystemClock.elapsedRealtime());
                    mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_plugins_create_finish"));
                }
            };

            // On the main thread the pass runs synchronously, so both events fire before this
            // method returns; otherwise they fire later.
            if (Looper.getMainLooper() == Looper.myLooper()) {//如果当前线程为主线程
                runnable.run();
            } else {
                if (urgent) {
                    mHandler.postAtFrontOfQueue(runnable);
                } else {
                    mHandler.post(runnable);
                }
            }
        }
    }

    /**
     * Stores the plugin under its name, replacing any plugin of the same name. It attaches the
     * plugin's view only if the plugin is not yet attached. Layer failures are only logged, and
     * the plugin stays registered.
     */
    public void addPlugin(IPlugin plugin) {
        if (null == plugin) {
            return;
        }
        mPlugins.put(plugin.getName(), plugin);
        if (!plugin.isAttached()) {
            try {
                addPlugin2Layer(plugin);
            } catch (Exception e) {
                Log.v("PluginManager", "addPlugin LMLayerDataSourceException " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Ignores a null plugin or a name already present. The plugin is stored before
     * createRealPlugin runs, so that pass skips creating it. Clearing the lazy flag keeps the pass
     * from giving it a placeholder.
     */
    public void addPlugin(IPlugin plugin, PluginConfig2 pluginConfig2) {
        if (plugin != null && !mPlugins.containsKey(plugin.getName())) {
            if (pluginConfig2.isLazyLoad()) {
                pluginConfig2.setLazyLoad(false);
            }
            mPluginConfigs.put(plugin.getName(), pluginConfig2);
            mPlugins.put(plugin.getName(), plugin);
            createRealPlugin();
        }
    }


    /**
     * Adds an empty placeholder to the config's layer container and remembers it by name. A lookup
     * or add failure is only logged.
     */
    public void addPlaceHolder(PluginConfig2 pluginConfig2) {
        if (null == pluginConfig2) return;
        try {
            String  layerId = pluginConfig2.getLayerId();
            ViewGroup rootContainer = (ViewGroup) mLayerManager.getLayerById(layerId, mContext).getUIContainer();
            ViewPlaceholder placeHolder = new ViewPlaceholder(mContext, 0);
            rootContainer.addView(placeHolder);
            mFakeViews.put(pluginConfig2.getName(), placeHolder);
        } catch (Exception e) {
            Log.v("PluginManager", "addPlugin LMLayerDataSourceException " + e.getLocalizedMessage());
        }
    }

    /**
     * Order matters: the plugin is disabled while it is still in mPlugins, its view is detached,
     * and then all three maps drop the name. Because the config is gone, the rerun of
     * createRealPlugin cannot recreate it. Flag 4 has no bits in 0x30, so bus registration is
     * untouched, and its low nibble 4 makes the view INVISIBLE.
     */
    public void removePlugin(IPlugin plugin) {
        if (plugin == null) {
            return;
        }
        try {
            String pluginName = plugin.getName();
            if (mPlugins.containsKey(pluginName)) {
                disablePlugin(pluginName, 4);
                removePlugin2Layer(plugin);
                mPlugins.remove(pluginName);
                mPluginConfigs.remove(pluginName);
                mFakeViews.remove(pluginName);
                createRealPlugin();
            }
        } catch (LMLayerDataSourceException e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, PluginConfig2> getPluginConfigs() {
        return mPluginConfigs;
    }

    /**
     * Falls back to the unsorted configs when no pass has run yet or a reload has emptied the
     * sorted map.
     */
    public HashMap<String, PluginConfig2> getSortedPluginConfigs() {
        if (null != sortedPluginConfigs && !sortedPluginConfigs.isEmpty()) {
            return sortedPluginConfigs;
        }
        return getPluginConfigs();
    }

    public ILMLayerManager<ViewGroup> getLayerManager() {
        return mLayerManager;
    }

    public void setLayerManager(ILMLayerManager<ViewGroup> layerManager) {
        mLayerManager = layerManager;
    }

    /**
     * Attaches the plugin's own holder view if it has one. Otherwise it attaches its placeholder,
     * when shouldAddView allows it. Returns false only when neither is added. Layer lookup
     * failures propagate to the caller.
     */
    boolean addPlugin2Layer(IPlugin plugin) throws LMLayerDataSourceException {
        String layerId = plugin.getLayerId();
        ViewGroup rootContainer = (ViewGroup) mLayerManager.getLayerById(layerId, mContext).getUIContainer();
        if (plugin.getHolderView() != null) {
            rootContainer.addView(plugin.getHolderView());
            return true;
        } else {
            ViewPlaceholder fakeView = mFakeViews.get(plugin.getName());
            if (shouldAddView(fakeView)) {
                rootContainer.addView(fakeView);
                return true;
            } else {
                Log.e(TAG, "addPlugin2Layer fail + " + plugin.getName());
                return false;
            }
        }
    }

    /**
     * The parent test flips with the remote patch switch: with it on, only a placeholder that has
     * no parent qualifies.
     */
    private boolean shouldAddView(ViewPlaceholder fakeView) {
        if (patchIssue()) {
            return fakeView != null && fakeView.getParent() == null;
        } else {
            return fakeView != null && fakeView.getParent() != null;
        }
    }

    /**
     * Read from remote config on every call. A value other than "1", including the default "0",
     * means off.
     */
    private boolean patchIssue() {
        return "1".equals(OrangeConfig.getInstance().getConfig("youku_live_player_issue_config", "patch_plugin_issue", "0"));
    }

    /**
     * Removes the holder view from the layer container and reports true whenever the layer lookup
     * succeeds.
     */
    boolean removePlugin2Layer(IPlugin plugin) throws LMLayerDataSourceException {
        String layerId = plugin.getLayerId();
        ViewGroup rootContainer = (ViewGroup) mLayerManager.getLayerById(layerId, mContext).getUIContainer();
        rootContainer.removeView(plugin.getHolderView());
        return true;
    }

    public HashMap<String, IPlugin> getPlugins() {
        return mPlugins;
    }

    public IPlugin getPlugin(String name) {
        return mPlugins.get(name);
    }

    public boolean hasPlugin(String name) {
        return mPlugins.containsKey(name);
    }

    public PluginFactory getPluginFactory() {
        return mPluginFactory;
    }

    /**
     * Calls release on every plugin and then clears all maps. Because the player context is
     * nulled, methods that post events must not be called afterwards.
     */
    private void release() {
        if (mPlugins != null && !mPlugins.isEmpty()) {
            Collection<IPlugin> collection = mPlugins.values();
            for (IPlugin plugin : collection) {
                plugin.release();
            }
            mPlugins.clear();
        }

        if (null != mPluginConfigs) {
            mPluginConfigs.clear();
        }

        if (null != sortedPluginConfigs) {
            sortedPluginConfigs.clear();
        }

        mPlayerContext = null;
        mContext = null;
    }

    /**
     * Unknown names are ignored and no event is posted. Lifecycle calls come first, then the flag
     * bits; with a flag of zero or less only the lifecycle calls and the event happen. For
     * example, 0x12 registers the plugin on the bus (0x10) and makes its view VISIBLE (2).
     */
    public void enablePlugin(String name, int flag) {
        IPlugin plugin = mPlugins.get(name);
        if (null != plugin) {
            plugin.setEnable(true);
            plugin.onAvailabilityChanged(true, flag);
            plugin.onStart();
            if (flag > 0) {
                setEventSubscribe(plugin, flag);
                setVisibility(plugin.getHolderView(), flag);
            }
            Event event = new Event("kubus://player/notification/on_plugin_enable");
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("name", name);
            eventData.put("flag", flag);
            event.data = eventData;
            mPlayerContext.getEventBus().post(event);
        }
    }

    /**
     * Mirrors enablePlugin with onStop. For example, 0x28 unregisters the plugin from the bus
     * (0x20) and makes its view GONE (8).
     */
    public void disablePlugin(String name, int flag) {
        IPlugin plugin = mPlugins.get(name);
        if (null != plugin) {
            plugin.setEnable(false);
            plugin.onAvailabilityChanged(false, flag);
            plugin.onStop();
            if (flag > 0) {
                setEventSubscribe(plugin, flag);
                setVisibility(plugin.getHolderView(), flag);
            }
            Event event = new Event("kubus://player/notification/on_plugin_disable");
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("name", name);
            eventData.put("flag", flag);
            event.data = eventData;
            mPlayerContext.getEventBus().post(event);
        }
    }

    private void setVisibility(View view, int flag) {
        if (view == null) {
            return;
        }
        // the low four bits of the flag select the visibility
        int showType = flag & 0xf;
        // Only 2, 4 and 8 act; any other low nibble, such as 0 or 1, leaves visibility as it is.
        if (showType == 2) {
            view.setVisibility(View.VISIBLE);
        }
        if (showType == 8) {
            view.setVisibility(View.GONE);
        }
        if (showType == 4) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If both bits are set, the plugin is registered and then at once unregistered. Bus exceptions
     * are swallowed.
     */
    private void setEventSubscribe(IPlugin plugin, int flag) {
        int registerFlag = flag & 0x10;
        int unregisterFlag = flag & 0x20;
        try {
            if (registerFlag > 0) {
                mPlayerContext.getEventBus().register(plugin);
            }
            if (unregisterFlag > 0) {
                mPlayerContext.getEventBus().unregister(plugin);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns before posting any event when the plugin already exists or is not enabled for this
     * device and page mode.
     */
    public void createPluginFromConfig(PluginConfig2 pluginConfig2) {
        boolean isEnable = isPluginRealEnable(pluginConfig2);
        if (AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, "plugin:" + pluginConfig2.getName() +" enable:" + isEnable);
        }
        if (hasPlugin(pluginConfig2.getName()) || !isEnable) {
            return;
        }
        final long start = SystemClock.elapsedRealtime(); //通过精确时间统计baseTime
        IPlugin plugin = null;
        // For the "player" plugin, with the no-try switch on, a creation error is not caught and
        // reaches the caller.
        if (PlayerConfigs.isNoTryEnabled() && "player".equals(pluginConfig2.getName())) {
            plugin = mPluginFactory.createPlugin(mPlayerContext, pluginConfig2);
        } else {
            try {
                plugin = mPluginFactory.createPlugin(mPlayerContext, pluginConfig2);
            } catch (Throwable err) {
                Log.e(TAG, "createPluginFromConfig: ", err);
            }
        }
        // Timing is recorded only for plugins that load neither lazily nor on demand.
        boolean isLogEnable = !pluginConfig2.isLazyOnDemand() && !pluginConfig2.isLazyLoad();
        // 只对打点中的数据进行埋点
        if (mPluginStatistics != null && isLogEnable)
            mPluginStatistics.pluginCreatedBegin(plugin, start);
        // A failed creation leaves plugin null: it gets no lifecycle calls, but statistics and the
        // created event still fire with a null plugin.
        if (null != plugin) {
            plugin.onCreate();
            if (pluginConfig2.isEnable()) {
                plugin.onStart();
            }
            addPlugin(plugin);
        }
        if (null != mPluginStatistics && isLogEnable)
            mPluginStatistics.pluginCreatedEnd(plugin, start, SystemClock.elapsedRealtime());
        sentPluginCreatedEvent(pluginConfig2, plugin);
    }

    /**
     * True only when the device evaluator rates the device ultra-low.
     */
    public static boolean isDowngradeWithNewApm() {
        return DeviceEvaluator.instance.getEvaluator().level == DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_ULTRA_LOW;
    }

    public void clearCache() {
        if (mPluginConfigLoader != null) {
            mPluginConfigLoader.clearCache();
        }
    }


    /**
     * The force-load value is a ";"-separated name list. With "a;b" and a config named b, the
     * result is b's enable flag; an unlisted name, an empty list or an empty name gives false.
     */
    private boolean isDowngradeForceLoadPlugin(PluginConfig2 pluginConfig2) {
        String forceLoadPlugins = PlayerConfigs.getDowngradeForceLoadConfig();
        if (!TextUtils.isEmpty(forceLoadPlugins)) {
            String[] plugins = forceLoadPlugins.split(";");
            if (null != plugins) {
                for (int i = 0; i < plugins.length; i++) {
                    if (!TextUtils.isEmpty(pluginConfig2.getName())) {
                        if (pluginConfig2.getName().equals(plugins[i])) {
                            return pluginConfig2.isEnable();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The checks run in a fixed order. First a switch-center block removes the plugin. Next, on
     * ultra-low devices with downgrade on, plugins marked for downgrade load only if force-listed.
     * Then, with play mode off or no page modes, the config's enable flag decides. A non-fold
     * plugin is refused on a fold screen. Otherwise the plugin needs its enable flag and a
     * page-mode list that contains the current page mode.
     */
    private boolean isPluginRealEnable(PluginConfig2 pluginConfig2) {
        if (isEnableForSwitchCenter(pluginConfig2)){
            return false;
        }

        if (PlayerConfigs.isDowngradeEnabled() && isDowngradeWithNewApm()) {
            if(null != pluginConfig2 && pluginConfig2.isDowngradeDeviceEnable()) {
                return isDowngradeForceLoadPlugin(pluginConfig2);
            }
        }

        if (!PlayerConfigs.isPlayModeEnabled()) {
            return pluginConfig2.isEnable();
        }

        if (pluginConfig2.getPageModes() == null) {
            return pluginConfig2.isEnable();
        }

        if (!pluginConfig2.isFoldEnable() && DeviceInfoProvider.isFoldScreen()) {
            return false;
        }

        if (AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, pluginConfig2.getName() + " pagemode:" + pluginConfig2.getPageModes() + ",current pagemode:" + mPlayerContext.getCurrentPageMode());
        }

        return pluginConfig2.isEnable() && pluginConfig2.getPageModes().
                contains(mPlayerContext.getCurrentPageMode());
    }

    /**
     * True means the plugin is blocked. This happens only when the player source is "1" and the
     * switch center disables this name, and each block is logged.
     */
    private boolean isEnableForSwitchCenter(PluginConfig2 pluginConfig2) {
        if (!"1".equals(getPlayerSource(mPlayerContext))) {
            return false;
        }
        boolean result = SwitchCenterManager.isPlayPageSwitchDisabled(pluginConfig2.getName());
        if (result) {
            StabilityLogger.INSTANCE.error("通过能力开关去掉插件 pluginName：" + pluginConfig2.getName());
        }
        return result;
    }

    /**
     * The payload carries the plugin, which may be null, and its config. The message is the plugin
     * name.
     */
    private void sentPluginCreatedEvent(PluginConfig2 pluginConfig2, IPlugin plugin) {
        Event event = new Event("kubus://player/notification/on_plugin_created");
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("plugin", plugin);
        eventData.put("config", pluginConfig2);
        event.data = eventData;
        event.message = pluginConfig2.getName();
        mPlayerContext.getEventBus().post(event);
    }

    /**
     * Null when no placeholder was made for that name.
     */
    public ViewPlaceholder getViewPlaceholder(String plugin) {
        return mFakeViews.get(plugin);
    }

    /**
     * Returns "" if the context, player, player config or extras is null; otherwise the
     * "playerSource" extra.
     */
    public String getPlayerSource(PlayerContext playerContext) {
        if (null == playerContext ||
                null == playerContext.getPlayer() ||
                null == playerContext.getPlayer().getPlayerConfig() ||
                null == playerContext.getPlayer().getPlayerConfig().getExtras()) {
            return "";
        } else {
            return playerContext.getPlayer().getPlayerConfig().getExtras().getString("playerSource");
        }
    }
}
