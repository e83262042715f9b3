// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.v2.a;

import java.util.HashMap;
import java.util.Map;

/** The render plugin factories registered by config file and type. */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final Map<String, com.alibaba.kaleidoscope.v2.b.b_2> factories = new HashMap<>();

    public static b_2 a() {
        return INSTANCE;
    }

    /** Registers a factory for a type of a config file. */
    public synchronized void a(String configFile, String type, com.alibaba.kaleidoscope.v2.b.b_2 factory) {
        factories.put(configFile + "#" + type, factory);
    }

    public synchronized com.alibaba.kaleidoscope.v2.b.b_2 get(String configFile, String type) {
        return factories.get(configFile + "#" + type);
    }
}
