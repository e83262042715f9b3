/*
 * Supplies two shared ConfigFetcher.ConfigGetter implementations that read configuration by
 * namespace and key. The Orange getter passes every call straight to OrangeConfig. The APAS getter
 * reads the first Config of an Apas namespace and only uses OrangeConfig when APAS gives nothing.
 * Both are created once in static fields and returned by the two static accessors, so all callers
 * share the same instances. Every method first checks its $ipChange: when
 * AndroidInstantRuntime.support accepts the method's id, the result of ipc$dispatch is returned
 * instead of running the body below.
 */
package com.youku.player2.plugin.baseplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.youku.arch.beast.apas.Apas;
import com.youku.arch.beast.apas.Config;
import com.youku.arch.beast.apas.Namespace;
import com.youku.media.arch.instruments.ConfigFetcher;

import java.util.HashMap;
import java.util.Map;

public class ConfigGetters {
    private static transient IpChange $ipChange;
    // Prefers APAS configs and falls back to Orange.
    private static final ConfigFetcher.ConfigGetter apasGetter = new ConfigFetcher.ConfigGetter() {
        private static transient IpChange $ipChange;

        @Override
        public String getConfig(String namespace, String key, String defaultValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28280")) {
                return (String) ipChange.ipc$dispatch("28280", new Object[]{this, namespace, key, defaultValue});
            }
            // Only config index 0 of the namespace is read. When that config exists, its answer is
            // final, so a key missing from APAS yields defaultValue and Orange is not asked.
            // Orange is used only when the namespace or its first config is null.
            Namespace apasNamespace = Apas.getInstance().getNamespace(namespace);
            if (apasNamespace != null) {
                Config config = apasNamespace.getConfig(0);
                if (config != null) {
                    return config.getStringValue(key, defaultValue);
                }
            }
            return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        }

        @Override
        public Map<String, String> getConfigs(String namespace) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28282")) {
                return (Map) ipChange.ipc$dispatch("28282", new Object[]{this, namespace});
            }
            // A new map is built on every call, so callers may change it, and the non-dispatch
            // path never returns null.
            Map<String, String> configs = new HashMap<>();
            Namespace apasNamespace = Apas.getInstance().getNamespace(namespace);
            if (apasNamespace != null) {
                Config config = apasNamespace.getConfig(0);
                if (config != null) {
                    String configValue = config.getConfigValue();
                    if (configValue != null) {
                        // The whole APAS value is parsed as one JSON object of string to string;
                        // no try block surrounds this, so a parse error reaches the caller.
                        Map<String, String> apasConfigs = JSON.parseObject(configValue, new TypeReference<Map<String, String>>() {
                        });
                        if (apasConfigs != null) {
                            configs.putAll(apasConfigs);
                        }
                    }
                }
            }
            // Orange is a fallback, not a merge. For example, an APAS value of "{}" leaves the map
            // empty and the Orange entries are returned. An APAS value of {"a":"1"} returns only
            // that entry, even if Orange has other keys.
            if (configs.isEmpty()) {
                Map<String, String> orangeConfigs = OrangeConfig.getInstance().getConfigs(namespace);
                if (orangeConfigs != null) {
                    configs.putAll(orangeConfigs);
                }
            }
            return configs;
        }

        @Override
        public void registerConfigUpdateListener(String[] namespaces, ConfigFetcher.OnConfigUpdatedListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28286")) {
                ipChange.ipc$dispatch("28286", new Object[]{this, namespaces, listener});
            }
        }

        @Override
        public void unregisterConfigUpdateListener(String[] namespaces) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28288")) {
                ipChange.ipc$dispatch("28288", new Object[]{this, namespaces});
            }
        }
    };
    private static final ConfigFetcher.ConfigGetter orangeGetter = new ConfigFetcher.ConfigGetter() {
        private static transient IpChange $ipChange;

        @Override
        public String getConfig(String namespace, String key, String defaultValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28265")) {
                return (String) ipChange.ipc$dispatch("28265", new Object[]{this, namespace, key, defaultValue});
            }
            return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        }

        @Override
        public Map<String, String> getConfigs(String namespace) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28267")) {
                return (Map) ipChange.ipc$dispatch("28267", new Object[]{this, namespace});
            }
            // Unlike the APAS getter, this returns Orange's map as is, so callers get whatever
            // OrangeConfig hands back.
            return OrangeConfig.getInstance().getConfigs(namespace);
        }

        @Override
        public void registerConfigUpdateListener(String[] namespaces, final ConfigFetcher.OnConfigUpdatedListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28269")) {
                ipChange.ipc$dispatch("28269", new Object[]{this, namespaces, listener});
            } else {
                // Orange's per-namespace update callback is adapted to the fetcher's listener, so
                // each update arrives as one batch call for that namespace.
                OrangeConfig.getInstance().registerListener(namespaces, new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> configs) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28260")) {
                            ipChange.ipc$dispatch("28260", new Object[]{this, namespace, configs});
                        } else {
                            listener.onBatchConfigsUpdate(namespace, configs);
                        }
                    }
                }, false);
            }
        }

        @Override
        public void unregisterConfigUpdateListener(String[] namespaces) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28271")) {
                ipChange.ipc$dispatch("28271", new Object[]{this, namespaces});
            } else {
                // Listeners are removed by namespace array, with no reference to the listener that
                // was registered.
                OrangeConfig.getInstance().unregisterListener(namespaces);
            }
        }
    };

    /**
     * Returns the single shared Orange-only getter.
     */
    public static ConfigFetcher.ConfigGetter getOrangeGetter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28292")) {
            return (ConfigFetcher.ConfigGetter) ipChange.ipc$dispatch("28292", new Object[0]);
        }
        return orangeGetter;
    }

    /**
     * Returns the single shared APAS-first getter.
     */
    public static ConfigFetcher.ConfigGetter getApasGetter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28290")) {
            return (ConfigFetcher.ConfigGetter) ipChange.ipc$dispatch("28290", new Object[0]);
        }
        return apasGetter;
    }
}
