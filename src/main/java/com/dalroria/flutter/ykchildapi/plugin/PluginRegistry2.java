/*
 * Singleton registry that maps plugin names to factories. PluginCenter registers factories through
 * it and asks it for a new instance whenever its own caches miss.
 */
package com.dalroria.flutter.ykchildapi.plugin;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public final class PluginRegistry2 implements IPluginRegister {
    private transient static IpChange $ipChange;
    /**
     * Keyed by plugin name; a second registration under the same name replaces the earlier
     * factory.
     */
    private Map<String, IPluginFactory> pluginFactories = new HashMap<String, IPluginFactory>();

    private PluginRegistry2() {

    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static PluginRegistry2 instance;

    public static PluginRegistry2 getInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"28")) {
            return (PluginRegistry2) ipChange$.ipc$dispatch("28", new Object[0]);
        }
        if (instance == null) {
            synchronized (PluginRegistry2.class) {
                if (instance == null) {
                    instance = new PluginRegistry2();
                }
            }
        }
        return instance;
    }

    @Override
    public void registerPlugin(String pluginName, IPluginFactory pluginFactory) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"30")) {
            ipChange$.ipc$dispatch("30", new Object[]{this, pluginName, pluginFactory});
            return;
        }
        // Rejected registrations leave the name unknown, so getPlugin later returns null and
        // PluginCenter treats the plugin as absent.
        if (TextUtils.isEmpty(pluginName) || pluginFactory == null) {
            return;
        }
        pluginFactories.put(pluginName, pluginFactory);
    }

    @Override
    public IPlugin getPlugin(String pluginName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"29")) {
            return (IPlugin) ipChange$.ipc$dispatch("29", new Object[]{this, pluginName});
        }
        // A blank or unknown name gives null without calling any factory; otherwise the factory's
        // result is returned as it is.
        IPluginFactory factory = TextUtils.isEmpty(pluginName) ? null : pluginFactories.get(pluginName);
        return factory == null ? null : factory.getPlugin();
    }
}
