/*
 * Handles system UI on pre-API 11 platforms through window flags alone: hide2 and setLowProfile do
 * nothing here, and show4 clears fullscreen and reports visible.
 */
package com.dalroria.android.playback.plugin.fullscreen;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class SystemUiHiderBase extends SystemUiHider {

    private boolean shown = true;

    protected SystemUiHiderBase(Activity activity, View contentView, int flags) {
        super(activity, contentView, flags);
    }

    @Override
    public void setup() {
        // Only when the lowest bit of flags is clear, the window is laid out over the whole
        // screen, beyond its normal limits.
        if ((flags & 1) == 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void hide2() {

    }

    @Override
    public void show4() {
        // FLAG_FULLSCREEN is cleared only when the 2 bit of flags is set; the listener is told
        // visible either way.
        if ((flags & 2) != 0) {
            activity.getWindow().setFlags(0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        listener.onVisibilityChanged(true);
        shown = true;
    }


    public void setLowProfile() {
    }
}
