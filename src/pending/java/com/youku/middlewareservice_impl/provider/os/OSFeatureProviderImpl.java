/*
 * Calls OSFeature.init() in the constructor, so the work happens once per created instance. The
 * interface's init() method does nothing.
 */
package com.youku.middlewareservice_impl.provider.os;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.os.OSFeatureProvider;
import com.youku.osfeature.OSFeature;

@Keep
public class OSFeatureProviderImpl implements OSFeatureProvider {

    public OSFeatureProviderImpl() {
        OSFeature.init();
    }

    @Override
    public void init() {

    }
}
