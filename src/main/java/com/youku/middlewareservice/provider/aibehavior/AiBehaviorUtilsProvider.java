/*
 * Declares key lookups that fall back to a caller-supplied default, page-name resolution, and
 * per-page collection settings.
 */
package com.youku.middlewareservice.provider.aibehavior;

public interface AiBehaviorUtilsProvider {
    String getAlgInfoValue(String key, String defaultValue);

    String getMemoryValue(String key, String defaultValue);

    String getPageName(Object page);

    void disableCollecting(String pageName);

    void setPageConfig(String pageName, int pageConfig);
}
