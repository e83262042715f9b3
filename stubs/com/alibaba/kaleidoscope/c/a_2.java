// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.c;

import android.util.SparseArray;
import com.alibaba.kaleidoscope.v2.plugin.Plugin2;

/** Render plugins by the id of the page instance they show. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final SparseArray<Plugin2> plugins = new SparseArray<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public synchronized void register(int instanceId, Plugin2 plugin) {
        plugins.put(instanceId, plugin);
    }

    public synchronized void unregister(int instanceId) {
        plugins.remove(instanceId);
    }

    /** The plugin of this instance, or null. */
    public synchronized Plugin2 a(int instanceId) {
        return plugins.get(instanceId);
    }
}
