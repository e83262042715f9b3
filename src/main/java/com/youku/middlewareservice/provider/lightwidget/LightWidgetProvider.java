package com.youku.middlewareservice.provider.lightwidget;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.lightwidget.LightWidgetProviderImpl, which callers load by class name.
 */
public interface LightWidgetProvider {
    void releasePreloadImage(long effectReportId);
}
