// Stand-in for the remote config client (outside code, not served by any registry): no config server is
// reached, so every value is the default its caller passes, except the keys of the settings file that the
// system property orange.settings names (set when the local server starts, stubs/server/orange.properties);
// listeners are kept and never called.
package com.taobao.orange;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OrangeConfig {

    private static final String TAG = "OrangeConfig";
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private volatile Properties settings = new Properties();
    private volatile String settingsPath = "";
    private final Map<String, Set<Object>> listeners = new ConcurrentHashMap<String, Set<Object>>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance()}. */
    public static OrangeConfig a() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i(TAG, "init: no config server, defaults are used");
    }

    public void init(Context context, OConfig config) {
        init(context);
    }

    /** Same as {@link #init(Context, OConfig)}. */
    public void a(Context context, OConfig config) {
        init(context, config);
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        String value = settings().getProperty(namespace + "." + key);
        return value == null ? defaultValue : value.replace("${server}", System.getProperty("server.base", ""));
    }

    /** The settings file's values, read again when the setting names another file. */
    private Properties settings() {
        String path = System.getProperty("orange.settings", "");
        if (!path.equals(settingsPath)) {
            Properties p = new Properties();
            if (!path.isEmpty()) {
                try (Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
                    p.load(in);
                } catch (IOException e) {
                    Log.w(TAG, "settings " + path + ": " + e);
                }
            }
            settings = p;
            settingsPath = path;
        }
        return settings;
    }

    /** No config was ever fetched: null, as for a namespace that has none. */
    public Map<String, String> getConfigs(String namespace) {
        return null;
    }

    public String getCustomConfig(String namespace, String defaultValue) {
        return defaultValue;
    }

    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        add(namespaces, listener);
    }

    public void registerListener(String[] namespaces, OConfigListener listener) {
        add(namespaces, listener);
    }

    public void registerListener(String[] namespaces, OrangeConfigListenerV1 listener) {
        add(namespaces, listener);
    }

    /** Same as {@link #registerListener(String[], OConfigListener)}. */
    public void a(String[] namespaces, OConfigListener listener) {
        add(namespaces, listener);
    }

    /** Same as {@link #registerListener(String[], OConfigListener, boolean)}. */
    public void a(String[] namespaces, OConfigListener listener, boolean append) {
        add(namespaces, listener);
    }

    public void unregisterListener(String[] namespaces) {
        if (namespaces != null) {
            for (String ns : namespaces) {
                listeners.remove(ns);
            }
        }
    }

    public void unregisterListener(String[] namespaces, OConfigListener listener) {
        remove(namespaces, listener);
    }

    public void unregisterListener(String[] namespaces, OrangeConfigListenerV1 listener) {
        remove(namespaces, listener);
    }

    /** Same as {@link #unregisterListener(String[])}. */
    public void c(String[] namespaces) {
        unregisterListener(namespaces);
    }

    private void add(String[] namespaces, Object listener) {
        if (namespaces == null || listener == null) {
            return;
        }
        for (String ns : namespaces) {
            Set<Object> set = listeners.get(ns);
            if (set == null) {
                set = ConcurrentHashMap.<Object>newKeySet();
                listeners.put(ns, set);
            }
            set.add(listener);
        }
    }

    private void remove(String[] namespaces, Object listener) {
        if (namespaces == null) {
            return;
        }
        for (String ns : namespaces) {
            Set<Object> set = listeners.get(ns);
            if (set != null) {
                set.remove(listener);
            }
        }
    }
}
