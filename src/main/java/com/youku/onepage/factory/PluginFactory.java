/*
 * Builds a page's plugin and its services from one JSON config. createPlugin instantiates the
 * class named under "container" by reflection, attaches it to the page, inflates its view into the
 * holder, and then hands the same config to createServices. createServices turns each class name
 * in the "services" array into a service through ServiceFactory and attaches each non-null one to
 * the page together with the plugin, which may be null.
 */
package com.youku.onepage.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPageService;
import com.youku.onepage.core.IPlugin;
import com.youku.onepage.util.ConditionUtil;
import com.youku.onepage.util.LogUtil2;

import org.joor.Reflect;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plugin反射实例化
 */
public class PluginFactory {

    private static String TAG = "PluginFactory";

    /**
     * 根据 pluginContanierConfigJson 创建Plugin对象
     *
     * @param page                    Page
     * @param layoutInflater          LayoutInflater 生成 PluginView
     * @param pluginViewHolder        PluginView 视图的容器
     * @param pluginContanierConfigJson PluginConfig JSONObject
     */
    public static void createPlugin(@NonNull IPage page,
                                    @NonNull LayoutInflater layoutInflater,
                                    @NonNull ViewGroup pluginViewHolder,
                                    @NonNull JSONObject pluginContanierConfigJson) {

        // Logged at error level so the config is visible in logs even when debug logging is off.
        LogUtil2.logError(TAG, "createPlugin, page:" + page + "    pluginConfigJson:" + pluginContanierConfigJson);
        ConditionUtil.assertNotNull("page should not be null", page);
        ConditionUtil.assertNotNull("layoutInflater should not be null", layoutInflater);
        ConditionUtil.assertNotNull("PluginConfigJson should not be null", pluginContanierConfigJson);
        ConditionUtil.assertNotNull("PluginHolderView should not be null", pluginViewHolder);

        // The asserts above do not stop execution here, so this check is what actually guards the
        // null case.
        if (pluginContanierConfigJson == null || page == null || pluginViewHolder == null || layoutInflater == null) {
            return;
        }

        IPlugin plugin = null;
        try {
            // An absent or empty "container" returns from the whole method inside the try, so
            // createServices is not reached and no services are attached either.
            String pluginClassName = pluginContanierConfigJson.optString("container");
            if (TextUtils.isEmpty(pluginClassName)) {
                return;
            }

            // The class must have a public no-argument constructor; any failure, including a
            // missing class or a class that does not implement IPlugin, is caught below and leaves
            // plugin null.
            plugin = Reflect.onClass(pluginClassName).create().get();

        } catch (Throwable e) {
            // A failed instantiation is swallowed, so execution falls through with plugin still
            // null and services are still created.
            e.printStackTrace();
        }

        // The plugin is attached before its view is created, so onCreatePluginView can already
        // rely on the page relation.
        if (plugin != null) {
            // attachPlugin
            page.attachSinglePlugin(plugin);

            // create PluginView
            ConditionUtil.assertTrue("plugin view already has child view", pluginViewHolder.getChildCount() == 0);
            // The holder is passed as parent for layout parameters only; the view is added to it
            // explicitly on the next lines.
            View pluginView = plugin.onCreatePluginView(layoutInflater, pluginViewHolder, page.getPluginInitData());
            if (pluginView != null) {
                pluginViewHolder.addView(pluginView);
                // Called only after addView, so the plugin sees a view that is already in the
                // holder.
                plugin.onPluginViewCreated(pluginView);
            }
        }

        // Service
        createServices(page, plugin, pluginContanierConfigJson);

    }

    /**
     * 创建 Services
     *
     * @param page     page实例
     * @param plugin       plugin实例
     * @param configJson Plugin 的配置文本
     */
    public static void createServices(@NonNull IPage page, @Nullable IPlugin plugin, @NonNull JSONObject configJson) {

        // Services are attached with this plugin as their owner; a null plugin is passed through
        // unchanged.
        LogUtil2.logError(TAG, "createService, page:" + page + "    plugin:" + plugin);
        ConditionUtil.assertNotNull("page should not be null", page);
        ConditionUtil.assertNotNull("configJson should not be null", configJson);

        // As in createPlugin, this check and not the asserts above is what stops a null page or
        // config.
        if (page == null || configJson == null) {
            return;
        }

        try {
            // getJSONArray throws when "services" is missing or not an array; the catch below
            // turns that into attaching no services.
            JSONArray serviceArray = configJson.getJSONArray("services");
            if (LogUtil2.DEBUG) {
                LogUtil2.logDebug(TAG, "serviceArray:" + serviceArray);
            }
            int length = serviceArray.length();
            for (int i = 0; i < length; i++) {
                String serviceClassName = serviceArray.getString(i);

                // ServiceFactory returns null on an empty name or, outside debug builds, on a
                // failed instantiation, so those entries are skipped.
                IPageService tmpService = ServiceFactory.create(serviceClassName);

                // Each service is attached in array order; an exception part-way leaves the
                // earlier services attached and skips the rest.
                if (tmpService != null && page != null) {
                    // attachService
                    page.attachSingleService(plugin, tmpService);
                }
            }

        } catch (Throwable e) {
            // One bad entry, such as a non-string element, ends the loop here rather than only
            // skipping that entry.
            e.printStackTrace();
        }

    }

}
