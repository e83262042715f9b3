/*
 * Resolves a named string setting for an item by searching outward through its component, module
 * and container, stopping at the first level that defines it. At each level the lookup checks the
 * property's config object first, then a "config" object nested in its data. A private sentinel
 * marks a miss, so a stored empty or null value still ends the search.
 */
package com.youku.arch.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IModule;

import java.util.UUID;

public class PropertyUtils {
    /**
     * The random suffix keeps the sentinel from equalling any real setting value, so a miss can be
     * told apart from a present key.
     */
    private final static String notFoundToken = "NOT_FOUND_TOKEN_" + UUID.randomUUID();
    public static String getItemProperty(IItem item, String attr, String defaultVal) {
        String result = getItemConfigValue(item, attr, notFoundToken);
        // The search falls through item, then the item's component, then its module, then its
        // container; for example, a key set only on the module is found at the third step.
        if (notFoundToken.equals(result)) {
            if (item != null) {
                result = getComponentProperty(item.getComponent(), attr, notFoundToken);
                if (notFoundToken.equals(result)) {
                    if (item.getComponent() != null) {
                        result = getModuleProperty(item.getComponent().getModule(), attr, notFoundToken);
                        if (notFoundToken.equals(result)) {
                            if (item.getComponent().getModule() != null) {
                                result = getContainerProperty(item.getComponent().getModule().getContainer(), attr, notFoundToken);
                            }
                        }
                    }
                }
            }
        }
        // A key present with a null value returns null here rather than defaultVal, because only
        // the sentinel counts as missing.
        if (!notFoundToken.equals(result)) {
            return result;
        } else {
            return defaultVal;
        }
    }

    /**
     * Defaults to an empty string when no level defines the key.
     */
    public static String getItemProperty(IItem item, String attr) {
        return getItemProperty(item, attr, "");
    }

    public static String getItemConfigValue(IItem item, String attr, String defaultVal) {
        // A null item, null property or empty attr returns defaultVal directly.
        if (item != null && item.getProperty() != null && !TextUtils.isEmpty(attr)) {
            JSONObject jsonObject = item.getProperty().getConfig();
            // containsKey, not a null check, decides the hit, so an explicit null here wins over
            // the nested data config.
            if (jsonObject != null && jsonObject.containsKey(attr)) {
                return jsonObject.getString(attr);
            }
            // The second source is the config object nested under data, read only when the first
            // source lacks the key.
            jsonObject = getConfigObject(item.getProperty().data);
            if (jsonObject != null && jsonObject.containsKey(attr)) {
                return jsonObject.getString(attr);
            }
        }
        return defaultVal;
    }

    public static String getComponentProperty(IComponent component, String attr, String defaultVal) {
        if (component != null && (component.getProperty() != null) && !TextUtils.isEmpty(attr)) {
            JSONObject jsonObject = component.getProperty().getConfig();
            if (jsonObject != null && jsonObject.containsKey(attr)) {
                return jsonObject.getString(attr);
            }
            jsonObject = getConfigObject(component.getProperty().data);
            if (jsonObject != null && jsonObject.containsKey(attr)) {
                return jsonObject.getString(attr);
            }
        }
        return defaultVal;
    }

    public static String getModuleProperty(IModule module, String attr, String defaultVal) {
        if (module != null && (module.getProperty() != null) && !TextUtils.isEmpty(attr)) {
            JSONObject jsonObject = module.getProperty().getConfig();
            if (jsonObject != null && jsonObject.containsKey(attr)) {
                return jsonObject.getString(attr);
            }
            jsonObject = getConfigObject(module.getProperty().data);
            if (jsonObject != null && jsonObject.containsKey(attr)) {
                return jsonObject.getString(attr);
            }
        }
        return defaultVal;
    }

    public static String getContainerProperty(IContainer container, String attr, String defaultVal) {
        if (container != null && (container.getProperty() != null) && !TextUtils.isEmpty(attr)) {
            JSONObject jsonObject = container.getProperty().getConfig();
            if (jsonObject != null && jsonObject.containsKey(attr)) {
                return jsonObject.getString(attr);
            }
            jsonObject = getConfigObject(container.getProperty().data);
            if (jsonObject != null && jsonObject.containsKey(attr)) {
                return jsonObject.getString(attr);
            }
        }
        return defaultVal;
    }

    private static JSONObject getConfigObject(JSONObject property) {
        // Null data gives null, so the caller skips this source.
        return property != null ? property.getJSONObject("config") : null;
    }
}
