package com.taobao.android.weex_framework;

import android.content.Context;
import android.util.Log;

import com.taobao.android.weex_framework.module.MUSModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Weex 2 engine's Java side: registered modules and the global config. The engine's native
 * core (script and layout) is not part of this build, so no page script runs.
 */
public class MUSEngine {
    private static final String TAG = "MUSEngine";
    private static final Map<String, Class<? extends MUSModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, String> GLOBAL_CONFIG = new ConcurrentHashMap<>();

    /** Done once the app is known, see EnvironmentConfig.application. */
    public static boolean isInitDone() {
        return EnvironmentConfig.application != null;
    }

    public static void registerModule(String name, Class<? extends MUSModule> moduleClass) {
        if (name == null || moduleClass == null) {
            Log.w(TAG, "registerModule: empty name or class");
            return;
        }
        MODULES.put(name, moduleClass);
    }

    public static Class<? extends MUSModule> getModuleClass(String name) {
        return name == null ? null : MODULES.get(name);
    }

    /** Pages reach the bridge by name; one is made per page by the factory. */
    public static void registerJSBridge(String name, IWeexJSBridgeFactory factory) {
        if (name == null || factory == null) {
            Log.w(TAG, "registerJSBridge: empty name or factory");
            return;
        }
        MUSJSBridgeRegistry.register(name, factory);
    }

    public static void setUpGlobalConfig(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            GLOBAL_CONFIG.remove(key);
        } else {
            GLOBAL_CONFIG.put(key, value);
        }
    }

    /** Screen metrics go to the native layout engine, which is absent: nothing to update. */
    public static void updateLayoutParams(Context context) {
    }

    /** Delayed native registrations go to the native engine, which is absent: nothing to do. */
    public static void updateDelayedNativeRegister() {
    }
}
