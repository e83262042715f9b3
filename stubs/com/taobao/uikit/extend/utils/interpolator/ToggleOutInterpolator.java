// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.extend.utils.interpolator;

import android.view.animation.Interpolator;

/** Eases out: starts fast, ends slow. */
public class ToggleOutInterpolator implements Interpolator {
    public static final ToggleOutInterpolator INSTANCE = new ToggleOutInterpolator();

    @Override
    public float getInterpolation(float t) {
        return 1 - (1 - t) * (1 - t);
    }
}
