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
}
