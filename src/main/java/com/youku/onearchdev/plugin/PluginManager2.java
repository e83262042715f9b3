/*
 * Keeps a process-wide registry of plugin classes by name, along with the plugin instances
 * currently installed. init installs each registered plugin whose preference switch is on, with
 * defaultPlugins supplying the default when no switch is stored; installPlugin builds plugins
 * reflectively and calls install, and uninstallPlugin reverses that. Only the network plugin is
 * registered, so installing any other name returns null.
 */
package com.youku.onearchdev.plugin;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.youku.onearchdev.c.AppContext;
import com.youku.onearchdev.c.PreferenceUtil;
import com.youku.onearchdev.plugin.Plugin.Name;
import com.youku.onearchdev.plugin.network.NetworkPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginManager2 {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built manager.
     */
    private volatile static PluginManager2 instance = null;

    public List<String> defaultPlugins = new ArrayList<String>(3) {{
        add(Name.STARTUP_MONITOR);
        add(Name.PAGE_OVERLAP);
        add(Name.NETWORK);
        add(Name.IO_MAIN_THREAD);
    }};

    /**
     * Maps each plugin name to the class instantiated on install; a name must be in this map to be
     * installable.
     */
    private Map<String, Class> pluginClasses = new HashMap<String, Class>(12) {{
        put(Name.NETWORK, NetworkPlugin.class);
    }};
    private Map<String, Plugin> installedPlugins = new HashMap<>();
    private Application sApplication;

    private PluginManager2() {
    }

    public static PluginManager2 getInstance() {
        if (instance == null) {
            synchronized (PluginManager2.class) {
                if (instance == null) {
                    // Binds the manager to the application from AppContext.
                    instance = new PluginManager2(AppContext.getApplication());
                }
            }
        }
        return instance;
    }

    public PluginManager2(@NonNull Application application) {
        sApplication = application;
    }

    public void init(Application application) {
        Iterator<Map.Entry<String, Class>> it = pluginClasses.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Class> entry = it.next();
            String pluginName = entry.getKey();
            // The stored switch wins; membership in defaultPlugins only decides the value when
            // none is stored.
            boolean switchStatus = PreferenceUtil.getSwitch(pluginName, defaultPlugins.contains(pluginName));
            if (switchStatus) {
                installPlugin(pluginName);
            }
        }
    }

    public <T extends Plugin> T installPlugin(@Plugin.Name String pluginName) {
        if (null == sApplication) {
            Log.e("PluginManager", "call init method first.");
            return null;
        }

        if (TextUtils.isEmpty(pluginName)) {
            Log.e("PluginManager", "pluginName can not be null.");
            return null;
        }

        // Names are unique, so a second install of the same name returns null and keeps the first
        // instance.
        if (hasPlugin(pluginName)) {
            Log.e("PluginManager", String.format("plugin with same plugin name %s already exists.", pluginName));
            return null;
        }

        try {
            Class pluginClass = pluginClasses.get(pluginName);
            if (pluginClass == null) {
                return null;
            }
            // Needs a constructor taking exactly (Application, String); if it is missing, the
            // exception lands in the catch and null is returned.
            Plugin plugin = (Plugin) pluginClass.getDeclaredConstructor(Application.class, String.class).newInstance(sApplication, pluginName);
            if (plugin.isPluginSupport()) {
                // The plugin is recorded before install() runs, so if install() throws, it stays
                // in installedPlugins although null is returned.
                installedPlugins.put(pluginName, plugin);
                plugin.install();
                Log.i("PluginManager", String.format("install plugin(%s) success.", pluginName));
                return (T) plugin;
            } else {
                Log.i("PluginManager", String.format("plugin(%s) is not support.", pluginName));
            }
        } catch (Exception e) {
            Log.e("PluginManager", e.getMessage());
        }
        return null;
    }

    public void uninstallPlugin(@Plugin.Name String pluginName) {
        if (TextUtils.isEmpty(pluginName)) {
            Log.e("PluginManager", "pluginName can not be null.");
            return;
        }
        Plugin plugin = installedPlugins.get(pluginName);
        if (plugin != null) {
            // Unknown or already removed names are a no-op.
            plugin.uninstall();
            installedPlugins.remove(pluginName);
            Log.i("PluginManager", String.format("uninstall plugin(%s) success.", pluginName));
        }
    }

    public boolean hasPlugin(@Plugin.Name String pluginName) {
        boolean result = getPlugin(pluginName) != null;
        return result;
    }

    public <T extends Plugin> T getPlugin(@Plugin.Name String pluginName) {
        // The cast is unchecked, so asking for the wrong subclass throws ClassCastException at the
        // caller's assignment.
        return (T) installedPlugins.get(pluginName);
    }
}
