/*
 * Forwards the release of a preloaded image, keyed by its effect report id, straight to
 * YKPreRenderImage's static release call, keeping no state of its own.
 */
package com.youku.middlewareservice_impl.provider.lightwidget;

import androidx.annotation.Keep;

import com.youku.light.image.YKPreRenderImage;
import com.youku.middlewareservice.provider.lightwidget.LightWidgetProvider;

@Keep
public class LightWidgetProviderImpl implements LightWidgetProvider {
    @Override
    public void releasePreloadImage(long effectReportId) {
        YKPreRenderImage.releasePreloadImage(effectReportId);
    }
}
