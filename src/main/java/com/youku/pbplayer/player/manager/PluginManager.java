/*
 * Builds, stores and toggles the player's plugins. loadPluginConfig reads a config map, using a
 * raw resource by default. createRealPlugin then sorts that map by level and creates the plugins
 * on the main thread, posting begin and finish events on the event bus around the work. Each
 * created plugin is started, kept in a map keyed by name, and has its holder view added to the
 * container of the layer it names. enablePlugin and disablePlugin change a plugin's state, use bit
 * flags to change its bus subscription and view visibility, and then announce the change on the
 * bus.
 */
package com.youku.pbplayer.player.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.youku.kubus.Event;
import com.youku.kubus.NoProguard;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.plugin2.PluginConfigCache;
import com.youku.pbplayer.player.plugin2.PluginFactory;
import com.youku.pbplayer.player.api.IPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NoProguard
public class PluginManager {

  private static final String TAG = "PluginManager";

  private Context mContext;
  private PbPlayerContext mPlayerContext;
  /**
   * Bound to the main looper so that plugin creation requested from another thread runs on the UI
   * thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Keyed by plugin name, so a second plugin with the same name replaces the first entry.
   */
  private HashMap<String, IPlugin> mPlugins;
  /**
   * Null until loadPluginConfig runs. While it is null or empty, createRealPlugin does nothing.
   */
  private HashMap<String, PluginConfig2> mPluginConfigs;
  private PluginFactory mPluginFactory;
  private ILMLayerManager<ViewGroup> mLayerManager;
  private PluginConfigCache mPluginConfigLoader;
  /**
   * Nothing in this class changes it, so a call from a background thread always goes to the front
   * of the main queue.
   */
  private boolean urgent = true;

  public PluginManager(PbPlayerContext playerContext) {
    mPlayerContext = playerContext;
    mContext = playerContext.getContext();
    mLayerManager = playerContext.getLayerManager();
    mPluginConfigLoader = new PluginConfigCache(mContext);
    mPluginFactory = new PluginFactory();
    mPluginFactory.setDefaultCreator(playerContext.getDefaultCreator());
    mPlugins = new HashMap<>();
  }

  public void loadPluginConfig(Uri configUri) {
    if (configUri == null) {
      // A null URI falls back to a raw resource inside the app's own package.
      configUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/pbplayer_default_plugin_config");
    }
    mPluginConfigs = mPluginConfigLoader.loadConfigs(configUri);
  }

