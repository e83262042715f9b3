package com.yc.sdk.screen.impl;

import android.view.Window;

import com.yc.sdk.screen.core.BaseNotchSupport;

/**
 * Notch support of a device without a notch.
 */
public class DefaultNotchSupport extends BaseNotchSupport {

    @Override
    public boolean isNotchScreen(Window window) {
        return false;
    }

    @Override
    public int getNotchHeight(Window window) {
        return 0;
    }
}
