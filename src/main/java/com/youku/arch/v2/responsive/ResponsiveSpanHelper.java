/*
 * Reads the span layout parameter for a component type from the page's component config file
 * through RenderConfigManager. applySpanFromConfig passes the span to the component only for grid,
 * staggered and dynamicstaggered layouts. getResponsiveSpan returns the span, or 0 when none is
 * configured, and ResponsiveNodeProcessor turns that value into a column count.
 */
package com.youku.arch.v2.responsive;

import android.util.SparseArray;

import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.arch.v2.view.config.RenderConfigManager;
import com.youku.responsive.util.ResponsiveUtil;

/**
 * 响应式布局span辅助类
 */
public class ResponsiveSpanHelper {

    /**
     * 按组件配置中的span设置网格、瀑布流布局组件的响应式span
     */
    public static void applySpanFromConfig(IComponent iComponent) {
        if (!ResponsiveUtil.isSupportResponsiveLayout()) {
            return;
        }
        // The config is looked up by the component's type in a SparseArray loaded from the path
        // the page registers as component_config_file.
        SparseArray<ComponentConfigBean.ComponentBean> componentConfigBeans = RenderConfigManager.getInstance().getComponentsByType(iComponent.getPageContext().getActivity(), iComponent.getPageContext().getConfigManager().getPathConfig("component_config_file"));
        if (componentConfigBeans != null) {
            ComponentConfigBean.ComponentBean config = componentConfigBeans.get(iComponent.getType());
            if (config != null && config.getLayout() != null && config.getLayout().getParams() != null) {
                Object spanObj = config.getLayout().getParams().get("span");
                if (spanObj != null) {
                    int span;
                    if (spanObj instanceof Integer) {
                        span = (int) spanObj;
                    } else {
                        // A non-Integer span is parsed from its string form and written back as an
                        // Integer, so later reads take the direct branch; text that is not a
                        // decimal integer makes Integer.valueOf throw NumberFormatException.
                        span = Integer.valueOf(String.valueOf(spanObj));
                        config.getLayout().getParams().put("span", span);
                    }
                    // Other layout types leave the component's responsive span untouched.
                    switch (config.getLayout().getLayoutType()) {
                        case "grid":
                        case "staggered":
                        case "dynamicstaggered":
                            iComponent.setResponsiveSpan(span);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 获取组件类型配置的span，无配置时返回0
     */
    public static int getResponsiveSpan(IContext iContext, int componentType) {
        SparseArray<ComponentConfigBean.ComponentBean> componentConfigBeans = RenderConfigManager.getInstance().getComponentsByType(iContext.getActivity(), iContext.getConfigManager().getPathConfig("component_config_file"));
        if (componentConfigBeans != null) {
            ComponentConfigBean.ComponentBean config = componentConfigBeans.get(componentType);
            if (config != null && config.getLayout() != null && config.getLayout().getParams() != null) {
                Object spanObj = config.getLayout().getParams().get("span");
                if (spanObj != null) {
                    if (spanObj instanceof Integer) {
                        return (int) spanObj;
                    } else {
                        // The same string-to-Integer step as in applySpanFromConfig, with the
                        // parsed value written back into the config's params map.
                        int span = Integer.valueOf(String.valueOf(spanObj));
                        config.getLayout().getParams().put("span", span);
                        return span;
                    }
                }
            }
        }
        // A result of 0 means no span is configured, and callers receive it unchanged.
        return 0;
    }
}
