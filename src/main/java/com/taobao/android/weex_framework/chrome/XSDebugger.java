package com.taobao.android.weex_framework.chrome;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The template debugger's state: which templates are swapped for debug ones (by bundle key) and
 * the original bytes of each, to fall back on.
 */
public class XSDebugger {
    private static final XSDebugger INSTANCE = new XSDebugger();

    private final Map<String, String> defTemplateMap = new ConcurrentHashMap<>();
    private final Map<String, byte[]> dxOriginalMap = new ConcurrentHashMap<>();

    public static XSDebugger getInstance() {
        return INSTANCE;
    }

    /** Whether any template is swapped for a debug one. */
    public boolean isDefTemplateDebug() {
        return !defTemplateMap.isEmpty();
    }

    public Map<String, String> getDefTemplateMap() {
        return defTemplateMap;
    }

    public Map<String, byte[]> getDxOriginalMap() {
        return dxOriginalMap;
    }

    public void setDxOriginalMap(String bundleKey, byte[] data) {
        if (bundleKey != null && data != null) {
            dxOriginalMap.put(bundleKey, data);
        }
    }

    /** The debugger's connection to a debug server and the plugins it runs per scope. */
    public interface XSDebuggerInterface {
        void init(android.app.Application application);

        void requirePlugin(String pluginName, Object scope, Map<String, Object> options);

        void releasePlugin(String pluginName, Object scope);

        void notifyPlugin(String pluginName, Object scope, String type, String msg, Map<String, Object> options);

        void releasePlugin(Object scope);

        boolean connect(String url);

        boolean isConnected();

        void disconnect();

        Map<String, String> getDefTemplateMap();

        void setDefTemplateMap(String key, String value);

        boolean isDefTemplateDebug();

        Map<String, byte[]> getDxOriginalMap();

        void setDxOriginalMap(String key, byte[] value);
    }
}
