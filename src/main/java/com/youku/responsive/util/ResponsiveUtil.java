/*
 * Reports whether the responsive layout applies, first installing a ResponsiveConfigAdapter on the
 * shared ResponsiveManager if none is set. isResponsiveLayoutEnabled also requires
 * ResponsiveSettings to report intelligence UI as unsupported.
 */
package com.youku.responsive.util;

import com.alibaba.responsive.ResponsiveManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.responsive.adapter.ResponsiveConfigAdapter;
import com.youku.responsive.adapter.ResponsiveSettings;

public class ResponsiveUtil extends com.alibaba.responsive.util.ResponsiveUtil {
    public static boolean isSupportResponsiveLayout() {
        // Lazily set so a config exists before the parent check runs.
        if (ResponsiveManager.getInstance().getConfig() == null) {
            ResponsiveManager.getInstance().setConfig(new ResponsiveConfigAdapter());
        }
        return com.alibaba.responsive.util.ResponsiveUtil.isSupportResponsiveLayout(AppInfoProvider2.getApplication());
    }

    public static boolean isResponsiveLayoutEnabled() {
        return isSupportResponsiveLayout() && !ResponsiveSettings.isIntelligenceUiSupported();
    }
}
