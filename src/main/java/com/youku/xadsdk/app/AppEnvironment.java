/*
 * Static helpers that pass questions about the application, its debug state, app variant,
 * responsive layout support and the current page's window mode on to shared context and provider
 * classes, so SDK code calls one place instead of each provider.
 */
package com.youku.xadsdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.youku.core.context.AppContext;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.responsive.util.ResponsiveUtil;

public class AppEnvironment {

    public static Application getApplication() {
        return AppContext.getApplication();
    }

    public static boolean isDebug() {
        return AppContext.isDebuggable();
    }

    public static boolean isTudou() {
        return AppInfoProvider2.isTudou();
    }

    // 是否支持响应式布局
    public static boolean isSupportResponsiveLayout() {
        return ResponsiveUtil.isSupportResponsiveLayout();
    }

    // 当前页面是否处于华为 MagicWindow 模式
    public static boolean isHwMagicWindow(Context context) {
        // Only an Activity can be checked for this mode; any other context, such as the
        // application context, or null yields false.
        if (context instanceof Activity) {
            return DeviceInfoProvider.isCurrentPageHwMagicWindow((Activity) context);
        }
        return false;
    }

}