  public void createRealPlugin() {
    if (getPluginConfigs() == null || getPluginConfigs().size() <= 0) {
      return;
    }
    // The entries are copied into a list so they can be sorted. Configs loaded after this call are
    // not part of this run.
    List<Map.Entry<String, PluginConfig2>> entries = new ArrayList<>(getPluginConfigs().entrySet());
    // create plugins in ascending level order
    Collections.sort(entries, new Comparator<Map.Entry<String, PluginConfig2>>() {
      @Override
      public int compare(Map.Entry<String, PluginConfig2> o1,
          Map.Entry<String, PluginConfig2> o2) {
        // Sorts by ascending level: levels 1 and 3 give -2, so level 1 is created first. Equal
        // levels keep the map's unspecified iteration order.
        return o1.getValue().getLevel() - o2.getValue().getLevel();
      }
    });

    Runnable runnable = new Runnable() {
      // Captured when the runnable is built, so the log shows the delay between posting and
      // running, which is near zero on the main thread.
      final long time = System.currentTimeMillis();

      @Override
      public void run() {
        Log.v(TAG, String
            .format("cost %5d ms for switch to main thread", System.currentTimeMillis() - time));

        mPlayerContext.getEventBus()
            .post(new Event("kubus://pb_player/notification/on_plugins_create_begin"));
        for (Map.Entry<String, PluginConfig2> entry : entries) {
          PluginConfig2 config = entry.getValue();
          createPluginFromConfig(config);
        }
        mPlayerContext.getEventBus()
            .post(new Event("kubus://pb_player/notification/on_plugins_create_finish"));
      }
    };

    // On the main thread the plugins exist when this method returns. Otherwise creation happens
    // later, and callers must wait for the finish event.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
    } else if (urgent) {
      mHandler.postAtFrontOfQueue(runnable);
    } else {
      mHandler.post(runnable);
    }
  }

  @UiThread
  public void addPlugin(IPlugin plugin) {
    if (plugin != null) {
      mPlugins.put(plugin.getName(), plugin);
      // An attached plugin is stored but its view is not added again.
      if (!plugin.isAttached()) {
        try {
          addPlugin2Layer(plugin);
        } catch (LMLayerDataSourceException e) {
          Log.v(TAG, "addPlugin LMLayerDataSourceException " + e.getLocalizedMessage());
        }
      }
    }
  }

  /**
   * Only drops the map entry, so the holder view stays in its layer. A null plugin throws when
   * getName is called.
   */
  public void removePlugin(IPlugin plugin) {
    mPlugins.remove(plugin.getName());
  }

  public HashMap<String, PluginConfig2> getPluginConfigs() {
    return mPluginConfigs;
  }

  public ILMLayerManager<ViewGroup> getLayerManager() {
    return mLayerManager;
  }

  public void setLayerManager(ILMLayerManager<ViewGroup> layerManager) {
    mLayerManager = layerManager;
  }

  /**
   * The layer is looked up before the holder view is checked, so an unknown layer id throws even
   * for a plugin without a view. The method returns false when there is no view.
   */
  private boolean addPlugin2Layer(IPlugin plugin) throws LMLayerDataSourceException {

    String layerId = plugin.getLayerId();

    ViewGroup layerView = (ViewGroup) mLayerManager.getLayerById(layerId, mContext).getUIContainer();
    if (plugin.getHolderView() != null) {
      layerView.addView(plugin.getHolderView());
      return true;
    }
    return false;
  }

  boolean removePlugin2Layer(IPlugin plugin) throws LMLayerDataSourceException {

    String layerId = plugin.getLayerId();

    ViewGroup viewGroup = (ViewGroup) mLayerManager.getLayerById(layerId, mContext).getUIContainer();
    viewGroup.removeView(plugin.getHolderView());
    return true;

  }

  /**
   * Returns the live map, so changes made by callers affect this manager.
   */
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
   * Releases every plugin, then clears both maps and nulls the contexts. After that, any method
   * that posts on the event bus would throw.
   */
  private void release() {
    if (mPlugins != null && !mPlugins.isEmpty()) {
      for (IPlugin plugin : mPlugins.values()) {
        plugin.release();
      }
      mPlugins.clear();
    }
    if (mPluginConfigs != null) {
      mPluginConfigs.clear();
    }
    mPlayerContext = null;
    mContext = null;
  }

  /**
   * An unknown name does nothing and posts no event. A flag of 0 or less skips the subscription
   * and visibility changes but still posts the event.
   */
  public void enablePlugin(String name, int flag) {
    IPlugin plugin = mPlugins.get(name);
    if (plugin != null) {
      plugin.setEnable(true);
      plugin.onAvailabilityChanged(true, flag);
      plugin.onStart();

      // Example: flag 0x12 registers the plugin on the bus, and its low nibble 2 makes the view
      // VISIBLE.
      if (flag > 0) {
        setEventSubscribe(plugin, flag);
        setVisibility(plugin.getHolderView(), flag);
      }

      Event event = new Event("kubus://pb_player/notification/on_plugin_enable");
      HashMap map = new HashMap();
      map.put("name", name);
      map.put("flag", flag);
      event.data = map;
      mPlayerContext.getEventBus().post(event);
    }
  }

  public void disablePlugin(String name, int flag) {
    IPlugin plugin = mPlugins.get(name);
    if (plugin != null) {
      plugin.setEnable(false);
      plugin.onAvailabilityChanged(false, flag);
      plugin.onStop();

      // Uses the same flags as enablePlugin. For example, 0x28 unregisters the plugin and sets the
      // view GONE.
      if (flag > 0) {
        setEventSubscribe(plugin, flag);
        setVisibility(plugin.getHolderView(), flag);
      }

      Event event = new Event("kubus://pb_player/notification/on_plugin_disable");
      Map map = new HashMap();
      map.put("name", name);
      map.put("flag", flag);
      event.data = map;
      mPlayerContext.getEventBus().post(event);
    }
  }

  // the low four bits of the flag select the view's visibility
  private void setVisibility(View view, int flag) {
    if (view == null) {
      return;
    }
    // Only the exact values 2, 8 and 4 act. For example, 0x6 matches none of them and leaves
    // visibility unchanged.
    int visibility = flag & 0x0000000F;
    if (visibility == 0x00000002) {
      view.setVisibility(View.VISIBLE);
    }
    if (visibility == 0x00000008) {
      view.setVisibility(View.GONE);
    }
    if (visibility == 0x00000004) {
      view.setVisibility(View.INVISIBLE);
    }
  }

  // bit 0x10 registers the plugin on the event bus, bit 0x20 unregisters it
  private void setEventSubscribe(IPlugin plugin, int flag) {
    // With both bits set, the plugin is registered and then unregistered. If register throws,
    // unregister is skipped. Any exception is swallowed, so enable or disable goes on.
    try {
      int onlySubscribe = flag & 0x00000010;
      if (onlySubscribe > 0) {
        mPlayerContext.getEventBus().register(plugin);
      }
      int unSubscribe = flag & 0x00000020;
      if (unSubscribe > 0) {
        mPlayerContext.getEventBus().unregister(plugin);
      }
    } catch (Exception e) {

    }
  }

  public void createPluginFromConfig(PluginConfig2 pluginConfig) {
    // Names already in the map and disabled configs are skipped, so calling this twice creates a
    // plugin only once.
    if (!hasPlugin(pluginConfig.getName())) {
      if (pluginConfig.isEnable()) {
        IPlugin plugin = mPluginFactory.createPlugin(mPlayerContext, pluginConfig);

        if (plugin != null) {
          plugin.onCreate();
          if (pluginConfig.isEnable()) {
            plugin.onStart();
          }
          addPlugin(plugin);
        }
        // Posted even when the factory returned null, in which case the event carries a null
        // plugin.
        sentPluginCreatedEvent(pluginConfig, plugin);
      }
    }
  }

  private void sentPluginCreatedEvent(PluginConfig2 pluginConfig, IPlugin plugin) {
    Event event = new Event("kubus://pb_player/notification/on_plugin_created");
    Map map = new HashMap();
    map.put("plugin", plugin);
    map.put("config", pluginConfig);
    event.data = map;
    // The config name goes in the message so subscribers can filter by name without reading the
    // data map.
    event.message = pluginConfig.getName();
    mPlayerContext.getEventBus().post(event);
  }
}
