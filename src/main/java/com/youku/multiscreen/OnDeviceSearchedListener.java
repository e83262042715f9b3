/*
 * Single-method callback with no arguments, for a device-search notification.
 */
package com.youku.multiscreen;

public interface OnDeviceSearchedListener {
    public void onSearched();
}
