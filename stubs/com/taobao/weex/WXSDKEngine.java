// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex;

import android.app.Application;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import java.util.HashMap;
import java.util.Map;

/** Weex's registry of modules and components; the engine itself is not part of this build. */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new HashMap<>();
    private static IActivityNavBarSetter navBarSetter;
    private static boolean initialized;

    /**
     * Only stores the application and sets the flag that isInitialized reports; Weex's own
     * initialize also starts its JS framework, which this stub never loads.
     */
    public static void initialize(Application application) {
        WXEnvironment.sApplication = application;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean registerModule(String name, Class<? extends WXModule> cls) throws WXException {
        if (name == null || cls == null) {
            throw new WXException("module name or class is null");
        }
        MODULES.put(name, cls);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<? extends WXComponent> cls) throws WXException {
        if (type == null || cls == null) {
            throw new WXException("component type or class is null");
        }
        COMPONENTS.put(type, cls);
        return true;
    }

    public static synchronized Class<? extends WXModule> getModule(String name) {
        return MODULES.get(name);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        navBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return navBarSetter;
    }

    /** Restarts the engine; nothing runs here. */
    public static void reload() {
    }
}
