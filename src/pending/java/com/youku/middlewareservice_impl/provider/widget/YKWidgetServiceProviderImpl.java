/*
 * Exposes widget services by delegating to static helpers: a device UI-version check, a refresh of
 * all widgets through the remote data reader, and storage of key-value data in the widget data
 * holder.
 */
package com.youku.middlewareservice_impl.provider.widget;

import androidx.annotation.Keep;

import com.youku.appwidget.harmony.HmWidgetDataHolder;
import com.youku.appwidget.honor.data.RemoteDataReader;
import com.youku.appwidget.honor.utils.HonorDeviceUtils;
import com.youku.middlewareservice.provider.widget.YKWidgetServiceProvider;

@Keep
public class YKWidgetServiceProviderImpl implements YKWidgetServiceProvider {

    @Override
    public boolean isNewMagicUI() {
        return HonorDeviceUtils.isNewMagicUI();
    }

    @Override
    public void updateAllWidgets() {
        RemoteDataReader.updateAllWidgets();
    }

    @Override
    public void putLeaveYoukuData(String key, String value) {
        HmWidgetDataHolder.putLeaveYoukuData(key, value);
    }
}
