/*
 * Maps bridge names to their factories; MUSEngine.registerJSBridge fills it after rejecting null
 * names and factories.
 */
package com.taobao.android.weex_framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The bridge factories, by bridge name. */
public class MUSJSBridgeRegistry {
    private static final Map<String, IWeexJSBridgeFactory> FACTORIES = new ConcurrentHashMap<>();

    /**
     * Registering a name again replaces its factory.
     */
    public static void register(String name, IWeexJSBridgeFactory factory) {
        FACTORIES.put(name, factory);
    }

    /**
     * The check keeps ConcurrentHashMap.get from throwing on null.
     */
    public static IWeexJSBridgeFactory getFactory(String name) {
        return name == null ? null : FACTORIES.get(name);
    }
}
