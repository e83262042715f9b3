/*
 * Location provider whose startLocate accepts a listener but neither locates nor ever calls it
 * back.
 */
package com.youku.middlewareservice_impl.provider.location;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.location.AppLocationProvider;

@Keep
public class AmapLocationProviderImpl implements AppLocationProvider {

    @Override
    public void startLocate(OnLocationChangedListener onLocationChangedListener) {
        // 空实现
    }
}
