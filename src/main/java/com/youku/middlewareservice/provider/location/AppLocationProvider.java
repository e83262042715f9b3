package com.youku.middlewareservice.provider.location;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.location.AmapLocationProviderImpl: starts
 * locating the device and tells the listener where it is.
 */
public interface AppLocationProvider {
    void startLocate(OnLocationChangedListener onLocationChangedListener);

    /** Told each new location. */
    interface OnLocationChangedListener {
    }
}
