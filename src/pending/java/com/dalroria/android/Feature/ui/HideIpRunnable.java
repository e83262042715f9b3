/*
 * When run, clears the fragment's IP video reference if set, and makes the IP overlay transparent
 * and unclickable again.
 */
package com.dalroria.android.Feature.ui;

import android.graphics.Color;

class HideIpRunnable implements Runnable {
    private final FeatureFragment fragment;

    HideIpRunnable(FeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.videoIPFragment != null) {
            fragment.videoIPFragment = null;
            fragment.ipView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            fragment.ipView.setClickable(false);
        }
    }
}
