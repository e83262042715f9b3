// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.jsbridge;

import java.util.HashMap;
import java.util.Map;

/** Keeps the bridge plugins registered by name. */
public class WVPluginManager {
    private static final Map<String, WVPluginInfo> PLUGINS = new HashMap<>();

    public static class WVPluginInfo {
        private final String name;
        private final Class<? extends WVApiPlugin> pluginClass;
        private final Object paramObj;

        WVPluginInfo(String name, Class<? extends WVApiPlugin> pluginClass, Object paramObj) {
            this.name = name;
            this.pluginClass = pluginClass;
            this.paramObj = paramObj;
        }

        public String getName() {
            return name;
        }

        public Class<? extends WVApiPlugin> getPluginClass() {
            return pluginClass;
        }

        public Object getParamObj() {
            return paramObj;
        }
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls) {
        registerPlugin(name, cls, true);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls, boolean global) {
        synchronized (PLUGINS) {
            PLUGINS.put(name, new WVPluginInfo(name, cls, null));
        }
    }

    public static void registerPluginwithParam(String name, Class<? extends WVApiPlugin> cls, Object... params) {
        synchronized (PLUGINS) {
            PLUGINS.put(name, new WVPluginInfo(name, cls, params));
        }
    }

    public static void unregisterPlugin(String name) {
        synchronized (PLUGINS) {
            PLUGINS.remove(name);
        }
    }

    public static WVPluginInfo getPluginInfo(String name) {
        synchronized (PLUGINS) {
            return PLUGINS.get(name);
        }
    }

    /** Creates and initializes the plugin registered under a name, or null when there is none. */
    public static WVApiPlugin createPlugin(String name, android.content.Context context,
            android.taobao.windvane.webview.IWVWebView webView) {
        WVPluginInfo info = getPluginInfo(name);
        if (info == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = info.getPluginClass().newInstance();
            plugin.initialize(context, webView, info.getParamObj(), name);
            return plugin;
        } catch (Exception e) {
            return null;
        }
    }
}
