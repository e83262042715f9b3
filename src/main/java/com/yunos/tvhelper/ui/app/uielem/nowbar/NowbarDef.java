/*
 * Holds nowbar definitions: the display modes, the interpolator for the expand scroll, and the
 * start/stop hook for per-mode animations.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

class NowbarDef {

    static final Interpolator linearInterpolator = new LinearInterpolator();

    enum NowbarMode {
        NONE, PROJ_MODE, NEW_DEV_MODE
    }

    interface INowbarModeAnimHelper {
        void onStart(NowbarExpandView view);

        void onStop();
    }

}
