/*
 * Holds the settings a page is made with; MUSInstanceFactory hands the config to each new page.
 * Defaults come from the field initialisers: unspecified render type, surface mode and opaque,
 * with support flag and precise exposure on and the rest off, null or empty. The nested types
 * describe an embedded page's slot and a widget's main and app configs.
 */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.pool.thread.IMUSHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How a page is to be made: render type, DOM mode, opacity, root view listener and engine args. */
public class MUSInstanceConfig {

    /**
     * value() returns a fixed number for each constant: 0, 1 and 2. It is separate from ordinal(),
     * so reordering the constants keeps the numbers.
     */
    public enum MUSRenderType {
        MUSRenderTypeUnspecific(0),
        MUSRenderTypePlatform(1),
        MUSRenderTypeUnicorn(2);

        private final int value;

        MUSRenderType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * The constant names are lower-case, so valueOf needs exactly "surface", "texture" or "image".
     */
    public enum RenderMode {
        surface,
        texture,
        image
    }

    /** Where a page embedded in another page's node sits. */
    public static class EmbedInfo {
        /**
         * Id of the node in the main page that hosts the embedded page.
         */
        public int nodeId;
        public float width;
        public float height;
        /**
         * Instance id of the page that owns the host node.
         */
        public int mainInstanceId;
    }

    public static class WidgetConfig {
        /** The config the main page of a widget hands to its script. */
        public static class MainConfig {
            public Map<String, Object> config;
        }

        /** A widget app's shared context: its own JS thread and its settings. */
        public static class AppConfig {
            /**
             * Null until set.
             */
            public IMUSHandler workHandler;
            public final Map<String, Object> config = new HashMap<>();

            /**
             * Returns a shallow copy: later puts into config don't show in the returned map, but
             * mutable values inside it are shared.
             */
            public Map<String, Object> toMap() {
                return new HashMap<>(config);
            }
        }
    }

    private MUSRenderType renderType = MUSRenderType.MUSRenderTypeUnspecific;
    private RenderMode renderMode = RenderMode.surface;
    private boolean useDomAPI;
    private boolean opaque = true;
    private boolean supportFlag = true;
    private boolean preciseExpose = true;
    private boolean recycleWhenDetach;
    private boolean corePropsResettable;
    /**
     * Boxed, so null can mean "not set" as distinct from 0.
     */
    private Float rpxPerRem;
    private String nativeConfig;
    private IMUSOnCreateViewListener onCreateViewListener;
    private Map<String, Boolean> widgetOrangeConfig;
    private Map<String, String> options;
    private Map<String, Long> extraStats;
    /**
     * Starts as an empty array rather than null, so callers can loop over it without a null check.
     */
    private long[] unicornTraceMethods = new long[0];
    private EmbedInfo embedInfo;
    private WidgetConfig.MainConfig widgetMainConfig;
    private WidgetConfig.AppConfig appConfig;
    /**
     * Final and created here, so the list is never null. Arguments keep the order in which they
     * were added, and duplicates are kept.
     */
    private final List<String> commandLineArgs = new ArrayList<>();

    public MUSRenderType getRenderType() {
        return renderType;
    }

    public void setRenderType(MUSRenderType renderType) {
        this.renderType = renderType;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public boolean useDomAPI() {
        return useDomAPI;
    }

    public void setUseDomAPI(boolean useDomAPI) {
        this.useDomAPI = useDomAPI;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isSupportFlag() {
        return supportFlag;
    }

    public boolean isPreciseExpose() {
        return preciseExpose;
    }

    public boolean isRecycleWhenDetach() {
        return recycleWhenDetach;
    }

    public boolean isCorePropsResettable() {
        return corePropsResettable;
    }

    public Float getRpxPerRem() {
        return rpxPerRem;
    }

    public String getNativeConfig() {
        return nativeConfig;
    }

    public IMUSOnCreateViewListener getOnCreateViewListener() {
        return onCreateViewListener;
    }

    public void setOnCreateViewListener(IMUSOnCreateViewListener onCreateViewListener) {
        this.onCreateViewListener = onCreateViewListener;
    }

    public Map<String, Boolean> getWidgetOrangeConfig() {
        return widgetOrangeConfig;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public Map<String, Long> getExtraStats() {
        return extraStats;
    }

    public long[] getUnicornTraceMethods() {
        return unicornTraceMethods;
    }

    public EmbedInfo getEmbedInfo() {
        return embedInfo;
    }

    public WidgetConfig.MainConfig getWidgetMainConfig() {
        return widgetMainConfig;
    }

    public WidgetConfig.AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Returns the live list, so a caller's changes change this config.
     */
    public List<String> getCommandLineArgs() {
        return commandLineArgs;
    }

    public void addCommandLineArg(String arg) {
        commandLineArgs.add(arg);
    }
}
