/*
 * Loads component configuration from a URI, merges it with a lazily parsed default configuration,
 * and caches the result per config path. On a path's first load, each component's container (list
 * layouts only) and view types are passed, with a factory, to b_2.a().a(...) under the path and a
 * string view-type key. getComponentsByType builds a second, type-keyed cache from the loaded
 * config. Both public lookups are synchronized on the single instance, so a path is parsed and
 * registered at most once.
 */
package com.youku.arch.v2.view.config;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.youku.arch.util.ConfigParser;
import com.youku.arch.util.ReflectionUtil;
import com.youku.arch.v2.view.RenderPluginFactory2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RenderConfigManager {

    /**
     * Static and parsed once on the first merge; if parsing yields null it stays null and parsing
     * is retried on the next new path.
     */
    protected static ComponentConfigBean defaultConfig;

    private final ConcurrentHashMap<String, ComponentConfigBean> configCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, SparseArray<ComponentConfigBean.ComponentBean>> componentCache = new ConcurrentHashMap<>();

    /**
     * Volatile is needed for the double-checked locking below, so other threads never see a partly
     * constructed instance.
     */
    private volatile static RenderConfigManager instance = null;
    /**
     * One shared factory, passed for every item that uses the MVP architecture.
     */
    private com.alibaba.kaleidoscope.v2.b.b_2 renderFactory = new RenderPluginFactory2();

    private RenderConfigManager() {
    }

    public static RenderConfigManager getInstance() {
        if (instance == null) {
            synchronized (RenderConfigManager.class) {
                if (instance == null) {
                    instance = new RenderConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized ComponentConfigBean loadConfig(Context context, String configPath) {
        // Merging always returns a non-null bean, so the put never hands ConcurrentHashMap a null
        // value; prepareRenderers runs after the put because it reads the bean back from the
        // cache.
        if (!configCache.containsKey(configPath)) {
            ComponentConfigBean configBean = new ConfigParser<ComponentConfigBean>().parse(context, Uri.parse(configPath), ComponentConfigBean.class);
            configBean = mergeDefaultComponents(configBean);
            configCache.put(configPath, configBean);
            prepareRenderers(configPath);
        }
        return configCache.get(configPath);
    }

    /**
     * Merges the universal default components with the given config; entries of the given config win on equal type.
     */
    private ComponentConfigBean mergeDefaultComponents(ComponentConfigBean configBean) {
        // Checked without its own lock, but this method is only called from the synchronized
        // loadConfig.
        if (null == defaultConfig) {
            defaultConfig = new ConfigParser<ComponentConfigBean>().parse(AppInfoProvider2.getApplication(), Uri.parse("android.resource://onecomponent/raw/universally_component_config"), ComponentConfigBean.class);
        }
        if (configBean == null) {
            configBean = new ComponentConfigBean();
        }
        // Keyed by type, with defaults put first so config entries overwrite them: defaults {1, 2}
        // plus config {2, 3} give default 1, config 2 and config 3. The result list follows
        // HashMap order, not file order.
        Map<Integer, ComponentConfigBean.ComponentBean> defaultComponents = new HashMap<>();
        if (defaultConfig != null && defaultConfig.getComponents() != null && defaultConfig.getComponents().size() != 0) {
            for (ComponentConfigBean.ComponentBean componentBean : defaultConfig.getComponents()) {
                defaultComponents.put(componentBean.getType(), componentBean);
            }
        }
        if (configBean.getComponents() != null && configBean.getComponents().size() != 0) {
            for (ComponentConfigBean.ComponentBean componentBean : configBean.getComponents()) {
                defaultComponents.put(componentBean.getType(), componentBean);
            }
        }
        List<ComponentConfigBean.ComponentBean> componentList = new ArrayList<>();
        componentList.addAll(defaultComponents.values());
        configBean.setComponents(componentList);
        return configBean;
    }

    /**
     * A path whose config has no component list returns null and is not cached, so it is retried
     * on each call.
     */
    public synchronized SparseArray<ComponentConfigBean.ComponentBean> getComponentsByType(Context context, String configPath) {
        if (!componentCache.containsKey(configPath)) {
            ComponentConfigBean configBean = loadConfig(context, configPath);
            if (configBean == null || configBean.getComponents() == null) {
                return null;
            }
            SparseArray<ComponentConfigBean.ComponentBean> sparseArray = new SparseArray<>();
            for (ComponentConfigBean.ComponentBean componentBean : configBean.getComponents()) {
                // Entries without a type are skipped; after merging, types are already unique, so
                // no entry is overwritten here.
                if (componentBean != null && componentBean.getType() != null) {
                    sparseArray.put(componentBean.getType(), componentBean);
                }
            }
            componentCache.put(configPath, sparseArray);
        }
        return componentCache.get(configPath);
    }

    private void prepareRenderers(String configFile) {
        if (configCache.get(configFile) == null || configCache.get(configFile).getComponents() == null) {
            return;
        }
        final ComponentConfigBean configBean = configCache.get(configFile);
        if (configBean != null) {
            registerRenderers(configFile, configBean);
        }
    }

    /**
     * Register renderers from config bean
     */
    public void registerRenderers(String configFile, ComponentConfigBean configBean) {
        for (ComponentConfigBean.ComponentBean component : configBean.getComponents()) {
            com.youku.arch.v2.view.config.ComponentConfigBean.ComponentBean.ItemBean itemBean = component.getContainer();
            if (itemBean != null) {
                // Containers register only for the "list" layout type; a component with a
                // container must also have a layout here.
                if ("list".equals(component.getLayout().getLayoutType())) {
                    registerItemRenderer(configFile, itemBean, true);
                }
            }
            if (component.getViewTypes() == null || component.getViewTypes().isEmpty()) {
                continue;
            }
            for (ComponentConfigBean.ComponentBean.ItemBean viewTypeBean : component.getViewTypes()) {
                registerItemRenderer(configFile, viewTypeBean, false);
            }
        }
    }

    private void registerItemRenderer(String configFile, ComponentConfigBean.ComponentBean.ItemBean itemBean, boolean container) {
        // container view types live in the upper 16 bits
        int shiftViewType = container ? itemBean.getType() << 16 : itemBean.getType();

        if (itemBean.isMVPArchitecture()) {
            // The key is the absolute value as a string, so a type of -7 registers as "7".
            com.alibaba.kaleidoscope.v2.a.b_2.a().a(configFile, String.valueOf(Math.abs(shiftViewType)), renderFactory);
        } else {
            String renderPluginFactory = itemBean.getRenderPluginFactory();
            // The factory class is created by name; if that yields null, nothing is registered for
            // this type.
            com.alibaba.kaleidoscope.v2.b.b_2 factory2 = (com.alibaba.kaleidoscope.v2.b.b_2) ReflectionUtil.newInstance(renderPluginFactory);
            if (factory2 != null) {
                com.alibaba.kaleidoscope.v2.a.b_2.a().a(configFile, String.valueOf(Math.abs(shiftViewType)), factory2);
            }
        }
    }
}
